/*
 * A ViewPager whose swiping can be switched off with setScanScroll, and whose one-argument
 * setCurrentItem always jumps to the page without the smooth-scroll animation.
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context,attrs: AttributeSet): ViewPager(context,attrs) {

    private var scanScrollDefault = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the flag is false, both touch methods return false, so swipes are neither
        // intercepted nor used for paging.
        return scanScrollDefault && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scanScrollDefault && super.onTouchEvent(ev)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    fun setScanScroll(scan: Boolean){
        scanScrollDefault = scan
    }
}
