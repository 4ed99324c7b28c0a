package com.cydevio.security.moblie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ralrinia.wangzai.component.main.R

/**
 * Update button of UpdateDialog: a tap starts the download once (setOnstartDownloadListener), then
 * the button fills from the left with the download progress and shows it in percent.
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var startListener: () -> Unit = {}
    private var progress = -1

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.buttonDisabled) }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.buttonEnabled) }

    init {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.buttonText))
        text = context.getString(R.string.update_now)
        setOnClickListener {
            // Only the first tap starts a download.
            if (progress < 0) {
                setProgress(0)
                startListener()
            }
        }
    }

    fun setOnstartDownloadListener(listener: () -> Unit) {
        startListener = listener
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        text = if (progress == 100) context.getString(R.string.update_install) else "$progress%"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, bgPaint)
        // Before the download the whole button is filled.
        val filled = if (progress < 0) width.toFloat() else width * progress / 100f
        canvas.save()
        canvas.clipRect(0f, 0f, filled, height.toFloat())
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, progressPaint)
        canvas.restore()
        super.onDraw(canvas)
    }
}
