/*
 * Draws a ring-shaped countdown indicator: a full background circle, a progress arc that grows
 * clockwise from twelve o'clock, and a dot riding at the arc's leading end. Colors and stroke
 * width come from styled attributes with resource fallbacks, read in init before the paints are
 * configured. startRefreshAnimation drives sweepAngle from 0 to 360 over refreshTime milliseconds,
 * each update redraws, and a run that finishes on its own calls optRefreshEndListener.
 * onSizeChanged computes the geometry onDraw uses, and the animator is paused while the view is
 * detached and resumed when it is attached again.
 */
package com.cydevio.security.moblie.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.DimenRes
import com.ralrinia.wangzai.component.main.SeatTableStyleable

class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var diameter = 0
    private var strokeWidth = 0f
    private var bgColor = 0
    private var progressColor = 0
    private val bgPaint: Paint
    private val progressPaint: Paint
    private val dotPaint: Paint
    private var center = 0f
    private var dotRadius = 0f
    private var dotY = 0f
    private val padding: Int
    private var arcRect = RectF()
    private var sweepAngle = 0f
    private var refreshAnimator: ValueAnimator? = null
    private var minSize: Int
    /**
     * Duration in milliseconds, so 60000 is one minute; it is read only when startRefreshAnimation
     * runs, so a change applies to the next start.
     */
    var refreshTime = 60 * 1000
    init{
        minSize = context.resources.getDimensionPixelSize(DimenRes.minSize)
        dotRadius = (context.resources
            .getDimensionPixelSize(DimenRes.dotDiameter)/2).toFloat()
        padding = context.resources.getDimensionPixelSize(DimenRes.padding)
        bgPaint = Paint()
        progressPaint = Paint()
        dotPaint = Paint()
        // Must run before the paint setup below, because it fills strokeWidth, bgColor and
        // progressColor, which the paints copy.
        initAttrs(context, attrs, defStyleAttr)
        bgPaint.isAntiAlias = true
        bgPaint.strokeWidth = strokeWidth
        bgPaint.style = Paint.Style.STROKE
        bgPaint.color = bgColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeWidth = strokeWidth
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = progressColor
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            SeatTableStyleable.circleProgressAttrs, defStyleAttr, 0
        )
        bgColor = array.getColor(
            SeatTableStyleable.bgColorAttr,
            ContextCompat.getColor(context, ColorRes.bgColor)
        )
        progressColor = array.getColor(
            SeatTableStyleable.progressColorAttr,
            ContextCompat.getColor(context, ColorRes.progressColor)
        )
        strokeWidth = array.getDimension(
            SeatTableStyleable.strokeWidthAttr,
            context.resources.getDimensionPixelSize(DimenRes.defaultStrokeWidth).toFloat()
        )
        array.recycle()
    }
    var optRefreshEndListener:()->Unit = {}
    @JvmName("optRefreshEndListenerOf") fun setOptRefreshEndListener(listener: () -> Unit) { optRefreshEndListener = listener }
    fun startRefreshAnimation(){
        // Sweeps 0 to 360 degrees over refreshTime. Every call cancels the previous animator
        // and starts another.
        cancelRefreshAnimation()
        val animator = ValueAnimator.ofFloat(0f, 360f);
        refreshAnimator = animator
        animator.duration = refreshTime.toLong();
        animator.addUpdateListener{
            // animatedValue is boxed, so it is turned back into a float through its string form;
            // postInvalidate schedules onDraw with the new angle.
            sweepAngle = it.animatedValue.toString().toFloat()
            postInvalidate()
        }
        animator.addListener(object: AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator)  {
                LogHelper.error( "circleprogress animtor end")
                optRefreshEndListener()
            }
        })
        animator.start()
    }
    private fun cancelRefreshAnimation() {
        // Listeners are removed before cancel because cancelling an Android animator also fires
        // onAnimationEnd, which would otherwise call optRefreshEndListener for an aborted run.
        refreshAnimator?.removeAllListeners()
        refreshAnimator?.removeAllUpdateListeners()
        refreshAnimator?.cancel()
        refreshAnimator = null
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshAnimator?.resume()
    }
    override fun onDetachedFromWindow() {
        // While paused the animator's clock stops, so after reattachment resume continues the
        // countdown from where it stopped.
        refreshAnimator?.pause()
        super.onDetachedFromWindow()
    }
    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      canvas.drawArc(arcRect, 0F, 360F, false, bgPaint)
      // the dot sits at the top of the ring and turns with the progress
      canvas.save()
      canvas.rotate(sweepAngle, center, center)
      canvas.drawCircle(center, dotY, dotRadius, dotPaint)
      canvas.restore()
      canvas.drawArc(arcRect, -90F, sweepAngle, false, progressPaint)
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      // The ring uses the smaller content dimension, raised to minSize when the view is smaller
      // than that.
      diameter = Math.min(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom)
       if (diameter < minSize)
          diameter = minSize
      // Example: a 200 by 200 view with no view padding, strokeWidth 10 and padding 5 gives
      // diameter 200, arcRect from 15 to 185 on both axes, center 100 and dotY 15, so the dot sits
      // on the ring's stroke at twelve o'clock.
      arcRect.left = padding + strokeWidth
      arcRect.top = padding + strokeWidth
      arcRect.right = diameter - strokeWidth - padding
      arcRect.bottom = diameter - strokeWidth - padding
      center = diameter / 2F
      dotY = strokeWidth + padding
    }
}
