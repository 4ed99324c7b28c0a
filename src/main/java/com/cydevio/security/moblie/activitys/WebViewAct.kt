/*
 * initData attaches the lazily created BridgeWebView, registers NativeBridge and nine named
 * handlers (each wrapped in JsBridgeHandler), builds the final url, sets the token cookie for it
 * and loads it. ToolBarHandler calls setToolBar with the page's bar settings, and the right text
 * closes the container. Back steps through the web history first. contentLauncher is registered
 * while the activity is being constructed, which the activity result API requires to happen before
 * the activity starts.
 */
package com.cydevio.security.moblie.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.ToolBarBean
import com.cydevio.security.moblie.h5.jsbridge.core.BridgeWebView
import com.cydevio.security.moblie.h5.jsbridge.core.NativeBridge
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.AudioPickHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.CallPhoneHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.DownLoadFileHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.LocationHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.MapNavigationHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.NavigateHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.PictureHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.RecordHandler
import com.cydevio.security.moblie.h5.jsbridge.gloablhandler.ToolBarHandler
import com.cydevio.security.moblie.utils.JsBridgeHandler
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.R

/**
 * H5 micro-app container. Extras: title, url, token (web-view token, sent as the iamtoken cookie),
 * access_token (the child-app token, added to the url), appid. The page calls the native handlers
 * through NativeBridge (JavaScript object "NativeBridge": handler(name, json, sequenceNum)).
 */
class WebViewAct : BaseActivity() {

    // The audio picker of AudioPickHandler; its result goes to the pending pick.
    val contentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            AudioPickHandler.getPickCallback()?.invoke(uri)
        }

    /**
     * Built on first access in initData, with this activity as its context.
     */
    val webView: BridgeWebView by lazy { BridgeWebView(this) }

    override fun getLayoutId(): Int = LayoutIds.activityWebView

    override fun initData(savedInstanceState: Bundle?) {
        initTitle(true, title = intent.getStringExtra("title") ?: "")
        // -1 is MATCH_PARENT, so the web view fills the container both ways.
        findViewById<LinearLayout>(IdRes.webViewContainer).addView(webView, LinearLayout.LayoutParams(-1, -1))
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // NativeBridge gets a new empty HashMap, and the named handlers are registered on the web
        // view below.
        webView.addJavascriptInterface(NativeBridge(webView, HashMap()), "NativeBridge")
        // Each key is the name the page calls, and each handler is wrapped in JsBridgeHandler
        // together with this activity.
        mapOf(
            "picture" to PictureHandler, "audioPick" to AudioPickHandler, "record" to RecordHandler.instance,
            "downloadFile" to DownLoadFileHandler, "location" to LocationHandler,
            "mapNavigation" to MapNavigationHandler.instance, "callPhone" to CallPhoneHandler,
            "navigate" to NavigateHandler, "toolBar" to ToolBarHandler
        ).forEach { (name, handler) -> webView.registerHandler(name, JsBridgeHandler(this, handler)) }

        var url = intent.getStringExtra("url") ?: ""
        // An empty access_token is skipped. The separator depends on the url: "a/b?x=1" with token
        // "t" becomes "a/b?x=1&access_token=t", while "a/b" becomes "a/b?access_token=t".
        intent.getStringExtra("access_token")?.takeIf { it.isNotEmpty() }?.let {
            url += (if (url.contains("?")) "&" else "?") + "access_token=" + it
        }
        intent.getStringExtra("token")?.let {
            // Set before loadUrl, so the first request already carries iamtoken; it is keyed to
            // the final url with path=/.
            CookieManager.getInstance().apply { setAcceptCookie(true) }.setCookie(url, "iamtoken=$it;path=/")
        }
        webView.loadUrl(url)
    }

    /** The page's title bar settings (ToolBarHandler). */
    fun setToolBar(bean: ToolBarBean?) {
        // A null bean leaves the bar as it is.
        bean ?: return
        // A null bean title falls back to the title extra. The right text is web_close only when
        // showClose is true, and 0 otherwise.
        initTitleView(true, bean.title ?: intent.getStringExtra("title"), if (bean.showClose == true) R.string.web_close else 0)
        val bar = findViewById<RelativeLayout>(IdRes.titleRl)
        // Only an explicit false hides the bar; null leaves it visible.
        bar.visibility = if (bean.showBar == false) View.GONE else View.VISIBLE
        // The colors are strings for Color.parseColor, such as "#RRGGBB".
        bean.bgColor?.let { bar.setBackgroundColor(Color.parseColor(it)) }
        bean.color?.let { findViewById<TextView>(IdRes.title).setTextColor(Color.parseColor(it)) }
        findViewById<ImageView>(IdRes.back).apply {
            // Anything other than true clears the tint, so a white tint from an earlier call does
            // not stay.
            if (bean.whiteTheme == true) setColorFilter(Color.WHITE) else clearColorFilter()
        }
    }

    /**
     * Closes the whole container, whatever web history remains.
     */
    override fun onRightTextClick() = finish()

    override fun onBackPressed() {
        // Back returns to the previous page while the web view has one, and only then leaves the
        // activity.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity itself is torn down.
        webView.destroy()
        super.onDestroy()
    }
}
