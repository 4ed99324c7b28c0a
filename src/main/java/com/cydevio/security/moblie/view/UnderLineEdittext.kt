/*
 * Turns a single-line EditText with no background into an underlined input field. It draws its own
 * bottom line, a clear icon at the right edge while text is present, and, when enabled, an eye
 * icon to its left that switches password masking on and off. The showEye and deleteEnabled
 * attributes are read once in the constructors. onDraw and onTouchEvent use the same right-to-left
 * layout (delete width, then eye width plus eyePadding), so a change to one must be copied to the
 * other. Focus changes recolour the shared paint, and text changes trigger a redraw.
 */
package com.cydevio.security.moblie.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.DimenRes
import com.ralrinia.wangzai.component.main.SeatTableStyleable

@SuppressLint("ClickableViewAccessibility")
class UnderLineEdittext : EditText {
    /**
     * 密码可见性
     */
    private var eyeVisible = false

    /**
     * Set only from the XML attribute; it decides whether the eye is drawn, whether it reacts to
     * taps, and whether masking is applied during construction.
     */
    private var showEye = false

    /**
     * 画笔
     */
    private val paint by lazy {
        val p = Paint()
        p.style = Paint.Style.STROKE
        p.strokeWidth = context.resources.getDimensionPixelSize(DimenRes.underlineStrokeWidth).toFloat()
        p.color = ContextCompat.getColor(context, ColorRes.underlineNormalColor)
        p
    }

    /**
     * The delete icon's width is also reserved to the right of the eye in both drawing and
     * hit-testing, even when deleteEnabled is false.
     */
    private val deleteBitmap by lazy { BitmapFactory.decodeResource(resources, ColorIds.deleteIcon) }

    private val eyesVisibleBitmap by lazy { BitmapFactory.decodeResource(resources, ColorIds.eyeVisibleIcon) }

    private val eyesInvisibleBitmap by lazy { BitmapFactory.decodeResource(resources, ColorIds.eyeInvisibleIcon) }

    /**
     * Gap in pixels between the eye icon and the delete slot.
     */
    private val eyePadding = resources.getDimensionPixelOffset(DimenRes.eyeIconSpacing)

    private var deleteEnabled = true

    /**
     * Changed only through setEyeEnable; it gates the tap toggle but not the drawing of the eye.
     */
    private var eyeEnabled = true

    /**
     * Both constructors require an AttributeSet argument, which may be null.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initAttributes(context, set, 0)
    }

    constructor(context: Context, set: AttributeSet?, style: Int) : super(context, set, style) {
        initAttributes(context, set, style)
    }

    private fun initAttributes(context: Context, set: AttributeSet?, style: Int) {
        // The style is passed as the default style attribute. Defaults are eye hidden and delete
        // shown.
        val typedArray = context.obtainStyledAttributes(set, SeatTableStyleable.underLineEdittext, style, 0)
        showEye = typedArray.getBoolean(SeatTableStyleable.underLineEdittextShowEye, false)
        deleteEnabled = typedArray.getBoolean(SeatTableStyleable.underLineEdittextShowDelete, true)
        typedArray.recycle()
        // Uses COMPLEX_UNIT_PX because getDimensionPixelSize has already converted the dimension
        // to pixels.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(DimenRes.editTextSize).toFloat()
        )
        maxLines = 1
        isSingleLine = true
        // Dropping the background lets the drawn underline replace the default one. Zero padding
        // keeps text and icons aligned to the measured edges.
        background = null
        setPadding(0, 0, 0, 0)
        // Starts masked, because eyeVisible is false until toggled.
        if (showEye) {
            updateTransformation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(
            0f,
            measuredHeight.toFloat(),
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            paint
        )
        // Right-aligned and vertically centred: with a height of 120 and an icon of 48, top = (120
        // - 48) / 2 = 36.
        if (text.isNotEmpty() && deleteEnabled) {
            canvas.drawBitmap(
                deleteBitmap,
                (measuredWidth - deleteBitmap.width).toFloat(),
                (measuredHeight - deleteBitmap.height).toFloat() / 2,
                null
            )
        }
        // Placed left of the delete slot: with width 600, delete 48, eye 48 and padding 16, x =
        // 600 - 48 - 48 - 16 = 488.
        if (showEye) {
            val eyesBitmap = if (eyeVisible) eyesVisibleBitmap else eyesInvisibleBitmap
            canvas.drawBitmap(
                eyesBitmap,
                (measuredWidth - deleteBitmap.width - eyesBitmap.width - eyePadding).toFloat(),
                (measuredHeight - eyesBitmap.height).toFloat() / 2,
                null
            )
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        paint.color =
            if (focused) ContextCompat.getColor(context, ColorRes.underlineFocusedColor) else ContextCompat.getColor(context, ColorRes.underlineNormalColor)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is always the editTextHeight dimension, whatever heightMeasureSpec asks for.
        // Only the width comes from super.
        val defaultHeight = context.resources.getDimensionPixelSize(DimenRes.editTextHeight)
        setMeasuredDimension(measuredWidth, defaultHeight)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Redraws so the delete icon appears or disappears as the text becomes non-empty or empty.
        postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Taps are tested only on ACTION_UP, and the event is still passed to super afterwards, so
        // normal cursor and focus handling continues.
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            // The hit zone runs from measuredWidth - delete width to measuredWidth - paddingEnd;
            // paddingEnd is 0 after init unless padding is changed later.
            if (event.x > measuredWidth - deleteBitmap.width && event.x < measuredWidth - paddingEnd && deleteEnabled) {
                setText("")
            }
            val eyesBitmap = if (eyeVisible) eyesVisibleBitmap else eyesInvisibleBitmap
            // Mirrors the eye's drawn position, using the width of whichever eye bitmap is
            // currently shown.
            if (event.x > measuredWidth - deleteBitmap.width - eyesBitmap.width - eyePadding && event.x < measuredWidth - deleteBitmap.width - eyePadding - paddingEnd && eyeEnabled && showEye) {
                eyeVisible = !eyeVisible
                updateTransformation()
            }
        }
        return super.onTouchEvent(event)
    }

    fun setEyeEnable(enable: Boolean) {
        this.eyeEnabled = enable
    }

    /**
     * Applies the masking change even when showEye is false.
     */
    fun setEyeVisible(visible: Boolean) {
        this.eyeVisible = visible
        updateTransformation()
    }

    private fun updateTransformation() {
        transformationMethod =
            if (eyeVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Moves the cursor to the end of the text after the transformation is swapped.
        setSelection(text.toString().length)
    }
}
