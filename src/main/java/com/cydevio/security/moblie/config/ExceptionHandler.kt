/*
 * Acts both as a coroutine exception handler, usable as a context element under the
 * CoroutineExceptionHandler key, and as a thread uncaught-exception handler. Coroutine failures
 * are logged and then shown to the user through the application instance on the main thread.
 */
package com.cydevio.security.moblie.config

import com.cydevio.security.moblie.activitys.log.Logger
import com.cydevio.security.moblie.http.showRequestError
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler,
        Thread.UncaughtExceptionHandler {
        // Callers reach the object as ExceptionHandler.instance as well.
        @JvmField val instance = this
         //协程异常处理
        override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Handling is moved onto a new main-thread coroutine, so the logging and the error
                // display run there whatever thread reported the failure.
                GlobalScope.launch (Dispatchers.Main){
                        Logger.errorWithTag("ExceptionHandler","handleException,exception:${exception.message}")
                        // Throwables that are not Exceptions, such as Errors, are wrapped so that
                        // showRequestError always receives an Exception.
                        WZFrameApplication.getInstance().showRequestError(exception as? Exception ?: Exception(exception))
                }
        }
        //线程异常处理
        override fun uncaughtException(t: Thread, e: Throwable) {
        }

}
