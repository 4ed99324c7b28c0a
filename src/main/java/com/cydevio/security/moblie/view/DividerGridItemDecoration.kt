/*
 * Grid item decoration that reserves space for a divider drawable between cells in getItemOffsets
 * and paints it below and to the right of each visible child in onDraw. The drawable is loaded
 * lazily from resId on first use, and the !! throws if that resource cannot be loaded.
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class DividerGridItemDecoration (context: Context, resId: Int) : RecyclerView.ItemDecoration(){

    private val divider: Drawable by lazy {
        ContextCompat.getDrawable(context, resId)!!
    }

    private fun drawVertical(canvas: Canvas, rv: RecyclerView){
        for(i in 0 until rv.childCount){
            val child = rv.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            val left = child.left - params.leftMargin
            // The strip under a child is extended by one divider width to the right, so it meets
            // the vertical strip that drawHorizontal paints.
            val right = child.right + params.rightMargin + divider.intrinsicWidth
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left,top,right,bottom)
            divider.draw(canvas)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child
                    .layoutParams as RecyclerView.LayoutParams
            val top = child.top - params.topMargin
            val bottom = child.bottom + params.bottomMargin
            // The vertical strip starts at the child's right margin edge and covers the child's
            // full height, including its vertical margins.
            val left = child.right + params.rightMargin
            val right = left + divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    /**
     * Only grid and staggered-grid managers provide a span count; every other layout manager
     * yields -1.
     */
    private fun getSpanCount(rv: RecyclerView) : Int{
        return when(val lm = rv.layoutManager){
            is GridLayoutManager -> {
                lm.spanCount
            }
            is StaggeredGridLayoutManager -> {
                lm.spanCount
            }
            else -> -1
        }
    }

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, child, parent, state)
        val spanCount = getSpanCount(parent)
        val childPos = parent.getChildAdapterPosition(child)
        // For example, with 3 spans, adapter position 7 falls in column 1.
        val column = childPos % spanCount

        // Splits the divider width between the left and right insets so every column keeps the
        // same content width. With a 9 px divider and 3 spans, the left and right insets are 0 and
        // 6 for column 0, 3 and 3 for column 1, and 6 and 0 for column 2.
        outRect.left = divider.intrinsicWidth * column / spanCount
        outRect.right = divider.intrinsicWidth - (column + 1) * divider.intrinsicWidth / spanCount

        // Only items after the first row get a top gap, and its size is taken from the drawable's
        // intrinsic width.
        if (childPos >= spanCount) {
            outRect.top = divider.intrinsicWidth
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVertical(c,parent)
        drawHorizontal(c,parent)
    }
}
