/*
 * Base class for JS-bridge handlers whose work is a suspend function. handle() starts a
 * Main-dispatcher coroutine in the context's lifecycle scope, parses the page's JSON string into
 * the subclass's IN type, calls handleRequest, and sends its result back as JSON through the
 * CallBackFunction. Parse errors and thrown exceptions are instead sent to the page as a
 * JSON-encoded ValueHolder.
 */
package com.cydevio.security.moblie.h5.jsbridge.base

import android.content.Context
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonSyntaxException
import com.tencent.mars.xlog.Log
import com.cydevio.security.moblie.config.ExceptionHandler
import com.cydevio.security.moblie.ext.getLifecycleScope
import com.cydevio.security.moblie.h5.jsbridge.config.DefaultJsonConverter
import com.cydevio.security.moblie.h5.jsbridge.core.JsHandler
import com.cydevio.security.moblie.http.ApiException
import com.cydevio.security.moblie.http.AuthException
import com.ralrinia.wangzai.logging.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Each call runs as a child of the context's lifecycle scope, so it is cancelled when that scope
 * ends.
 */
abstract class SuspendHandler<IN, OUT>(private val job: Job = SupervisorJob()) : JsHandler() {
    val converter: JsonConverter = DefaultJsonConverter

    override fun handle(context: Context?, data: String?, function: CallBackFunction?) {
        LogHelper.debugWithTag(TAG, "received data:$data")
        // Without a context there is no lifecycle scope, so the call is dropped and the callback
        // never fires; the same happens when getLifecycleScope returns null.
        if (context == null) return
        context.getLifecycleScope()?.launch(
            Dispatchers.Main + ExceptionHandler.instance
        ) {
            // A missing argument arrives as null, the literal undefined or an empty JSON string;
            // all three skip parsing, so handleRequest receives null.
            if (data == null || data == "undefined" || data == "\"\"") {
                // 前端没有传参数时以 null 作为入参
                runCatching { handleRequest(context, null as IN) }
                    .onSuccess {
                        val returnVal = converter.toJson(it)
                        LogHelper.debugWithTag(TAG, "returnVal:$returnVal")
                        function?.onCallBack(returnVal)
                    }
                    .onFailure { onFailure(function, it) }
            } else {
                val input: IN? = try {
                    // 取子类声明的泛型实参 IN 的实际类型
                    val type: Type =
                        (this@SuspendHandler.javaClass.genericSuperclass as ParameterizedType)
                            .actualTypeArguments[0]
                    converter.fromJson(data, type)
                } catch (e: JsonSyntaxException) {
                    // 解析失败时把错误信息回传给前端
                    val returnVal = converter.toJson(
                        ValueHolder<Any?>().apply { set("参数param不对,当前内容：" + data, null) }
                    )
                    function?.onCallBack(returnVal)
                    LogHelper.debugWithTag(TAG, "returnVal:$returnVal")
                    null
                }
                Log.e("dev", "msg=" + input)
                // Stops after a parse error, whose message has already been sent; Gson also
                // returns null for a JSON null, which ends the call with no callback at all.
                input ?: return@launch
                Log.e("dev", "msg1=" + input)

                runCatching { handleRequest(context, input) }
                    .onSuccess {
                        val returnVal = converter.toJson(it)
                        function?.onCallBack(returnVal)
                        LogHelper.debugWithTag(TAG, "returnVal:$returnVal")
                    }
                    .onFailure { onFailure(function, it) }
            }
        }
    }

    /**
     * Runs on the main dispatcher; its return value is serialized with converter, and anything it
     * throws goes to onFailure.
     */
    abstract suspend fun handleRequest(context: Context?, data: IN?): OUT

    // 把异常转成错误信息回传给前端
    protected open fun onFailure(callback: CallBackFunction?, it: Throwable) {
        LogHelper.debugWithTag(TAG, "onFailure:$it")
        // For example, an ApiException with status 401 and message denied becomes 401:denied.
        val value = when (it) {
            is ApiException -> "${it.status}:${it.message}"
            is AuthException -> it.msg
            else -> it.toString()
        }
        val returnVal = converter.toJson(ValueHolder<Any?>().apply { set(value, null) })
        callback?.onCallBack(returnVal)
        LogHelper.debugWithTag(TAG, "returnVal:$returnVal")
    }

    companion object {
        private const val TAG = "SuspendHandler"
    }
}
