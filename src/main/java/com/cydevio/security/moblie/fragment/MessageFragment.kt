/*
 * Keeps the tab strip and the news list in step: loadColumns fills both the columns list and the
 * TabLayout in the same order, so a tab's position is the index into columns. Each tab selection
 * fetches that column's news into the adapter. News reloads on tab selection, on pull-to-refresh,
 * on the "refresh_list" bus message and when the column picker returns a different tab. The unread
 * count reloads on resume, when the fragment becomes visible and on the same bus message. No news
 * can load until loadColumns has added tabs.
 */
package com.cydevio.security.moblie.fragment

import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.activitys.AllNewsTitlesAct
import com.cydevio.security.moblie.activitys.MainAct
import com.cydevio.security.moblie.activitys.WebViewForFirstAttachmentsAct
import com.cydevio.security.moblie.activitys.WebViewForNewsAct
import com.cydevio.security.moblie.activitys.base.BaseFragment
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.http.WebviewFileDownLoad
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.material.tabs.TabLayout
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.NewsColumnBean
import com.ralrinia.wangzai.frame.bean.NewsListBean
import com.ralrinia.wangzai.frame.bean.UnreadMessageCountBean
import com.ralrinia.wangzai.net.callback.BeanCallback
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.UnreadMessageCountListener
import com.ralrinia.wangzai.net.request.NewsColumnRequest
import com.ralrinia.wangzai.net.request.NewsListRequest
import com.ralrinia.wangzai.presenter.UnreadMessageCountPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.startActivity

/**
 * Message tab (third of MainAct's four): the unread message count on the tab's badge
 * (MainAct.setBadgeState), the news columns as tabs with "all columns" (AllNewsTitlesAct) and the
 * selected column's news; a news page opens in WebViewForNewsAct, one with an attachment is
 * downloaded and opened with it in WebViewForFirstAttachmentsAct, whose "refresh_list" reloads.
 */
class MessageFragment : BaseFragment(), UnreadMessageCountListener {
    private val columns = ArrayList<NewsColumnBean.Column>()
    private val adapter by lazy { NewsAdapter() }
    private val unreadPresenter by lazy { UnreadMessageCountPresenter(baseActivity, this) }
    private lateinit var columnTl: TabLayout

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initViews() {
        columnTl = getRootView().findViewById(R.id.newsColumnTl)
        getRootView().findViewById<RecyclerView>(R.id.newsRv).apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = this@MessageFragment.adapter
        }
        // Pull-to-refresh reloads only the selected column's news, not the column list.
        baseActivity.setupRefresh(getRootView().findViewById(R.id.newsRefresh)) {
            loadNews()
        }
        // Only a change of tab reloads; reselecting the current tab does nothing.
        columnTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) = loadNews()
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        getRootView().findViewById<TextView>(R.id.allColumnsTv).setDebouncedClick {
            // Before the columns arrive there is nothing to choose from, so the click is ignored.
            // Null names are sent as empty strings so the names list stays aligned with the tab
            // positions.
            if (columns.isNotEmpty()) {
                startActivityForResult(
                    Intent(baseActivity, AllNewsTitlesAct::class.java)
                        .putExtra("titles_list", ArrayList(columns.map { it.name ?: "" }))
                        .putExtra("selected_pos", columnTl.selectedTabPosition), REQUEST_COLUMN
                )
            }
        }
        // Any other string on the bus is ignored here.
        Bus.observe<String>().subscribe {
            if (it == "refresh_list") {
                loadNews()
                unreadPresenter.loadUnreadMessageCount()
            }
        }.registerInBus(this)
        loadColumns()
    }

    /**
     * The badge is refreshed each time the tab is shown; hiding the tab leaves the count as it
     * was.
     */
    override fun onVisibleChanged(visible: Boolean) {
        if (visible) {
            unreadPresenter.loadUnreadMessageCount()
        }
    }

    override fun onResume() {
        super.onResume()
        unreadPresenter.loadUnreadMessageCount()
    }

    override fun onUnreadMessageCountLoaded(umcb: UnreadMessageCountBean?, info: ResponseInfo?) {
        // A failed or empty response counts as 0 and passes false as the second argument; for
        // example, 3 unread gives setBadgeState(3, true).
        val count = umcb?.data?.count ?: 0
        (activity as? MainAct)?.setBadgeState(count, count > 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's result is taken only with result code 200 and data. Selecting the returned
        // position fires onTabSelected, and so loads that column, unless it is already the
        // selected tab.
        if (requestCode == REQUEST_COLUMN && resultCode == 200 && data != null) {
            columnTl.getTabAt(data.getIntExtra("selected_pos", 0))?.select()
        }
    }

    private fun loadColumns() {
        NewsColumnRequest().get(baseActivity, false, "", object : BeanCallback<NewsColumnBean> {
            override fun onSuccess(bean: NewsColumnBean?, info: ResponseInfo?) {
                columns.clear()
                bean?.data?.let { columns.addAll(it) }
                columnTl.removeAllTabs()
                // Adding the first tab selects it, which loads its news.
                columns.forEach { columnTl.addTab(columnTl.newTab().setText(it.name)) }
                // With no columns no tab is ever selected and loadNews never runs, so the old list
                // is cleared here.
                if (columns.isEmpty()) adapter.setData(null)
            }

            override fun onError(info: ResponseInfo?, e: Exception?) {
                // A failed column load leaves the tabs as they were but empties the news list.
                adapter.setData(null)
            }
        })
    }

    private fun loadNews() {
        // The refresh layout is looked up from the current view, so it is null once the view is
        // gone, and the finishRefresh calls then do nothing.
        val refresh = view?.findViewById<SmartRefreshLayout>(R.id.newsRefresh)
        // selectedTabPosition is -1 when there are no tabs, and getOrNull turns that, or any
        // position past the list, into null. The refresh indicator is still stopped so that it
        // does not keep spinning.
        val column = columns.getOrNull(columnTl.selectedTabPosition)
        if (column == null) {
            refresh?.finishRefresh()
            return
        }
        NewsListRequest().apply { setColumnId(column.id) }.get(baseActivity, false, "", object : BeanCallback<NewsListBean> {
            override fun onSuccess(bean: NewsListBean?, info: ResponseInfo?) {
                refresh?.finishRefresh()
                adapter.setData(bean?.data?.rows)
            }

            override fun onError(info: ResponseInfo?, e: Exception?) {
                refresh?.finishRefresh()
                adapter.setData(null)
            }
        })
    }

    private fun openNews(news: NewsListBean.News) {
        // Without an attachment the page opens directly. Otherwise the attachment is downloaded
        // first, with the loading indicator covering the wait and dismissed on either outcome.
        if (news.attachment.isNullOrEmpty()) {
            baseActivity.startActivity<WebViewForNewsAct>("url" to news.url, "title" to news.title)
            return
        }
        baseActivity.showLoading()
        WebviewFileDownLoad(baseActivity.applicationContext, news.attachment!!).apply {
            onFinish {
                baseActivity.dismissLoading()
                baseActivity.startActivity<WebViewForFirstAttachmentsAct>("url" to news.url, "file_path" to it.path)
            }
            onFailed {
                baseActivity.dismissLoading()
                Toast.makeText(baseActivity, getString(R.string.downloadFailed), Toast.LENGTH_SHORT).show()
            }
            download()
        }
    }

    inner class NewsAdapter : BaseRvAdapter<NewsListBean.News>(baseActivity, R.layout.item_news) {
        override fun convert(holder: BaseViewHolder, item: NewsListBean.News, position: Int) {
            // An attachment adds a space and the news_attachment label after the title; a null
            // title shows as empty.
            holder.setText(R.id.newsTitleTv, (item.title ?: "") +
                    if (item.attachment.isNullOrEmpty()) "" else " " + getString(R.string.news_attachment))
            holder.setText(R.id.newsTimeTv, item.publishTime ?: "")
            holder.itemView.setDebouncedClick { openNews(item) }
        }
    }

    companion object {
        private const val REQUEST_COLUMN = 1
    }
}
