/*
 * Shows a portal of apps in two lists, a five-column grid of commonly used apps and a vertical
 * list of categories, filled from the data PortalListPresenter hands to onPortalListLoaded. Clicks
 * from both lists go to handleAppClick. That method reports a stat event, sends two fixed groups
 * of app ids to native screens, and otherwise opens a web view, another app through its schema, or
 * the download URL. Web views and apps first need tokens, fetched through callbacks, and
 * webViewOpening ignores further clicks while a web view launch is in progress. The edit icon
 * opens CommonAppsDialog; confirming it submits the chosen ids through BatchPresenter, and a
 * successful reply reloads the portal list.
 */
package com.cydevio.security.moblie.fragment

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.MeetingRoomAct
import com.cydevio.security.moblie.activitys.WebViewAct
import com.cydevio.security.moblie.activitys.WorkStationAct
import com.cydevio.security.moblie.activitys.base.BaseFragment
import com.cydevio.security.moblie.adapter.CategoryAdapter
import com.cydevio.security.moblie.adapter.CommonAppAdapter
import com.cydevio.security.moblie.auth.getTokenForChildApp
import com.cydevio.security.moblie.auth.getTokenForWebView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.http.reAppInfo
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.BaseQueryListener
import com.ralrinia.wangzai.net.listener.PortalListListener
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.dialog.CommonAppsDialog
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.PortalListBean
import com.ralrinia.wangzai.presenter.BatchPresenter
import com.ralrinia.wangzai.presenter.PortalListPresenter
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.StatHelper
import java.util.ArrayList
import java.util.Properties
import org.jetbrains.anko.startActivity

/**
 * Receives portal data as PortalListListener and the batch update result as BaseQueryListener;
 * onError only stops the pull-to-refresh animation, so the lists keep their previous content.
 */
class OfficeAppFragment : BaseFragment(), PortalListListener, BaseQueryListener {

    var portalPresenter: PortalListPresenter? = null
        private set
    var workPresenter: BatchPresenter? = null
        private set
    private var dialog: CommonAppsDialog? = null
    /**
     * Holds the last portal data received, even when its code is not 200. The edit icon opens the
     * dialog only when this and its category are non-null.
     */
    var currentData: PortalListBean.DataBean? = null
        private set
    /**
     * Set in openWebView and cleared one second after a token callback ends. While true,
     * handleAppClick ignores every click except the fixed native-screen ids.
     */
    private var webViewOpening = false // 防止重复打开WebView

    /**
     * Five apps per row in the common-apps grid.
     */
    private val layoutManager by lazy { GridLayoutManager(baseActivity, 5) }
    private val layoutManager2 by lazy { LinearLayoutManager(baseActivity) }
    private val officeCommonItemAdapter by lazy { CommonAppAdapter(baseActivity) }
    private val officeItemAdapter by lazy { CategoryAdapter(baseActivity) }

    /**
     * Replaced by the server's lists in onPortalListLoaded, so these empty lists only matter
     * before the first response.
     */
    private var commonlyList: MutableList<PortalListBean.DataBean.CommonlyList>? = ArrayList()
    private var categoryList: MutableList<PortalListBean.DataBean.CategoryList>? = ArrayList()

    override fun getLayoutId() = LayoutIds.officeApp

    /**
     * The load is started before the RecyclerViews are wired, which works because its result
     * arrives later through onPortalListLoaded and the adapters are created lazily.
     */
    override fun initViews() {
        portalPresenter = PortalListPresenter(baseActivity,this)
        workPresenter = BatchPresenter(baseActivity,this)
        portalPresenter?.load()

        val allRv = requireView().findViewById<RecyclerView>(IdRes.recylerView)
        allRv.layoutManager = layoutManager
        allRv.adapter = officeCommonItemAdapter
        // With nested scrolling off, the enclosing scrolling container handles scroll gestures for
        // this list.
        allRv.isNestedScrollingEnabled = false
        officeCommonItemAdapter.setClickListener(object : CommonAppAdapter.OnCommonAppClickListener{
            override fun onCommonAppClick(list: PortalListBean.DataBean.CommonlyList) {
                handleAppClick(list)
            }
        })

        val categoryRv = requireView().findViewById<RecyclerView>(IdRes.recylerView2)
        categoryRv.layoutManager = layoutManager2
        categoryRv.adapter = officeItemAdapter
        categoryRv.isNestedScrollingEnabled = false
        officeItemAdapter.setClickListener(object :CategoryAdapter.OnCategoryClickListener{
            override fun onAppClick(list: PortalListBean.DataBean.CategoryList.AppsList) {
                // Category entries are copied field by field into a CommonlyList so both lists
                // share handleAppClick. Fields not copied here keep their defaults.
                val dataBean = PortalListBean.DataBean.CommonlyList()
                dataBean.androidDownloadUrl = list.androidDownloadUrl
                dataBean.schema = list.schema
                dataBean.appId = list.appId
                dataBean.appName = list.appName
                dataBean.iconUrl = list.iconUrl
                dataBean.iosDownloadUrl =list.iosDownloadUrl
                dataBean.isSys = list.isSys
                dataBean.shortName = list.shortName
                handleAppClick(dataBean)
            }
        })

        // Pull-to-refresh clears SharedState.refreshFlag and reloads. The spinner is stopped in
        // onPortalListLoaded or onError.
        baseActivity.setupRefresh(requireView().findViewById(IdRes.refreshlayout)){
            SharedState.refreshFlag =false
            portalPresenter?.load()
        }

        //我的应用
        dialog = CommonAppsDialog()
        dialog?.apply {
            setListener(object : CommonAppsDialog.CommonAppsListener {
                // Closes the dialog, starts the refresh animation and submits the selected
                // strings. onBaseQuerySucceeded then reloads the portal list when the code is 200.
                override fun onConfirm(ss: Array<out String>) {
                    this@OfficeAppFragment.dialog?.dismiss()
                    this@OfficeAppFragment.view?.findViewById<SmartRefreshLayout>(IdRes.refreshlayout)?.autoRefresh()
                    workPresenter?.load(ss)

                }
            })
        }

        // Does nothing until a portal response has set currentData with a non-null category.
        requireView().findViewById<ImageView>(IdRes.editAppsIcon).setDebouncedClick { view ->
            currentData?.apply {
                if(this.category != null ){
                    dialog!!.load(currentData)
                    dialog?.show(baseActivity.fragmentManager,"")
                }
            }
        }


        // Stores the returned app list in IDaasManager as a mutable list; a null result stores
        // null.
        reAppInfo(baseActivity){
            IDaasManager.instance.portalList = it?.toMutableList()
        }
    }

    /**
     * Only code 200 counts as success and triggers a reload. Any other code shows the server
     * message, and a null bean is ignored.
     */
    override fun onBaseQuerySucceeded(bean: BaseBean?, info: ResponseInfo?) {
        bean?.apply {
            if(this.code == 200){
                portalPresenter?.load()
            }else{
                Toast.makeText(baseActivity, this.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onError(info: ResponseInfo?, e: Exception?) {
        view?.findViewById<SmartRefreshLayout>(IdRes.refreshlayout)?.finishRefresh()
    }

    /**
     * Stops the refresh and clears both lists before reading the response. A non-200 code hides
     * the content, shows noDataTv and toasts the message. Code 200 with no categories also shows
     * noDataTv. Otherwise both sections are shown and filled.
     */
    override fun onPortalListLoaded(bean: PortalListBean?, info: ResponseInfo?) {
        view?.findViewById<SmartRefreshLayout>(IdRes.refreshlayout)?.finishRefresh()
        categoryList?.clear()
        commonlyList?.clear()
        bean?.apply {
            currentData = this.data
            if(this.code == 200){
                // A null or empty category list hides the common-apps section too, even if
                // commonly has items.
                if(this.data.category.isNullOrEmpty()){
                    view?.findViewById<TextView>(IdRes.noDataTv)?.apply {
                        this.isVisible   = true
                        requireView().findViewById<RelativeLayout>(IdRes.layout_cy).isVisible = false
                        requireView().findViewById<RecyclerView>(IdRes.recylerView2).isVisible=false
                    }
                }else{
                    view?.findViewById<TextView>(IdRes.noDataTv)?.apply {
                        this.isVisible   = false
                        requireView().findViewById<RelativeLayout>(IdRes.layout_cy).isVisible = true
                        requireView().findViewById<RecyclerView>(IdRes.recylerView2).isVisible =true
                    }

                    data.apply {
                        categoryList = category
                        commonlyList = commonly
                        // The server's commonlyMaxLength is kept in SharedState.counter.
                        SharedState.counter =this.commonlyMaxLength
                        // With no common apps only the tv_notification text shows; setItems is
                        // skipped, so the grid is hidden but not updated.
                        if(commonlyList.isNullOrEmpty()){
                            view?.findViewById<TextView>(IdRes.tv_notification)?.apply {
                                this.isVisible   = true
                                requireView().findViewById<RecyclerView>(IdRes.recylerView).isVisible = false
                            }
                        }else{
                            view?.findViewById<TextView>(IdRes.tv_notification)?.apply {
                                this.isVisible   = false
                                requireView().findViewById<RecyclerView>(IdRes.recylerView).isVisible = true
                            }

                            officeCommonItemAdapter.setItems(commonlyList)
                        }
                        // Categories are set whether or not common apps exist.
                        officeItemAdapter.setCategories(categoryList)
                    }
                }
            }else{
                view?.findViewById<TextView>(IdRes.noDataTv)?.apply {
                    this.isVisible   = true
                    requireView().findViewById<RelativeLayout>(IdRes.layout_cy).isVisible = false
                    requireView().findViewById<RecyclerView>(IdRes.recylerView2).isVisible =false
                }
                Toast.makeText(baseActivity, this.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reloads each time the fragment becomes visible, in addition to the load in initViews.
     */
    override fun onVisibleChanged(isVisible: Boolean) {
        if (isVisible) {
            portalPresenter?.load()
        }
    }

    private fun handleAppClick(list: PortalListBean.DataBean.CommonlyList) {
        // 上报统计信息
        val properties = Properties().apply { setProperty("myKey",list.appName) }
        // Reported for every click, including ones later ignored by the webViewOpening check, with
        // the app name under "myKey".
        StatHelper.reportEvent(context, "event_touchMicroPortal", properties)
        
        // 特殊应用id处理
        when (list.appId) {
            // 会议室
            "ebfe50b694f74210ac6b80d2970f992e", "4eeb0eca1446411989ee7e0cdccd69ea" -> {
                baseActivity.startActivity<MeetingRoomAct>()
                return
            }
            // 工位（两个不同id都指向同一界面）
            "d029de0810d4409591d28d68f1e605cd", "5553c7d1d2ad4edf99db66792cf22c81" -> {
                baseActivity.startActivity<WorkStationAct>()
                return
            }
            else -> {}
        }

        if (webViewOpening) {
            return
        }

        if (list.schema != null && (list.schema.startsWith("http://") || list.schema.startsWith("https://"))){
            openWebView(list)
        }else if(list.schema != null){
            openApp(list)
        }else{
            openUrl(list.androidDownloadUrl)
        }
    }

    /**
     * Fetches tokens for the current user and app id, using an empty string for a null id. An
     * empty or null res means success. Unlike openWebView, this does not set webViewOpening.
     */
    private fun openApp(list: PortalListBean.DataBean.CommonlyList) {
        this.baseActivity.showLoading()
        getTokenForChildApp(this.baseActivity,AppUtils.getUserId(), list.appId ?: ""){res, accessToken, ticket->
            this.baseActivity.dismissLoading()
            if(res.isNullOrEmpty()) {
                //启动其他应用
                try {
                    val intent = Intent()
                    // The schema is used as the intent data with access_token and access_ticket
                    // appended as query parameters. The flags start it in a new task and clear
                    // that task.
                    intent.data = Uri.parse(list.schema + "?access_token=" + accessToken + "&access_ticket=" + ticket )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context?.startActivity(intent)
                }catch (e:Exception){
                    // If starting the intent throws, for example when nothing handles the schema,
                    // the download URL is opened instead.
                    openUrl(list.androidDownloadUrl)
                }
            }else{
                Toast.makeText(this.baseActivity,res,Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * A null or empty url shows the emptyDownloadUrl toast. Otherwise an ACTION_VIEW intent is
     * started, and any exception shows the downloadurl_error toast.
     */
    private fun openUrl(url: String?) {
        if (url != null && url.isNotEmpty()){
            try {
                val uri: Uri = Uri.parse(url)
                val it = Intent(Intent.ACTION_VIEW, uri)
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // If the fragment has no context, nothing is started and no message is shown.
                context?.startActivity(it)
            } catch (e: Exception) {
                Toast.makeText(this.baseActivity, getString(MainStringIds.downloadurl_error), Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }else{
            Toast.makeText(this.baseActivity, MainStringIds.emptyDownloadUrl, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fetches tokens in two steps: getTokenForWebView first, then getTokenForChildApp only if the
     * first succeeds. WebViewAct opens only when both res values are empty. A failed first step
     * opens nothing and shows no message.
     */
    private fun openWebView(list: PortalListBean.DataBean.CommonlyList) {
        webViewOpening = true
        this.baseActivity.showLoading()
        getTokenForWebView(this.baseActivity,list.appId ?: ""){ res, accessToken ->
            if(!res.isNullOrEmpty()){
                baseActivity.dismissLoading()
                // 处理函数结束，设置标识为false
                Handler().postDelayed({
                    webViewOpening = false
                }, 1000) // 延迟1秒后重置标识
            }else{
                getTokenForChildApp(this.baseActivity,AppUtils.getUserId(), list.appId ?: ""){res1, accessToken1, _ ->
                    baseActivity.dismissLoading()

                    if(res1.isNullOrEmpty()){
                        // Both tokens are passed: "token" from getTokenForWebView and
                        // "access_token" from getTokenForChildApp, with the schema as "url".
                        this.baseActivity.startActivity<WebViewAct>(
                            "title" to list.appName,
                            "token" to accessToken,
                            "appid" to list.appId,
                            "url" to list.schema,
                            "access_token" to accessToken1
                        )
                    }
                    // 处理函数结束，设置标识为false
                    Handler().postDelayed({
                        // Runs whether or not WebViewAct was started, so a failed second step also
                        // unblocks clicks after one second.
                        webViewOpening = false
                    }, 1000) // 延迟1秒后重置标识
                }
            }
        }
    }
}
