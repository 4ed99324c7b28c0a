/*
 * Shows a local attachment in a TbsReaderView and loads a token-appended URL into a lazily built
 * BridgeWebView. initData builds the URL from the intent, finishes early when it is missing, then
 * adds the reader view to the layout and opens the file named by the "file_path" extra. Both back
 * paths send "refresh_list" on the Bus before leaving, and onDestroy stops the reader and tears
 * down the web view.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.smtt.sdk.TbsReaderView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainAttrIds
import java.io.File

class WebViewForFirstAttachmentsAct : BaseActivity() {
    private var urlWithToken: String? = null
    private var filePath: String? = null
    private var readerView: TbsReaderView? = null
    private var mReaderCallback: TbsReaderView.ReaderCallback = object : TbsReaderView.ReaderCallback {
        override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {

        }
    }
    private val webView: BridgeWebView by lazy {
        BridgeWebView(this@WebViewForFirstAttachmentsAct)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first steps back through web history; only when there is none does it send
        // "refresh_list" and fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        Bus.send("refresh_list")
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityWebViewForFirstAttachments
    }
    override fun initData(state: Bundle?) {
        initTitleBar(true, "")
        // A url "a?id=1" becomes "a?id=1&token=" plus the stored service token; a missing extra
        // stays null, so the check below finishes the activity.
        urlWithToken = intent.getStringExtra("url")?.let { it + "&token=" + AppUtils.getPreference("service_token", "") as String }
        filePath = intent.getStringExtra("file_path")
         // This return runs before readerView is created, so the readerView!! calls in
         // openAttachment rely on it being set below.
         if (urlWithToken.isNullOrEmpty()) {
             Toast.makeText(this@WebViewForFirstAttachmentsAct, "url is empty", Toast.LENGTH_SHORT).show()
             finish()
             return
         }
        LogHelper.debug("url:${intent.getStringExtra("url")}")
        readerView = TbsReaderView(this, mReaderCallback)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        findViewById<LinearLayout>(IdRes.llAticveContent).addView(readerView, params)
        webView.loadUrl(urlWithToken)
        openAttachment(filePath)
    }

    override fun onBackClick() {
        Bus.send("refresh_list")
        super.onBackClick()
        overridePendingTransition(0, MainAttrIds.mainAttrFirst)
    }

    override fun onRightTextClick() {
        super.onRightTextClick()
        finish()
        overridePendingTransition(0, MainAttrIds.mainAttrFirst)
    }

    //打开附件文档
    private fun openAttachment(filePath: String?) {
        val file = File(filePath)
        // A missing file only shows a toast; opening is still attempted.
        if (!file.exists()) Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show()
        /**加载文件 */
        val path = file.path
        val bundle  =Bundle()
        bundle.apply {
            putString("filePath", filePath)
            putString("tempPath", Environment.getExternalStorageDirectory().path)
        }
        // For "/sdcard/doc/report.pdf" the name is "report.pdf" and the extension "pdf"; openFile
        // runs only if preOpen accepts that extension.
        if (readerView!!.preOpen(getFileExtension(getFileName(filePath.toString()).toString()), false)) {
            readerView!!.openFile(bundle)
        }
    }
    //获取文件后缀名
    private fun getFileExtension(name: String): String? {
        // With no dot, lastIndexOf gives -1, so the whole name is returned.
        return name.substring(name.lastIndexOf(".")+1)
    }
    //获取文件名
    private fun getFileName(url: String): String? {
        var fileName: String? = null
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1)
        } finally {
            // A path ending in "/" yields an empty name, which is replaced by the current time in
            // milliseconds.
            if (TextUtils.isEmpty(fileName)) fileName = System.currentTimeMillis().toString()
        }
        return fileName
    }

    override fun onDestroy() {
        // The reader is stopped before the web view is cleared and destroyed, all before
        // super.onDestroy.
        readerView?.onStop()
        webView.apply {
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

}
