/*
 * Lets a web page pick an audio file and upload it. handleRequest checks that the context is a
 * WebViewAct and asks for storage read permission. It then launches the activity's content picker
 * for audio, checks the chosen file's path and size, and uploads it. It resumes the suspended
 * request with a ValueHolder holding either the uploaded URL or an error message. The picker
 * result reaches this code only through the shared pickCallback, which is set before launch and
 * cleared after the request completes.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.cydevio.security.moblie.activitys.WebViewAct
import com.cydevio.security.moblie.ext.getLifecycleScope
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.cydevio.security.moblie.http.ApiException
import com.cydevio.security.moblie.http.showRequestError
import com.cydevio.security.moblie.http.uploadFile
import com.cydevio.security.moblie.utils.checkPermission
import com.ralrinia.wangzai.util.FilePathHelper
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

object AudioPickHandler : SuspendHandler<MediaRequestParams, ValueHolder<AudioFileBean>>() {

    /**
     * Single shared slot for the pending pick, so a new request replaces a callback that is still
     * waiting.
     */
    private var pickCallback: ((Uri?) -> Unit)? = null

    /**
     * The callback is stored before launching so it is in place when the picker returns; for any
     * context other than WebViewAct nothing is launched.
     */
    private fun startPicker(context: Context, callback: (Uri?) -> Unit) {
        pickCallback = callback
        if (context is WebViewAct) {
            context.contentLauncher.launch("audio/*")
        }
    }

    /**
     * Returns the pending callback, or null when no pick is waiting.
     */
    fun getPickCallback(): ((Uri?) -> Unit)? {
        return pickCallback
    }

    @SuppressLint("CheckResult")
    override suspend fun handleRequest(context: Context?, msg: MediaRequestParams?):ValueHolder<AudioFileBean>
    {
        if (context !is WebViewAct){
            return  ValueHolder<AudioFileBean>().apply { withMsg(null, "context illegal..") }

        }
        // Suspends until one branch below calls resume; every branch resumes once and then
        // returns.
        val value = suspendCancellableCoroutine<ValueHolder<AudioFileBean>> {continuation ->
           val holder =  ValueHolder<AudioFileBean>()
            context.getLifecycleScope().launch {
                context.checkPermission(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    onDenied = {
                        holder.withCodeAndMsg(null, "1002","没有权限")
                        continuation.resume(holder)
                    },
                    onGranted = {
                        //进入选择音频

                        startPicker(context){avatarUri ->
                            avatarUri?: run {
                                holder.withMsg(null, "文件不存在!")
                                continuation.resume(holder)
                                return@startPicker
                            }
                            val path = FilePathHelper.getFilePath(context, avatarUri)
                            if (path.isNullOrBlank() || !File(path).exists()) {
                                holder.withMsg(null, "文件不存在!")
                                continuation.resume(holder)
                                return@startPicker
                            }
                            val file = File(path)
                            // maxSize is in megabytes and defaults to 1024; for example, 5 allows
                            // up to 5*1024*1024 = 5,242,880 bytes, and the trailing L makes the
                            // last multiply a Long.
                            val maxSize = msg?.maxSize?: 1024
                            if (file.exists() && file.length() > maxSize*1024*1024L) {
                                holder.withMsg(null, "文件超长！")
                                continuation.resume(holder)
                                return@startPicker
                            }
                            ((context as? LifecycleOwner)?.lifecycleScope?:
                            GlobalScope).launch(Dispatchers.Main) {
                                try {
                                    val url = uploadFile(path,msg?.extraParams)
                                    holder.build(AudioFileBean(url))
                                    continuation.resume(holder)
                                } catch (e: ApiException) {
                                    holder.withMsg(null, e.msg)
                                    continuation.resume(holder)
                                } catch (e: Exception) {
                                    context.showRequestError(e)
                                    holder.withMsg(null, e.message)
                                    continuation.resume(holder)
                                }
                            }
                        }
                    }
                )
            }
        }
        // Runs only after the continuation has resumed, so the callback does not outlive this
        // request.
        pickCallback = null
        return value
    }
}
