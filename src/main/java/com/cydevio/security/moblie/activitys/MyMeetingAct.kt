/*
 * Lists the user's meeting orders with three sort tabs, pull-to-refresh and paged load-more. Each
 * tab, refresh, load-more and onResume sets page and sortType and then calls requestOrders, which
 * asks MyOrderPresenter for that page and shows a loading indicator. The result comes back through
 * onMyOrderLoaded or onError, which add rows to orders, turn load-more on or off and hand the
 * whole list to MeetingListAdapter. A MeetingConfigPresenter call made once in initData decides
 * whether the third tab stays visible. page, sortType and orders are the state that links each
 * request to its callback.
 */
package com.cydevio.security.moblie.activitys

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.adapter.MeetingListAdapter
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.MeetingConfigListener
import com.ralrinia.wangzai.net.listener.MyOrderListener
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.frame.bean.MeetingConfigBean
import com.ralrinia.wangzai.frame.bean.MyOrderBean
import com.ralrinia.wangzai.presenter.MeetingConfigPresenter
import com.ralrinia.wangzai.presenter.MyOrderPresenter

class MyMeetingAct : BaseActivity(),MyOrderListener,MeetingConfigListener {
    lateinit var  tableOneTV: TextView
    lateinit var  tableTwoTV: TextView
    lateinit var  tableThreeTV: TextView
    lateinit var myOrderImp: MyOrderPresenter
    lateinit var  meetingConfigImp: MeetingConfigPresenter

    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null

    //已加载条数不足 pageSize * page 时不再加载更多
    var page = 1
    private var pageSize = 20
    /**
     * Sent to the server as-is. Tab one uses 2, tab two uses 1 and tab three uses 4; the initial 2
     * matches tab one.
     */
    var sortType = 2

    /**
     * Holds every page loaded so far for the current sort; it is cleared only when a page-1
     * response arrives.
     */
    private val orders = arrayListOf<MyOrderBean.DataBean.Rows>()
    lateinit var rvNodataTv:TextView
    override fun initData(bundle: Bundle?) {
        setupTitleBarText(true, "\u6211\u7684\u4f1a\u8bae")
        tableOneTV = findViewById<TextView>(IdRes.tableOneTV)
        tableTwoTV = findViewById<TextView>(IdRes.tableTwoTV)
        tableThreeTV = findViewById<TextView>(IdRes.tableThreeTV)
        rvNodataTv = findViewById<TextView>(IdRes.rvNodataTv)

        myOrderImp = MyOrderPresenter(this,this)
        meetingConfigImp = MeetingConfigPresenter(this,this)
        // Loaded once per screen creation; its answer may hide the third tab.
        meetingConfigImp.load()

        // Fetched once and reused by updateTabIcons on every tab switch.
        checkedDrawable = resources.getDrawable(ColorIds.checkedIcon);
        uncheckedDrawable = resources.getDrawable(ColorIds.uncheckedIcon);

        // Resetting page to 1 makes the response clear orders, so rows from the previous sort are
        // not mixed with the new ones.
        tableOneTV.setDebouncedClick {
            updateTabIcons(1)
            page = 1
            sortType = 2
            requestOrders()
        }
        tableTwoTV.setDebouncedClick {
            updateTabIcons(2)
            page = 1
            sortType = 1
            requestOrders()
        }
        tableThreeTV.setDebouncedClick {
            updateTabIcons(3)
            page = 1
            sortType = 4
            requestOrders()
        }

        findViewById<RecyclerView>(IdRes.recylerView).let {
            it.layoutManager = LinearLayoutManager(this)
            // adapter is a lazy property, so MeetingListAdapter is created here on first access.
            it.adapter = adapter
        }
        findViewById<SmartRefreshLayout>(IdRes.refreshlayout).let {
            it.setupRefresh {
                page =1
                // The refresh animation ends right away, before the response arrives; the loading
                // indicator from requestOrders covers the wait.
                findViewById<SmartRefreshLayout>(IdRes.refreshlayout).finishRefresh()
                requestOrders()
            }
            it.setupLoadMore {
                // Advanced before the request; a failed response or onError steps it back so the
                // same page is asked for again.
                page++
                findViewById<SmartRefreshLayout>(IdRes.refreshlayout).finishLoadMore()
                requestOrders()
            }
        }

    }

    private val adapter by lazy { MeetingListAdapter(this) }
    override fun getLayoutId(): Int {

        return LayoutIds.myMeetingLayout
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, including first display, from page 1 with the
        // current sortType.
        page = 1
        requestOrders()
    }

    override fun onMyOrderLoaded(bean: MyOrderBean?, responseInfo: ResponseInfo?) {
        // A null bean or a non-200 code hides the loading indicator. The orders stay as they were
        // and a load-more page is stepped back so it can be requested again.
        if(bean == null || bean.code != 200){
            if(page > 1) page--
            dismissLoading(this)
            return
        }
        // A page-1 response turns load-more back on, since the end of an earlier list may have
        // turned it off, and starts orders afresh.
        if(page ==1){
            findViewById<SmartRefreshLayout>(IdRes.refreshlayout).setEnableLoadMore(true)
            orders.clear()
        }
        orders.addAll(bean.data.rows)
        // Example with pageSize 20: after page 2 with 35 rows in total, 35 < 40 and load-more
        // stops. With exactly 40 rows it stays on, and if page 3 comes back empty, 40 < 60 stops
        // it then.
        if(orders.size < (pageSize * page)){
            findViewById<SmartRefreshLayout>(IdRes.refreshlayout).setEnableLoadMore(false)
        }
        if(orders.size == 0){
            rvNodataTv.visibility = View.VISIBLE
        }else{
            rvNodataTv.visibility = View.GONE
        }
        // The full accumulated list and the current sortType are passed on every response, not
        // just the new rows.
        adapter.updateMeetings(orders,sortType)
        dismissLoading(this)
    }


    private fun requestOrders(){
        // All three values are sent as strings; the loading indicator is shown after the load has
        // started.
        myOrderImp.load(page.toString(),pageSize.toString(),sortType.toString())
        showLoading(this)
    }

    /**
     * Puts checkedDrawable at the bottom of the chosen tab (1 to 3) and uncheckedDrawable on the
     * others; any other value leaves the icons unchanged.
     */
    private fun updateTabIcons(selectedTab: Int) {
        when (selectedTab) {
            1 -> {
                tableOneTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkedDrawable)
                tableTwoTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
                tableThreeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
            }
            2 -> {
                tableOneTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
                tableTwoTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkedDrawable)
                tableThreeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
            }
            3 -> {
                tableOneTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
                tableTwoTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable)
                tableThreeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkedDrawable)
            }
        }
    }

    override fun onError(responseInfo: ResponseInfo?, e: Exception?) {
        // Same rollback as for a failed response, so the next load-more asks for the same page
        // again.
        if(page > 1) page--
        dismissLoading(this)
    }

    /**
     * Only a successful response with isNotifier false hides tab three. A null or failed response
     * leaves it visible, and nothing here shows it again once hidden.
     */
    override fun onMeetingConfigLoaded(bean: MeetingConfigBean?, responseInfo: ResponseInfo?) {
        if(bean!=null && bean.code == 200){
            if(!bean.data.isNotifier){
                tableThreeTV.visibility = View.GONE
            }
        }
    }
}
