/*
 * Serves queued permission requests one at a time: it takes the head of the shared queue held by
 * PermissionUtils, asks for that request's permissions through PermissionX, and reports the result
 * to the request's callback. It then pops the queue and finishes. Popping starts this activity
 * again when another request is waiting, so the queue drains one activity instance per request.
 */
package com.cydevio.security.moblie.permission

import android.os.Bundle
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

class PermissionAct : BaseActivity() {
    override fun getLayoutId(): Int = 0

    private var currentRequest: PermissionRequest? = null

    override fun initData(savedInstanceState: Bundle?) {


        // The head is read, not removed, and stays queued until popRequest runs. That keeps size()
        // at one or more, so new requests made meanwhile do not launch a second activity.
        currentRequest = PermissionUtils.getRequestQueue().getHead()
        if (null == currentRequest) {
            finish()
            return
        }else{
            // A request missing its permissions or callback is dropped: popping moves on to the
            // next request, and relaunches for it, before this instance closes.
            if (currentRequest!!.getPermissions() == null || currentRequest!!.getCallback() == null) {
                PermissionUtils.popRequest(WZFrameApplication.getApplication())
                finish()
                return
            }
        }
        PermissionX.init(this)
        .permissions(currentRequest?.getPermissions() ?: ArrayList())
        .request(object :RequestCallback{
            override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                if (allGranted) {
                    getCurrentRequest()?.getCallback()?.onGranted()
                } else {
                    getCurrentRequest()?.getCallback()?.onDenied(deniedList)
                }
                // Popping only after the callback has run means the next request's activity,
                // started by popRequest if a request is waiting, begins after this one has been
                // answered.
                PermissionUtils.popRequest(WZFrameApplication.getApplication())
                finish()
            }
        })


    }

    fun getCurrentRequest(): PermissionRequest? {
        return currentRequest
    }
}
