package com.cydevio.security.moblie.permission

import android.os.Bundle
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import d.j.a.b_2
import d.j.a.c.d_2

class PermissionAct : BaseActivity() {
    override fun getLayoutId(): Int = 0

    private var currentRequest: PermissionRequest? = null

    override fun initData(savedInstanceState: Bundle?) {


        currentRequest = PermissionUtils.getRequestQueue().getHead()
        if (null == currentRequest) {
            finish()
        }else{
            if (currentRequest!!.getPermissions() == null || currentRequest!!.getCallback() == null) {
                finish()
            }
        }
        b_2.a(this)
        .a(currentRequest?.getPermissions() ?: ArrayList())
        .d(object :d_2{
            override fun a(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                if (allGranted) {
                    getCurrentRequest()?.getCallback()?.onGranted()
                } else {
                    getCurrentRequest()?.getCallback()?.onDenied(deniedList)
                }
                PermissionUtils.popRequest(WZFrameApplication.getApplication())
                finish()
            }
        })


    }

    fun getCurrentRequest(): PermissionRequest? {
        return currentRequest
    }
}
