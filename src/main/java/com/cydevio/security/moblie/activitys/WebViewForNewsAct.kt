/*
 * Shows the page named by the "url" intent extra in an X5 WebView, with an error page, a file
 * picker, file downloads and a JavaScript bridge. initData checks the url, attaches and configures
 * the WebView, installs the clients, the bridge and the listeners, then calls setCookieAndLoad,
 * which loads the page only once the cookie write reports success. The two clients share
 * errorShown: the error callbacks set it, onPageStarted clears it, and onPageFinished reads it to
 * decide whether the error page stays up. A file request flows from onShowFileChooser through
 * openFileChooser to onActivityResult, which hands the chosen URIs back to the page. Downloads
 * open WebViewForAttachmentsAct when they finish, and the bridge's regreshCode reloads the page
 * with a code through refreshToken.
 */
package com.cydevio.security.moblie.activitys

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.TbsReaderView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.auth.getTokenForChildApp
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.http.WebviewFileDownLoad
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.stats.SoftKeyboardResizer
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainAttrIds
import com.ralrinia.wangzai.component.main.MainStringIds
import org.jetbrains.anko.startActivity

class WebViewForNewsAct : BaseActivity() {

    /**
     * Read from the "url" intent extra in initData and again in refreshToken; the error-page click
     * handler and onStop also use it.
     */
    private var url: String? = null

    /**
     * Pending page callback from onShowFileChooser; it is answered once in handleFileChooserResult
     * and then cleared, and onActivityResult ignores results while it is null.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by either onReceivedError overload, reset by onPageStarted for each load, and read by
     * onPageFinished.
     */
    private var errorShown = false

    /**
     * Matched in both onActivityResult and handleFileChooserResult, so a picker result is told
     * apart from other activity results.
     */
    private val fileChooserRequestCode = 1

    /**
     * Kept so onDestroy can cancel a running download with cancel2.
     */
    private var downloader: WebviewFileDownLoad? = null
    private val webTitle by lazy {
        intent.getStringExtra("title")
    }

    private val webView by lazy {
        WebView(this)
    }

    /**
     * Like the two getters below, this looks the view up with findViewById on every access instead
     * of caching it.
     */
    private val progressBar: ProgressBar
        get() = findViewById(IdRes.progressBar)

    private val lilErrorPage: LinearLayout
        get() = findViewById(IdRes.lilErrorPage)

    private val tvErrorInfo: TextView
        get() = findViewById(IdRes.tvErrorInfo)

    /**
     * Does nothing for a null link; otherwise both outcomes dismiss the loading indicator: success
     * opens the attachment viewer with the local file path as its "url" extra, and failure shows a
     * toast.
     */
    private fun downloadByOkHttp(downloadUrl: String?) {
        downloadUrl?.let { link ->
            downloader = WebviewFileDownLoad(this.applicationContext, link).apply {
                download() // 开始下载
                progressListener = DownloadProgressCallback
                onFinish {
                    dismissLoading(this@WebViewForNewsAct)
                    startActivity<WebViewForAttachmentsAct>("url" to it.path)
                }
                onFailed {
                    dismissLoading(this@WebViewForNewsAct)
                    Toast.makeText(this@WebViewForNewsAct, getString(MainStringIds.downloadFailed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun initSettings() {
        webView.settings.apply {
            javaScriptEnabled = true// 支持js
            javaScriptCanOpenWindowsAutomatically = true //支持js弹出窗口
            useWideViewPort = true//将图片调整到适合webview的大小
            loadWithOverviewMode = true// 缩放至屏幕的大小
            setSupportZoom(false)//关闭缩放
            allowFileAccess = true
            loadsImagesAutomatically = true//支持自动加载图片
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true//开启 database storage API 功能
            domStorageEnabled = true//开启 DOM storage API 功能

            //webView默认den不能加载 http https同时加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 0 is the WebSettings always-allow mixed-content mode, so https pages may also
                // load http resources.
                mixedContentMode = 0
            }
        }
    }

    /**
     * Without clip data or a data string, or on any result other than RESULT_OK, the callback gets
     * null. If the user picks three files through clipData and dataString is null, three URIs are
     * sent. A non-null dataString replaces the clip results with a single URI.
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode && fileCallback != null) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val dataString = data.dataString
                    val clipData = data.clipData
                    if (clipData != null && clipData.itemCount > 0) {
                        results = Array(clipData.itemCount) { clipData.getItemAt(it).uri }
                    }
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }
            fileCallback?.onReceiveValue(results)
            fileCallback = null
        }
    }

    private fun refreshToken(appId: String?) {
        showLoading(this)
        getTokenForChildApp(this, AppUtils.getUserId(), appId ?: "") { authToken, authCode, error ->
            dismissLoading(this)
            if (authToken == null || authToken.isEmpty()) {
                this.url = intent.getStringExtra("url")
                if (this.url == null || this.url?.isEmpty()!!) {
                    Toast.makeText(this, "url is empty", Toast.LENGTH_SHORT).show()
                    finish()
                }
                this.url += ("?" + "code=" + authCode)
                webView.loadUrl(this.url)
            } else {
                finish()
            }
        }
    }

    private val chromeClient = object : WebChromeClient() {

        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            // At 100 the bar is hidden; any lower value shows it again and sets its progress.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE//加载完成
            } else {
                if (progressBar.visibility == View.GONE)//开始加载
                    progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress//更新进度
            }
            super.onProgressChanged(webView, newProgress)

        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }

        // Returning true tells the WebView that the app handles the picker; the page gets its
        // answer later through handleFileChooserResult.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            if (filePathCallback != null) {
                this@WebViewForNewsAct.fileCallback = filePathCallback
            }
            openFileChooser()
            return true
        }
    }

    /**
     * Set as the downloader's progressListener; it only logs the percentage.
     */
    private object DownloadProgressCallback : (Int) -> Unit {
        override fun invoke(progress: Int) {
            LogHelper.debug("下载进度"+progress)
        }
    }

    /**
     * Passed to the TbsReaderView built in initData; every action it receives is ignored.
     */
    private object NoopReaderCallback : TbsReaderView.ReaderCallback {
        override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {

        }
    }

    private val webViewClient = object : WebViewClient() {
        // The error page stays visible when an error was recorded during this load; clicks are
        // turned back on here after the error page's click handler turned them off.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!errorShown) {
                lilErrorPage.visibility = View.GONE
            }
            lilErrorPage.isClickable = true

        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            errorShown = false
            super.onPageStarted(webView, url, favicon)
        }


        // On API 23 and above only main-frame failures show the error page, so a failed image or
        // script leaves the page as it is.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame!! && Build.VERSION.SDK_INT >= 23) {
                LogHelper.debug("错误码：" + error?.errorCode + "+错误信息：" + error?.description)
                lilErrorPage.visibility = View.VISIBLE
                tvErrorInfo.text = "error_info:" + error?.description
                errorShown = true
            }

        }

        // Only http and https URLs are loaded, and they load in this same view; any other scheme
        // is swallowed by returning true. If an exception is thrown, false hands the URL back to
        // the WebView's default handling.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            LogHelper.debug("shouldOverrideUrlLoading")
            try {
                val url = "${request?.url}"
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return true
                }
                view?.loadUrl("${request?.url ?: null}")
                LogHelper.debug("url: " + url)
                return true
            } catch (e: Exception) {
                return false
            }

        }

        // Older error callback: on API 23 and above it returns early, so only the request-based
        // overload shows the error page and the two do not both fire it.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            LogHelper.debug("错误码：" + errorCode + "+错误信息：" + description)
            if (Build.VERSION.SDK_INT >= 23) {
                return
            }
            lilErrorPage.visibility = View.VISIBLE
            tvErrorInfo.text = "error_info:" + description
            errorShown = true
        }

        // Cancelling stops the load on any SSL error; the page is not shown.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            LogHelper.debug("onReceivedSslError------------------")
            handler?.cancel()
        }


        // Only logs each request; the default response is returned unchanged.
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            LogHelper.debug("拦截请求" + request?.url)
            return super.shouldInterceptRequest(view, request)
        }
    }

    inner class JsBridge {

        @JavascriptInterface
        fun openFile(url: String) {
            Toast.makeText(this@WebViewForNewsAct, "下载附件", Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun refreshToken() {
            Toast.makeText(this@WebViewForNewsAct, "刷新token", Toast.LENGTH_SHORT).show()
        }

        /**
         * Switches to the UI thread before refreshToken, because that method touches views and the
         * WebView; an empty appId only shows a toast.
         */
        @JavascriptInterface
        fun regreshCode(appId: String) {
            LogHelper.debug("当前应用id" + appId)
            this@WebViewForNewsAct.runOnUiThread {
                if (!TextUtils.isEmpty(appId))
                    this@WebViewForNewsAct.refreshToken(appId)
                else
                    Toast.makeText(this@WebViewForNewsAct, "应用id未填写，请重新进入", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With an empty token the cookie becomes "iamtoken=;path=/". The page loads only after the
     * asynchronous callback reports true; false shows a toast and finishes the activity. flush
     * writes the cookie store to persistent storage.
     */
    private fun setCookieAndLoad(url: String?, iamtoken: String?) {
        val setCookie = "iamtoken=$iamtoken;" + "path=/"
        val cookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
        }
        cookieManager.setCookie(url, setCookie, ValueCallback { value ->
            if (value == true) {
                LogHelper.debug("iamtoken cookie set successful")
                webView.loadUrl(url)
            } else {
                Toast.makeText(this@WebViewForNewsAct, getString(MainStringIds.systemIncompatibility), Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        cookieManager.flush()
    }


    override fun getLayoutId(): Int = LayoutIds.activityWebViewForNews

    /**
     * The url is checked before any view work, and every client and listener is set before
     * setCookieAndLoad starts the first load, so the first page's events are handled.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRightIcon(true, "", ColorIds.titleBarColor)
        url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "url is empty", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        LogHelper.debug("url:" + url)
        val root = findViewById<LinearLayout>(IdRes.webViewContainer)
        // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
        root.addView(webView, LinearLayout.LayoutParams(-1, -1))
        LogHelper.debug("initSettings-------------start")
        initSettings()
        // The served TBS (44286) has dropped the document reader and throws here; the page itself
        // does not need it.
        runCatching { TbsReaderView(this, NoopReaderCallback) }
        webView.addJavascriptInterface(JsBridge(), "haowangzai")
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        SoftKeyboardResizer.assistActivity(this)
        // Only the download URL is used. The loading indicator shown here is dismissed by the
        // downloader's onFinish or onFailed.
        webView.setDownloadListener { downloadUrl, _, _, _, _ ->
            showLoading(this)
            downloadByOkHttp(downloadUrl)
        }

        // Clicks stay off until the next onPageFinished so repeated taps do not queue reloads;
        // with history the view goes back, otherwise it reloads the original url.
        lilErrorPage.setOnClickListener {
            LogHelper.debug("reload webView" + webView.url)
            lilErrorPage.isClickable = false
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                webView.loadUrl(url)
            }
        }
        //设置cookie
        this.setCookieAndLoad(url, "")

    }

    /**
     * The exit animation is applied after the base class handles the back click.
     */
    override fun onBackClick() {
        super.onBackClick()
        overridePendingTransition(0, MainAttrIds.exitAnim)

    }

    override fun onRightTextClick() {
        super.onRightTextClick()
        finish()
        overridePendingTransition(0, MainAttrIds.exitAnim)
    }

    /**
     * Accepts any openable file type; the result comes back through onActivityResult with
     * fileChooserRequestCode.
     */
    fun openFileChooser() {
        Intent(Intent.ACTION_GET_CONTENT).run {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            startActivityForResult(Intent.createChooser(this, "File Chooser"), fileChooserRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            fileChooserRequestCode -> {
                if (fileCallback == null) return
                handleFileChooserResult(requestCode, resultCode, data)
            }
            else -> {
            }
        }
    }

    /**
     * The download is cancelled first, and the WebView is taken out of its parent before it is
     * stopped, cleared and destroyed; super.onDestroy runs last.
     */
    override fun onDestroy() {
        downloader?.cancel2()
        val parent = webView.parent as? ViewGroup//释放资源
        parent?.removeView(webView)
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Writes cookies to storage when the activity leaves the screen; the log records only whether
     * a cookie exists for url, not its value.
     */
    override fun onStop() {
        super.onStop()
        //同步cookie到本地
        val cookieManager = android.webkit.CookieManager.getInstance().apply {
            val cookie = getCookie(url)
            LogHelper.debug("cookie：" + if (cookie.isNullOrEmpty()) "empty" else "set")
            flush()
        }
    }
}
