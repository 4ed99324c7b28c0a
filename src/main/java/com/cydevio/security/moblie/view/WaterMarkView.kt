/*
 * A View that takes the watermark text from AppUtils once at construction and hands each draw to a
 * WaterMarkHelper.
 */
package com.cydevio.security.moblie.view

import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cydevio.security.moblie.ext.AppUtils

class WaterMarkView(activity: AppCompatActivity) : View(activity) {

    private val helper by lazy { WaterMarkHelper() }

    init {
        helper.setWatermarkText(AppUtils.getWaterMarkText())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        helper.drawWaterMark(canvas)
    }

}
