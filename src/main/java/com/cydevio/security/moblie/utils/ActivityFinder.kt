/*
 * Returns the first activity in the application's activity stack that is not finishing and is an
 * instance of the given class or one of its subclasses, or null if none matches.
 */
package com.cydevio.security.moblie.utils

import android.app.Activity
import com.ralrinia.wangzai.frame.app.WZFrameApplication

object ActivityFinder {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this
    fun <T : Activity> findActivity(clz: Class<T>): T? {
        return WZFrameApplication.activityStack
            .map { it as Activity }
            .filter { !it.isFinishing }
            .find { clz.isInstance(it) }
            ?.let { clz.cast(it) }
    }
}
