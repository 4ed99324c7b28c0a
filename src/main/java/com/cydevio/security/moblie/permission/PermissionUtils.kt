/*
 * Holds the single process-wide queue of permission requests and launches PermissionAct to work
 * through it. requestPermission appends to the tail. popRequest, which PermissionAct calls when a
 * request ends, advances the head and relaunches the activity for the next request.
 */
package com.cydevio.security.moblie.permission

import android.content.Context
import android.content.Intent

object PermissionUtils {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this

    // the delegate's getter would clash with getRequestQueue() on the JVM
    @get:JvmName("requestQueueLazy")
    private val requestQueue: RequestQueue by lazy {
        RequestQueue()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the application
     * context PermissionAct passes to popRequest.
     */
    private fun startPermissionActivity(context: Context) {
        val intent = Intent(context, PermissionAct::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent)
    }

    fun requestPermission(
        permission: List<String>?,
        context: Context,
        permissionCallback: PermissionCallback
    ) {
        val requestBean = PermissionRequest(permission, permissionCallback)
        getRequestQueue().enqueue(requestBean)

        // Launch only when this request is the sole entry. For example, three back-to-back calls
        // give sizes 1, 2 and 3, so only the first starts the activity and the others wait for
        // popRequest.
        if (getRequestQueue().size() == 1) {
            startPermissionActivity(context)
        }

    }

    fun popRequest(context: Context?) {
        getRequestQueue().setHead(getRequestQueue().getHead()?.getNext())
        if (getRequestQueue().getHead() != null && context != null) {
            startPermissionActivity(context)
        }
    }

    fun getRequestQueue(): RequestQueue {
        return requestQueue
    }


}
