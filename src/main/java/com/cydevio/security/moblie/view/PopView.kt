/*
 * Builds a vertical menu of text items inside an overlay that fills a given container, and places
 * the menu once it has a size. Builder gathers the container, the point, the items and the
 * listener, and its show() creates and shows the PopView. Item taps and overlay taps both close
 * the menu through dismiss().
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrinia.wangzai.component.main.R

/**
 * Small menu laid over a container at a screen point (x = centre of the menu, y = its top). A tap
 * on an item or anywhere outside closes it; the listener hears the item and every close.
 */
class PopView private constructor(private val builder: Builder) {

    class MenuItem(val label: String)

    interface OnItemClickListener {
        fun onItemClick(label: String?, pos: Int)
        fun dismiss()
    }

    /**
     * Fills the container, so a tap anywhere beside the menu reaches it; while it has a parent,
     * the menu is showing.
     */
    private val overlay = FrameLayout(builder.context)

    fun show() {
        val context = builder.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.pop_view_offset)
        val menu = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.textDark))
                // Example: a 40 px pop_view_offset gives 10 px corners and items padded 40 px at
                // the sides and 20 px at top and bottom.
                cornerRadius = padding / 4f
            }
        }
        builder.items.forEachIndexed { pos, item ->
            menu.addView(TextView(context).apply {
                text = item.label
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                setPadding(padding, padding / 2, padding, padding / 2)
                // Closing first means the listener hears dismiss() before onItemClick; pos is the
                // item's index in the order addItem() was called.
                setOnClickListener {
                    dismiss()
                    builder.listener?.onItemClick(item.label, pos)
                }
            })
        }
        overlay.setOnClickListener { dismiss() }
        overlay.addView(menu, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        builder.container.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // menu.width is 0 until the menu has been measured, so the placing is posted instead of
        // done here. Example: x = 500, a container at screen x 100 and a menu 200 px wide give
        // menu.x = 500 - 100 - 100 = 300.
        overlay.post {
            // screen coordinates to the container's own
            val out = IntArray(2)
            builder.container.getLocationOnScreen(out)
            menu.x = (builder.x - out[0] - menu.width / 2).toFloat()
            menu.y = (builder.y - out[1]).toFloat()
        }
    }

    /**
     * Returns at once when the overlay is already detached, so repeated calls reach the listener
     * only once.
     */
    fun dismiss() {
        if (overlay.parent != null) {
            builder.container.removeView(overlay)
            builder.listener?.dismiss()
        }
    }

    class Builder(val context: Context, val container: ViewGroup, val x: Int, val y: Int) {
        internal val items = ArrayList<MenuItem>()
        internal var listener: OnItemClickListener? = null

        fun addItem(item: MenuItem) = apply { items.add(item) }

        fun setOnItemClickListener(listener: OnItemClickListener) = apply { this.listener = listener }

        fun show(): PopView = PopView(this).also { it.show() }
    }
}
