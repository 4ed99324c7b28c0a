package com.cydevio.security.moblie.utils

import android.view.View

fun currentTime() = System.currentTimeMillis()

/**
 * set debounce click event for view
 * [android.view.View.OnClickListener]
 * @param intervalInMillis Long time interval unit millis, default 1600ms
 * @param onClick Function1<[@kotlin.ParameterName] View, Unit> click event for view
 * @receiver View
 */
fun View.setClick(intervalInMillis: Long = 1600L, onClick: (View) -> Unit) {
    var lastClickTime = 0L
    // lastClickTime belongs to this listener, so each setClick call has its own window.
    this.setOnClickListener {
        val now = currentTime()
        // The first click always passes because lastClickTime starts at 0; with 1600ms, clicks at
        // 0 and 1000 drop the second, and one at 1700 passes.
        if (now - lastClickTime > intervalInMillis) {
            lastClickTime = currentTime()
            onClick(it)
        }
    }
}

fun View.debouncedOnClick(intervalInMillis: Long = 1600L, onClick: (View) -> Unit) = setClick(intervalInMillis, onClick)

fun View.show() {
    // Visibility is written only when it changes.
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}
