/*
 * Tiles a text watermark diagonally across a canvas in staggered rows and skips drawing when the
 * text is null or blank.
 */
package com.cydevio.security.moblie.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.cydevio.security.moblie.utils.dpToPx
import kotlin.math.cos

class WaterMarkHelper {
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private var watermarkText: String? = ""

    private val rowHeight = dpToPx(60f)

    fun drawWaterMark(canvas: Canvas?) {
        if (watermarkText.isNullOrBlank()) {
            return
        }
        paint.color = Color.parseColor("#12000000")
        paint.textSize = dpToPx(16f)

        canvas?.run {
            save()
            // 倾斜45°
            rotate(-45f, canvas.width / 2f, canvas.height / 2f)
            // cos(PI/3) = 0.5, so the horizontal span is twice the canvas width.
            val xWidth = canvas.width / cos(Math.PI / 3)
            // Number of rows: for a height of 1000 and a rowHeight of 180 px, 1000 / 0.7071 / 180
            // ≈ 7.86, which truncates to 7.
            val yCount = (canvas.height / cos(Math.PI / 4) / rowHeight).toInt()
            val textWidth = paint.measureText(watermarkText)
            val xCount = (xWidth / textWidth).toInt()
            // xRow runs from -xCount to xCount - 1, which also covers the area left of the origin
            // after rotation. Copies sit 2·textWidth apart, and odd rows shift by one textWidth;
            // with textWidth 100, row 0 starts at x = -200·xCount and row 1 at x = -200·xCount +
            // 100.
            for (xRow in -xCount until xCount) {
                for (yRow in 0 until yCount) {
                    drawText(
                        watermarkText!!,
                        xRow * 2 * textWidth + yRow % 2 * textWidth,
                        yRow * rowHeight,
                        paint
                    )
                }
            }
            restore()
        }
    }

    fun setWatermarkText(text: String?) {
        this.watermarkText = text
    }
}
