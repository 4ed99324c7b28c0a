/*
 * Bridges a web-page download request to FileDownloader and suspends the caller until the request
 * resolves. handleRequest needs an AppCompatActivity. It launches on that activity's
 * lifecycleScope on the main thread and checks the storage-write permission. It then picks a
 * target directory and a file name. The suspended coroutine is resumed from the permission-denied,
 * success or error callback. Every outcome is reported through one shared ValueHolder.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.cydevio.security.moblie.utils.checkPermission
import com.ralrinia.wangzai.util.FileDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 下载文件
 *
 * fileName：非必填，文件名
 */
object DownLoadFileHandler : SuspendHandler<FileDownloadBean, ValueHolder<FilePathResult>>() {
    @SuppressLint("CheckResult")
    override suspend fun handleRequest(context: Context?, msg: FileDownloadBean?): ValueHolder<FilePathResult> {
        // A context that is not an activity returns at once with "context illegal.." and no value,
        // because lifecycleScope and the permission check both need an activity.
        if (context !is AppCompatActivity) return ValueHolder<FilePathResult>().also { it.setValueIfNonNull(null, "context illegal..") }
        val valueHolder = ValueHolder<FilePathResult>()
        return suspendCancellableCoroutine { cancellableContinuation ->
            context.lifecycleScope.launch(Dispatchers.Main) {
                // Denial resumes with code "1002". On grant, the directory falls back from public
                // Downloads to the app's external files dir to the cache dir, skipping null or
                // blank paths. The name comes from fileName, or else from the URL's last segment.
                context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, onNoPermission = {
                    valueHolder.setValueIfNonNullWithKeys(null, "1002", "没有权限")
                    cancellableContinuation.resume(valueHolder)
                }, onYesPermission = {
                    val url = msg?.url ?: ""
                    val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)?.path?.takeIf { it.isNotBlank() } ?: context.getExternalFilesDir("vnd.android.cursor.dir/download")?.path?.takeIf { it.isNotBlank() } ?: context.cacheDir.path ?: ""
                    val fileName = lastPathSegment(msg?.fileName ?: msg?.url?.substringAfterLast("/") ?: "")

                    FileDownloader.download(url, filePath, fileName) {
                        setOnSuccess {
                            // A null returned file still counts as success, with an empty path.
                            valueHolder.setValue(FilePathResult(it?.path ?: ""))  //存储地址
                            cancellableContinuation.resume(valueHolder)
                        }
                        setOnError {
                            it?.printStackTrace()
                            // A failure leaves no value; the message is empty when the error or
                            // its message is null.
                            valueHolder.setValueIfNonNull(null, it?.message ?: "")   //出错信息
                            cancellableContinuation.resume(valueHolder)
                        }
                    }
                })
            }
        }


    }

    /**
     * Keeps only the text after the last '/'. It maps "." and ".." to an empty name so the
     * download cannot target a directory entry. For example, "docs/report.pdf" gives "report.pdf",
     * and "a/.." gives "".
     */
    private fun lastPathSegment(name: String): String {
        val segment = name.substringAfterLast('/')
        return if (segment == "." || segment == "..") "" else segment
    }

}
