/*
 * Shows the work stations of each building and floor as a list with free and total counts, and
 * opens a floor's seat table or a search screen on tap. The presenter reports back through
 * onStationBuildingFloorLoaded, which flattens the per-building response into one WorkStationBean
 * per floor. BuildFloorAdapter then draws these rows. A load runs on every onResume and on each
 * pull-to-refresh.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.StationBuildingFloorListener
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.frame.bean.StationBuildingFloorBean
import com.ralrinia.wangzai.frame.bean.WorkStationBean
import com.ralrinia.wangzai.presenter.StationBuildingFloorPresenter
import org.jetbrains.anko.startActivity

class WorkStationAct : BaseActivity(), StationBuildingFloorListener {

    /**
     * Set in initData; onResume calls it through a safe call, so no load runs while it is still
     * null.
     */
    private var presenter: StationBuildingFloorPresenter? = null
    /**
     * Flattened rows given to the adapter, one per floor, rebuilt on each successful load.
     */
    private val workStations: MutableList<WorkStationBean> = mutableListOf()
    /**
     * Per-building data from the last successful response, cleared before each refill.
     */
    private val buildingFloors: MutableList<StationBuildingFloorBean.DataBean> = mutableListOf()
    private val adapter: BuildFloorAdapter by lazy {
        BuildFloorAdapter()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityWorkStation
    }

    override fun initData(bundle: Bundle?) {
        initTitleBar(true, "工位管理")
        val presenter = StationBuildingFloorPresenter(this, this)
        this.presenter = presenter
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(IdRes.recylerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(IdRes.recylerView).adapter = adapter
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(IdRes.refreshlayout)
        // The spinner is closed at once, before the request; new rows arrive later through
        // onStationBuildingFloorLoaded.
        setupRefresh(smartRefreshLayout) {
            findViewById<SmartRefreshLayout>(IdRes.refreshlayout).finishRefresh()
            presenter.loadStationBuildingFloor()

        }
        findViewById<SmartRefreshLayout>(IdRes.refreshlayout).setEnableLoadMore(false)

        findViewById<TextView>(IdRes.searchText).setDebouncedClick {
            startActivity<SearchWorkStationAct>()
        }

    }


    /**
     * Binds one floor row; the building name acts as a group header and is shown only on that
     * building's first floor.
     */
    inner class BuildFloorAdapter :
        BaseRvAdapter<WorkStationBean>(this@WorkStationAct, LayoutIds.itemBuildFloor) {
        override fun bindItem(holder: BaseViewHolder, bean: WorkStationBean, position: Int) {
            holder.setVisible(IdRes.buildingText, bean.isFirst())
            holder.setVisible(IdRes.lineView, bean.isShowLine())
            holder.setText(IdRes.buildingText, bean.getBuild())
            holder.setText(IdRes.floorText, bean.getFloor() + "楼")
            val text = "共${bean.getTotal()}个，剩余${bean.getRest()}个"
            // The search starts after the total's digits so the rest value can't match inside the
            // total. With total "20" and rest "2", text is 共20个，剩余2个; starting at index 3 finds
            // "2" at 7, not at 1.
            val spanTextIndex = text.indexOf(bean.getRest(), 1 + bean.getTotal().length, false)
            val styledText = SpannableString(text)
            // Start 1 skips the single leading character, so this span covers exactly the total's
            // digits.
            styledText.setSpan(
                ForegroundColorSpan(resources.getColor(ColorRes.highlight)),
                1,
                1 + bean.getTotal().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            styledText.setSpan(
                ForegroundColorSpan(resources.getColor(ColorRes.highlight)),
                spanTextIndex,
                spanTextIndex + bean.getRest().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (holder.getView(IdRes.countText) as TextView).text = styledText
            // The seat table receives building and floor separately, plus a combined title.
            holder.getView<RelativeLayout>(IdRes.itemLayout).setDebouncedClick {
                startActivity<WorkSeatTableAct>(
                    "title" to bean.getBuild() + bean.getFloor() + "楼",
                    "building" to bean.getBuild(),
                    "floor" to bean.getFloor()
                )
            }
        }
    }

    override fun onStationBuildingFloorLoaded(
        stationBuildingFloorBean: StationBuildingFloorBean?,
        responseInfo: ResponseInfo?
    ) {
        // Only code 200 rebuilds the list; any other reply leaves the earlier rows on screen.
        if (stationBuildingFloorBean != null && stationBuildingFloorBean?.code == 200) {
            workStations.clear()
            buildingFloors.clear()
            buildingFloors.let {
                it?.addAll(stationBuildingFloorBean?.data!!)
            }
            // One row per floor of each building
            for (i in buildingFloors?.indices!!) {
                val floors = buildingFloors?.get(i)?.floor
                // details is indexed with the same j as floor, so each building's details must
                // line up with its floor list and be at least as long. data, floor and details
                // must not be null, or the !! operators throw.
                for (j in floors!!.indices) {
                    val bean = WorkStationBean()
                    bean.setBuild(buildingFloors?.get(i)?.building)
                    bean.setFloor(floors!![j].toString())
                    // For floors [1, 2, 3], only floor 1 gets isFirst, and only floor 3 has its
                    // divider hidden.
                    bean.setFirst(j == 0)
                    bean.setShowLine(j != floors.size - 1)
                    bean.setTotal(buildingFloors?.get(i)?.details!!.get(j).total.toString())
                    bean.setUse(buildingFloors?.get(i)?.details!!.get(j).use.toString())
                    bean.setRest(buildingFloors?.get(i)?.details!!.get(j).rest.toString())
                    workStations.add(bean)
                }
            }
            // The whole rebuilt list replaces the adapter's data on each load.
            adapter.setData(workStations)
        }
    }

    /**
     * Runs on first display and on each return, such as from the seat table, so the counts are
     * reloaded every time.
     */
    override fun onResume() {
        presenter?.loadStationBuildingFloor()
        super.onResume()
    }

    override fun onError(responseInfo: ResponseInfo?, e: java.lang.Exception?) {

    }
}
