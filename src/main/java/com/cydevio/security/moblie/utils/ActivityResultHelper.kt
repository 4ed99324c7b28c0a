/*
 * Routes activity results to per-request callbacks. startForResult stores the callback under its
 * request code and then starts the activity. The host activity must forward its own
 * onActivityResult here for any callback to run.
 */
package com.cydevio.security.moblie.utils

import android.content.Intent
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity

class ActivityResultHelper(mActivity: AppCompatActivity) {

    private var activity: AppCompatActivity

    init {
        activity = mActivity
    }

    interface ResultCallback {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * Keyed by request code: registering a code again replaces the earlier callback, and entries
     * stay after their result arrives. An unknown code makes onActivityResult do nothing.
     */
    private val callbacks = SparseArray<ResultCallback>()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbacks[requestCode]?.onResult(requestCode, resultCode, data)
    }

    fun startForResult(intent: Intent, requestCode: Int, callBack: ResultCallback) {
        callbacks.put(requestCode, callBack)
        activity.startActivityForResult(intent, requestCode)
    }
}
