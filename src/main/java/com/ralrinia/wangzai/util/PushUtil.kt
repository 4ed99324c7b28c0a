/*
 * Builds a push registration bean from the signed-in user's employee number and four values read
 * from a, then hands it to PushRegisterPresenter. The registry flag is passed through unchanged,
 * and the reply callback only logs.
 */
package com.ralrinia.wangzai.util

import android.content.Context
import com.mixpush.core.utils.a
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.bean.PushRegisterBean
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.BaseNotifyListener
import com.ralrinia.wangzai.presenter.PushRegisterPresenter

class PushUtil {
    companion object{
        fun registerPush(context: Context, registry: Boolean){
            val userId = IDaasManager.instance.user.employeenum
            // The four values from a are copied into the bean exactly as returned, with no null or
            // empty check before loading.
            val appId = a.c(context)
            val deviceId = a.a(context)
            val product = a.b()
            val platform = a.d()
            val pushRegisterBean = PushRegisterBean().apply {
                this.account = userId
                this.appId = appId
                this.deviceId = deviceId
                this.product = product
                this.platform = platform
                this.registry = registry
            }
            // A new presenter and callback are made on each call, so nothing is shared between
            // registrations.
            PushRegisterPresenter(context, PushRegisterCallback()).load(pushRegisterBean)
        }
    }

    class PushRegisterCallback : BaseNotifyListener {
        /**
         * Only a log line is written here; neither the bean nor the response is read.
         */
        override fun onBaseNotified(bean: BaseBean, response: ResponseInfo) {
            LogHelper.d("PushUtil", "推送业务注册上报成功")
        }
    }
}
