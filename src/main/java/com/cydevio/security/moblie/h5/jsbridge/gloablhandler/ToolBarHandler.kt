/*
 * Fills in defaults for a toolbar request and applies it to the foreground activity when that is a
 * WebViewAct, then replies with an empty value holder.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.content.Context
import com.cydevio.security.moblie.activitys.WebViewAct
import com.cydevio.security.moblie.bean.ToolBarBean
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.ralrinia.wangzai.frame.app.WZFrameApplication

object ToolBarHandler : SuspendHandler<ToolBarBean, ValueHolder<String>>() {
    override suspend fun handleRequest(context: Context?, requestBean: ToolBarBean?): ValueHolder<String> {
        // The defaults are written into the caller's own bean: bar shown, text color #333333 and
        // background #ffffff. A null request skips all of them.
        if (requestBean?.showBar == null) {
            requestBean?.showBar = true
        }
        if (requestBean?.color == null) {
            requestBean?.color = "#333333"
        }
        if (requestBean?.bgColor == null) {
            requestBean?.bgColor = "#ffffff"
        }
        (WZFrameApplication.getCurrentActivity() as? WebViewAct)?.setToolBar(requestBean)
        return ValueHolder<String>().apply {
            setValue(null)
        }
    }

}
