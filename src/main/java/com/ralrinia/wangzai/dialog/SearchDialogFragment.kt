/*
 * Shows a bottom, full-height dialog that searches station records page by page through
 * StationBookPresenter and lets the user pick one. Text edits, the clear icon, pull-to-refresh and
 * load-more each update the shared keyword and page, then ask the presenter for that page. Results
 * come back in onStationBookLoaded, which adds them to stations and gives the list to the adapter.
 * Tapping a row that has a station code dismisses the dialog and reports the row to listener.
 */
package com.ralrinia.wangzai.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.StationBookBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.StationBookPresenter
import com.ralrinia.wangzai.net.listener.StationBookListener

class SearchDialogFragment : DialogFragment(), StationBookListener, TextWatcher {

    private var recyclerView: RecyclerView? = null
    private var searchEditText: EditText? = null
    private var titleText: TextView? = null
    private var closeButton: ImageView? = null
    private lateinit var refreshlayout: SmartRefreshLayout
    private var emptyText: TextView? = null
    /**
     * Sets block as the load-more action and adds a classic footer; the footer is built from
     * activity, so call this while the fragment is attached.
     */
    fun setLoadMore(refLayout: SmartRefreshLayout, block: () -> Unit) {
        refLayout.setOnLoadMoreListener { block() }
        refLayout.setRefreshFooter(ClassicsFooter(activity))
    }
    /**
     * Works like setLoadMore, but for pull-to-refresh, with a header that hides its last-refresh
     * time.
     */
    fun setRefresh(refLayout: SmartRefreshLayout, block: () -> Unit) {
        refLayout.setOnRefreshListener { block() }
        val header = ClassicsHeader(activity)
        header.setEnableLastTime(false)
        refLayout.setRefreshHeader(header)
    }
    interface OnStationSelectedListener {
        fun onStationSelected(
            building: String?,
            floor: String?,
            number: String?,
            ccn: String?,
            department: String?,
            stationCode: String?
        )
    }

    private lateinit var deleteSearch: ImageView

    /**
     * Every edit starts again from page 1 for the new keyword, and the clear icon shows only while
     * the keyword is non-empty.
     */
    override fun afterTextChanged(s: Editable?) {
        keyword=s.toString()
        deleteSearch.setVisibility(if (keyword.isEmpty()) View.GONE else View.VISIBLE)
        page=1
        presenter?.load(keyword,"1",pageSize.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    var presenter: StationBookPresenter? = null


    private val adapter by lazy { Adapter() }
    /**
     * Collects rows across pages and is cleared only when a first-page result arrives; the adapter
     * is given this same list object.
     */
    private val stations: MutableList<StationBookBean.DataBean.Rows> = ArrayList()

        var listener: OnStationSelectedListener? = null

    var keyword=""
    var page=1 // 页码

    val pageSize=20 // 页面大小

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_search_station, container, false)

        recyclerView = view.findViewById<RecyclerView>(R.id.search_station_rv)
        searchEditText = view.findViewById<EditText>(R.id.mSearchContent)
        refreshlayout = view.findViewById(R.id.refreshlayout)
        titleText = view.findViewById<TextView>(R.id.tv_title)
        closeButton = view.findViewById<ImageView>(R.id.iv_close)
        emptyText = view.findViewById<TextView>(R.id.empty_text)
        deleteSearch = view.findViewById<ImageView>(R.id.delete_search)

        // 设置标题
        titleText?.text = "工位管理"

        presenter=StationBookPresenter(activity,this@SearchDialogFragment)
        searchEditText?.run {
            addTextChangedListener(this@SearchDialogFragment)
        }
        // 设置 RecyclerView
        val llm= LinearLayoutManager(activity)
        recyclerView?.addItemDecoration( DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        recyclerView?.layoutManager =llm

        recyclerView?.adapter = adapter

        // 设置关闭按钮点击事件
        closeButton?.setDebouncedClick {
            dismiss()
        }
        // The header closes at once instead of waiting for the response, then page 1 is reloaded
        // with the current keyword.
        setRefresh(refreshlayout) {
            page=1
            refreshlayout.finishRefresh()
            presenter?.load(keyword,page.toString(),pageSize.toString())
        }
        // page goes up before the request, and onError takes it back down if the request fails.
        setLoadMore(refreshlayout) {
            page+=1
            refreshlayout.finishLoadMore()
            presenter?.load(keyword,page.toString(),pageSize.toString())
        }
        deleteSearch.setOnClickListener {
            searchEditText?.setText("")
            keyword=""
            deleteSearch.setVisibility(View.GONE)
            page=1
            presenter?.load(keyword,page.toString(),pageSize.toString())
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // 设置对话框底部显示
        val window = dialog?.window!!
        // Puts the dialog at the bottom, as wide as the display and full height; the changed
        // attributes are written back at the end so they take effect.
        window.attributes.windowAnimations= R.style.full_screen_style
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.lib_v_trans)))
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = window.windowManager.defaultDisplay.width
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
    }

    /**
     * A null result changes nothing. A page-1 result replaces the list and turns load-more back
     * on. Load-more is turned off once the list holds fewer rows than page times pageSize: page 2
     * with 20 then 13 rows gives 33 < 40. A last page that is exactly full keeps it on until a
     * later short page arrives.
     */
    override fun onStationBookLoaded(data: StationBookBean?, params: ResponseInfo?) {
        if (data != null) {
            if (page==1){
                refreshlayout.setEnableLoadMore(true)
                stations.clear()
            }
             stations.addAll(data.data.rows)
            if (stations.size<pageSize*page){
                refreshlayout.setEnableLoadMore(false)
            }
            // When the list is empty the adapter is not updated; the list is only hidden behind
            // the empty text.
            val isListEmpty = stations.isEmpty()
            recyclerView?.visibility = if (isListEmpty) View.GONE else View.VISIBLE
            emptyText?.visibility = if (isListEmpty) View.VISIBLE else View.GONE
            if (!isListEmpty) {
                adapter.setData(stations)
            }
        }
    }

    /**
     * Undoes the page increase from load-more, so the next try asks for the same page again; page
     * 1 stays 1.
     */
    override fun onError(params: ResponseInfo?, e: Exception?) {
        if (page > 1) page -= 1
    }

    /**
     * The inner adapter reads activity!! when it is first built; the lazy field builds it in
     * onCreateView, while the fragment is attached.
     */
    inner class Adapter  :
        BaseRvAdapter<StationBookBean.DataBean.Rows>(
            activity = activity!!,
            layoutId = R.layout.dialog_item_search

        )  {

         override fun bindItem(
            holder: BaseViewHolder,
            bean: StationBookBean.DataBean.Rows,
            position: Int
        ) {
            val stationCode=bean.stationCode
            // Rows with a station code show building, floor with the 楼 suffix, and number; other
            // rows show a placeholder text.
            val stateion=if (!stationCode.isNullOrEmpty()){bean.building+bean.floor+"楼"+bean.number}else{"未分配工位"}
             holder.setText(R.id.title, stateion)
             holder.setText(R.id.ccn, bean.ccn + " ")
             holder.setText(R.id.cname, "${bean.cdepartment} ${bean.cdesc}")

            // Rows without a station code ignore taps; otherwise the dialog is dismissed first,
            // then the listener gets the row, with floor converted by toString().
            holder.itemView.setDebouncedClick {
                if (bean.stationCode.isNullOrEmpty()) return@setDebouncedClick
                dismiss()
                // 调用回调方法
                listener?.onStationSelected(bean.building, bean.floor.toString(), bean.number, bean.ccn, "${bean.cdepartment} ${bean.cdesc}",bean.stationCode)
            }
        }

    }


}
