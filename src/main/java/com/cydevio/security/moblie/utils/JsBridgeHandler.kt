/*
 * Adapts a JsHandler to JsBridge's BridgeHandler. Each call from page JavaScript hands its data
 * and reply callback, together with the context given at construction, to the target.
 */
package com.cydevio.security.moblie.utils

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.cydevio.security.moblie.h5.jsbridge.core.JsHandler

/**
 * JS 调用原生相关方法
 */
open class JsBridgeHandler(private val context: Context, private val mTarget :JsHandler) : BridgeHandler {

    override fun handler(data: String, function: CallBackFunction) {
        mTarget.handle(context, data, function)
    }
}
