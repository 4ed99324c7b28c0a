/*
 * Custom-drawn button that paints a rounded rectangle with a drop shadow, adds an outline when
 * enabled, and centers its text, all sized from dimension resources instead of the layout's
 * height. The enable flag and the text are read from XML attributes at construction and can be
 * changed later through setEnableType and the text property, both of which request a redraw.
 * onMeasure fixes the view height to the button height plus the shadow size, which leaves room for
 * the shadow below the shape.
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.DimenRes
import com.ralrinia.wangzai.component.main.SeatTableStyleable

class IButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context,attrs,defStyleAttr){

    private val horizontalMargin = resources.getDimensionPixelSize(DimenRes.buttonHorizontalMargin).toFloat()
    private val strokeWidth = resources.getDimensionPixelSize(DimenRes.buttonStrokeWidth).toFloat()

    private val cornerRadius = resources.getDimensionPixelSize(DimenRes.buttonCornerRadius).toFloat()

    private val shadowSize = resources.getDimensionPixelSize(DimenRes.buttonShadowSize).toFloat()

    /**
     * The shape's own height; the view's measured height is larger by shadowSize.
     */
    private val height = resources.getDimensionPixelSize(DimenRes.buttonHeight).toFloat()

    private var enableType: Boolean = true

    var text: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    private val strokePaint: Paint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, ColorRes.buttonStroke)
        paint
    }

    private val textPaint: Paint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = resources.getDimensionPixelSize(DimenRes.buttonTextSize).toFloat()
        paint.color = ContextCompat.getColor(context, ColorRes.buttonText)
        paint.textAlign = Paint.Align.CENTER
        paint
    }

    /**
     * The color and shadow set here are replaced in every onDraw according to enableType.
     */
    private val bgPaint: Paint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, ColorRes.buttonEnabled)
        paint.setShadowLayer(shadowSize,0f, shadowSize,
                ContextCompat.getColor(context,ColorRes.buttonShadowEnabled)
            )
        paint
    }

    init {
        // A software layer is used so that Paint.setShadowLayer renders on shapes, which
        // hardware-accelerated drawing does not support on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE,null)
        initAttributes(context, attrs, defStyleAttr)
    }

    fun setEnableType(enableType: Boolean) {
        this.enableType = enableType
        postInvalidate()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // If an attribute is absent, enableType defaults to true and text to null; the typed array
        // is recycled once both values are read.
        val typedArray = context.obtainStyledAttributes(attrs, SeatTableStyleable.IButton, defStyleAttr, 0)
        enableType = typedArray.getBoolean(SeatTableStyleable.IButton_enableType, true)
        text = typedArray.getString(SeatTableStyleable.IButton_text)
        typedArray.recycle()
    }

    private fun drawText(canvas: Canvas,text: String?){
        if(text.isNullOrEmpty())
            return
        val fontMetrics = textPaint.fontMetrics
        val top = fontMetrics.top
        val bottom = fontMetrics.bottom
        // Places the baseline so the text's vertical middle sits at height / 2. For example, with
        // height 100, top -30 and bottom 8, the baseline is 50 + 15 - 4 = 61.
        canvas.drawText(text,
                measuredWidth / 2f,
                (height / 2 - top / 2 - bottom / 2),
                textPaint
            )
    }

    override fun onDraw(canvas: Canvas?) {
        // Fill and shadow colors are chosen on every draw, so a call to setEnableType takes effect
        // on the next frame.
        bgPaint.color = ContextCompat.getColor(
            context,
            if (enableType) ColorRes.buttonEnabled else ColorRes.buttonDisabled
        )
        bgPaint.setShadowLayer(shadowSize, 0f, shadowSize, ContextCompat.getColor(
            context,
            if (enableType) ColorRes.buttonShadowEnabled else ColorRes.buttonShadowDisabled
        )
            )
        canvas?.drawRoundRect(
                horizontalMargin,
                0f,
                measuredWidth - horizontalMargin,
                height,
                cornerRadius,
                cornerRadius,
                bgPaint
            )
        if(enableType){
            // The outline is inset by half the stroke width so the whole stroke stays inside the
            // filled shape; a 2 px stroke moves each edge in by 1 px.
            canvas?.drawRoundRect(horizontalMargin + strokeWidth / 2,strokeWidth / 2,
                measuredWidth - strokeWidth / 2 - horizontalMargin,
                height - strokeWidth / 2, cornerRadius,cornerRadius,strokePaint)
        }
        // The text is drawn last so it appears on top of the fill and the outline.
        drawText(canvas!!,text)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width follows the size in the parent's spec whatever its mode, while height ignores the
        // spec entirely.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            (height + shadowSize).toInt()
        )
    }
}
