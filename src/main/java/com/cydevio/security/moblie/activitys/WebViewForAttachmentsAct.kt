/*
 * Opens a local file, whose path arrives as the "url" intent extra, inside a TbsReaderView from
 * the Tencent X5 SDK. initView checks the extra, builds the reader with a callback that ignores
 * every action, and places it full-size in readerLl. Then openFile asks preOpen whether the
 * extension is supported and opens the file only if it is. onDestroy stops the reader before the
 * base teardown.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.tencent.smtt.sdk.TbsReaderView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.R
import java.io.File

class WebViewForAttachmentsAct : BaseActivity() {
    private var url: String? = null
    private var readerView: TbsReaderView? = null
    private var readerCallback: TbsReaderView.ReaderCallback = NoOpReaderCallback

    // 打开本地文件
    private fun openFile(localPath: String?) {
        val file =  File(localPath)
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
        //获取本地文件路径
        val filePath = file.path;

        //创建传递的bundle
        val bundle = Bundle();
        // The reader gets the raw path and uses the external storage root as its temp directory.
        bundle.putString("filePath", localPath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().path);

        //如果支持打开这个格式的文件
        if (readerView!!.preOpen(getFileExtension(getFileName(localPath.toString()).toString()), false)) {
            //加载该文件
                readerView!!.openFile(bundle);
        }
    }
    /**
     * Fed the result of getFileName, so "/sdcard/doc.pdf" reaches preOpen as "pdf".
     */
    private fun getFileExtension(fileName: String): String {
        // Splits at the last dot, so "a.tar.gz" gives "gz"; with no dot, lastIndexOf is -1 and
        // the whole name is returned.
        val start = fileName.lastIndexOf(".") + 1
        return fileName.substring(start)
    }
    /**
     * A path ending in "/", such as "/sdcard/dir/", leaves an empty name and gets a timestamp,
     * whose extension is then the whole timestamp because it has no dot.
     */
    private fun getFileName(path: String): String? {
        var fileName: String? = null
        try {
            // Keeps the last segment: "/sdcard/doc.pdf" gives "doc.pdf".
            val start = path.lastIndexOf("/") + 1
            fileName = path.substring(start)
        } finally {
            // Fall back to a timestamp when no name could be taken from the path
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis().toString()
            }
        }
        return fileName
    }

    override fun initView(bundle: Bundle?) {
        setTitleBar(true, "")
        url = intent.getStringExtra("url")
        // Returning right after finish() keeps the reader view from being built for a missing
        // path.
        if (url == null || url!!.isEmpty()) {
            Toast.makeText(this, "url is empty", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        LogHelper.debug("url:$url")
        // The callback is built before the view because the reader takes it at construction.
        readerView = TbsReaderView(this, readerCallback)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<LinearLayout>(R.id.readerLl).addView(readerView, params)
        openFile(url)
    }

    override fun onBackClick() {
        super.onBackClick()
        // Exit uses the zoom-out animation with no enter animation, after the base back handling.
        overridePendingTransition(0, R.anim.mainZoomOut)
    }

    override fun onRightTextClick() {
        super.onRightTextClick()
        // Closes explicitly, then applies the same exit animation as the back button.
        finish()
        overridePendingTransition(0, R.anim.mainZoomOut)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view_for_attachments
    }

    override fun onDestroy() {
        // The reader is stopped before the base onDestroy runs.
        readerView?.onStop()
        super.onDestroy()
    }
    /**
     * Empty handler, so actions reported by the reader are ignored.
     */
    private object NoOpReaderCallback : TbsReaderView.ReaderCallback {
        override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
        }
    }
}
