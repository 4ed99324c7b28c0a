/*
 * Shows a PDF chosen by the launching intent's extras, with a back button that finishes the
 * activity. Types 1 and 2 load a bundled asset and set a fixed title, while type 3 loads the file
 * at the "path" extra under the "title" extra.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.utils.debouncedOnClick
import com.cydevio.security.moblie.utils.getInt
import com.cydevio.security.moblie.utils.getStringWithDefault
import com.cydevio.security.moblie.utils.show
import com.ralrinia.wangzai.component.main.DrawableRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import java.io.File

class PdfActivity : BaseActivity() {
    /**
     * Each extra is read from the intent once, on first use.
     */
    private val typeLazy by lazy { intent.getInt("type") }
    private val pathLazy by lazy { intent.getStringWithDefault("path") }
    private val titleLazy by lazy { intent.getStringWithDefault("title") }

    override fun initData(bundle: Bundle?) {
        findViewById<ImageView>(IdRes.iv_left).apply {
            setImageResource(DrawableRes.ic_back)
            show()
        }

        findViewById<ImageView>(IdRes.iv_left).debouncedOnClick {
            finish()
        }
        // Every type other than 3 takes the asset branch, and getPdfFileName sets the title text
        // as a side effect while choosing the asset.
        if (getType()!=3) {
            findViewById<PDFView>(IdRes.pdf_view).apply {
                fromAsset(getPdfFileName())
                    .enableSwipe(true)
                    .load()
            }
        }else{
            findViewById<TextView>(IdRes.tv_center).text = getPdfTitle()
            findViewById<PDFView>(IdRes.pdf_view).apply {
                fromFile(File(getPath()))
                    .enableSwipe(true)
                    .load()
            }
        }
    }

    override fun getLayoutId(): Int {
        return PdfActivity@ LayoutIds.activity_pdf
    }

    /**
     * Example: type 2 sets the authorization title and returns "policy.pdf"; a type other than 1
     * or 2 leaves the title untouched and returns an empty name.
     */
    private fun getPdfFileName() = if (1 == getType()) {
        findViewById<TextView>(IdRes.tv_center).text = "隐私政策"
        "secret.pdf"
    } else if (2 == getType()){
        findViewById<TextView>(IdRes.tv_center).text = "个人信息查询及使用授权书"
        "policy.pdf"
    }else ""

    private fun getType() = this.typeLazy

    private fun getPath() = this.pathLazy

    private fun getPdfTitle() = this.titleLazy

}
