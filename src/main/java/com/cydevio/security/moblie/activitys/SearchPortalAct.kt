/*
 * Shows a searchable list of portal apps taken from IDaasManager's portal list, filtering it by
 * app name as the user types and highlighting the matched text in each row. Typed text flows
 * through afterTextChanged, which stores the query in searchContent through the adapter and then
 * replaces the adapter's data with the filtered list; bindItem reads searchContent when drawing
 * rows. Tapping a row picks a launch path from the portal's schema: an http(s) schema opens
 * WebViewAct after two token requests, any other schema is launched as an intent URI with tokens
 * appended, and a null schema falls back to the download URL. webViewOpening is shared between the
 * click handler and openWebView to drop taps while a web page is being opened.
 */
package com.cydevio.security.moblie.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.auth.getTokenForChildApp
import com.cydevio.security.moblie.auth.getTokenForWebView
import com.cydevio.security.moblie.bean.PortalInfo
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.view.PageDialogLoading
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import org.jetbrains.anko.startActivity
import java.util.Locale

class SearchPortalAct :BaseActivity(), TextWatcher {

    override fun getLayoutId(): Int {
        return LayoutIds.activity_search_portal
    }

    lateinit var searchEt: EditText

    lateinit var deleteSearch: ImageView

    lateinit var back: ImageView

    /**
     * Set true at the start of openWebView and cleared one second after its token callbacks
     * finish; row taps in that window return early.
     */
    var webViewOpening = false

    private val loadingDialog: PageDialogLoading by lazy {
        PageDialogLoading(this,findViewById<ConstraintLayout>(IdRes.rootView))
    }

    private val adapter: DevicesAdapter by lazy {
        DevicesAdapter()
    }
    //所有应用列表
    var allPortals: MutableList<PortalInfo>? = mutableListOf()

    //过滤后的应用列表
    private var filteredPortals: MutableList<PortalInfo>? = mutableListOf()

    /**
     * Current query, written by updateSearch before the list is rebound so that bindItem
     * highlights against the new text.
     */
    var searchContent = ""

    @SuppressLint("WrongConstant")
    override fun initData(savedInstanceState: Bundle?) {
        searchEt = findViewById(IdRes.et_search_portal)
        back = findViewById(IdRes.back)
        deleteSearch = findViewById(IdRes.delete_search)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(IdRes.recylerView).layoutManager = layoutManager
        findViewById<RecyclerView>(IdRes.recylerView).adapter = adapter
        // The full list is kept apart from filteredPortals so that clearing the search can restore
        // every entry.
        allPortals = IDaasManager.instance.portalList as MutableList<PortalInfo>?
        allPortals?.let { portals ->
            if (portals.isNotEmpty()) {
                // A null or empty portal list leaves the adapter without data here.
                adapter.setData(portals)
            }
        }
        deleteSearch.visibility = View.GONE
        searchEt.addTextChangedListener(this)
        // setText("") also fires afterTextChanged with an empty query, which matches every name;
        // the explicit setData and hide then leave the full list shown.
        deleteSearch.setOnClickListener {
            searchEt.setText("")
            adapter.setData(allPortals)
            deleteSearch.visibility = View.GONE
        }
        back.setOnClickListener {
            finish()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) {
            deleteSearch.visibility = View.GONE
        } else {
            deleteSearch.visibility = View.VISIBLE
        }
        // Must run before setData so that rows rebound with the filtered list see the new query.
        adapter.updateSearch(s.toString())

        // 根据用户输入的内容过滤
        filteredPortals?.clear()
        // Case-insensitive substring match, so the query "mail" keeps both "Email" and "MailBox";
        // an empty query keeps every portal.
        allPortals?.indices!!.forEach { index ->
            if (allPortals!![index].appName.contains(s.toString(), true)) {
                filteredPortals?.add(allPortals!![index])
            }
        }

        // 更新 RecyclerView 显示
        if (filteredPortals != null){
            // The same filteredPortals instance is cleared and refilled on each keystroke and
            // handed to the adapter again.
            adapter.setData(filteredPortals)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
    }

    inner class DevicesAdapter: BaseRvAdapter<PortalInfo>(this@SearchPortalAct, layoutId = LayoutIds.item_search_portal) {
        override fun bindItem(holder: BaseRvAdapter.BaseViewHolder, bean: PortalInfo, position: Int) {
            val text = bean.appName
            val lower = text.lowercase(Locale.getDefault())
            val contentLower = searchContent.lowercase(Locale.getDefault())
            // The match is found on copies lowercased with the default locale; for appName "Email"
            // and query "MA", idx is 1 and the span covers indices 1 to 3, coloring "ma". With an
            // empty query idx is 0 and the span has zero length.
            val idx = lower.indexOf(contentLower)
            if (idx >= 0) {
                val spannable = SpannableString(text)
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(ColorRes.highlight)),
                    idx,
                    idx + searchContent.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.getView<TextView>(IdRes.tv_app_name).text = spannable
            } else {
                // Reached only when the query is not found in the name, so the plain name is
                // shown.
                holder.setText(IdRes.tv_app_name, bean.appName)
            }
            holder.itemView.setDebouncedClick {
                // These two fixed app ids always open MeetingRoomAct, ignoring schema and
                // webViewOpening.
                if (bean.appId == "ebfe50b694f74210ac6b80d2970f992e" || bean.appId == "4eeb0eca1446411989ee7e0cdccd69ea") {
                    startActivity<MeetingRoomAct>()
                }else {
                    // 检查是否正在打开WebView
                    if (webViewOpening) {
                        return@setDebouncedClick
                    }
                    
                    if (bean.schema != null) {
                        if (bean.schema!!.startsWith("http://") || bean.schema!!.startsWith(
                                "https://"
                            )
                        ) {
                            //h5
                            openWebView(bean)
                        } else {
                            launchApp(bean)
                        }
                    } else {
                        openDownloadUrl(bean.androidDownloadUrl)
                    }
                }
            }
        }

        /**
         * The parameter shadows the activity field, so the qualified this is needed to write the
         * outer value.
         */
        fun updateSearch(searchContent: String){
            this@SearchPortalAct.searchContent = searchContent
        }
    }

    private fun launchApp(info: PortalInfo) {
        showLoading(this@SearchPortalAct)
        // A null appId is sent as an empty string; a null or empty error in the callback means the
        // token request succeeded.
        getTokenForChildApp(this@SearchPortalAct, AppUtils.getUserId(), info?.appId ?: "") { error, accessToken,
                                                                                             accessTicket ->
            dismissLoading(this@SearchPortalAct)
            if (error.isNullOrEmpty()) {
                try {
                    val intent = Intent()
                    intent.data = Uri.parse(info.schema + "?access_token=${accessToken}" + "&access_ticket=${accessTicket}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)

                } catch (e: Exception) {
                    // Any exception while starting the intent, such as no app handling the URI,
                    // falls back to the download link.
                    openDownloadUrl(info.androidDownloadUrl)
                }
            } else {
                val toast = Toast.makeText(this@SearchPortalAct, error, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    private fun openDownloadUrl(androidDownloadUrl: String?) {
        // With no download URL, a toast is shown and no intent is started.
        if (androidDownloadUrl.isNullOrEmpty()) {
            val toast = Toast.makeText(this@SearchPortalAct, MainStringIds.downloadurl_empty, Toast.LENGTH_SHORT)
            toast.show()
            return;
        }

        try {
            val uri = Uri.parse(androidDownloadUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the viewer open in its own task, outside this activity's stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            val toast = Toast.makeText(this@SearchPortalAct, getString(MainStringIds.downloadurl_error), Toast.LENGTH_SHORT)
            toast.show()
            e.printStackTrace()
        }
    }

    /**
     * 加载h5页面
     * @param info
     */
    private fun openWebView(info: PortalInfo) {
        // Set before the token requests so that taps made while loading are ignored.
        webViewOpening = true
        showLoading(this)
        // Two requests run in sequence: the web view token first, then the child app token;
        // WebViewAct receives both along with the title, app id and URL.
        getTokenForWebView(this, info.appId ?: "") { error, token ->
            if (error.isNullOrEmpty()) {
                getTokenForChildApp(this, AppUtils.getUserId(), info?.appId ?: "") { error, accessToken ,
                                                                                     accessTicket->
                    dismissLoading(this)
                    if (error.isNullOrEmpty()) {
                        startActivity<WebViewAct>(
                            "title" to info.appName,
                            "token" to token,
                            "appid" to info.appId,
                            "url" to info.schema,
                            "access_token" to accessToken)
                    }

                    // The flag is reset one second later whether or not the second request
                    // succeeded; on its failure the loading indicator is dismissed and no page
                    // opens.
                    Handler().postDelayed({
                        webViewOpening = false
                    }, 1000)
                }
            } else {
                // If the first request fails, the loading indicator is dismissed and the flag is
                // reset after the same one-second delay, with no page opened.
                dismissLoading(this@SearchPortalAct)
                Handler().postDelayed({
                    webViewOpening = false
                }, 1000)
            }
        }
    }
}
