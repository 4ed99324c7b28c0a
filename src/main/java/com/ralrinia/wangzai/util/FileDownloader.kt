/*
 * Starts a download through DownloadManager and adapts its listener to Kotlin lambdas set in a
 * DownloadCallbacks block. Old cached files are cleaned before each request, and onComplete runs
 * after either onSuccess or onError.
 */
package com.ralrinia.wangzai.util

import java.io.File

object FileDownloader {
    @JvmStatic
    fun download(url: String, dirPath: String?, fileName: String, listener: DownloadCallbacks.() -> Unit): com.liulishuo.okdownload.DownloadTask? {
        FileCacheUtil.cleanOldFiles()
        val callbacks = DownloadCallbacks().apply(listener)
        DownloadManager.getInstance().download(url, dirPath, fileName, object : DownloadManager.DownloadListener2 {
            override fun onProgress(current: Int) {
                // progress
            }

            override fun onComplete(file: File) {
                callbacks.onSuccess?.invoke(file)
                callbacks.onComplete?.invoke()
            }

            override fun onError(e: Exception) {
                callbacks.onError?.invoke(e)
                // onComplete always fires last, on success and on error, so it suits work that
                // must run either way.
                callbacks.onComplete?.invoke()
            }
        })
        // The return value is always null, so callers never get a task object to track or cancel.
        return null
    }

    class DownloadCallbacks {
        var onComplete: (() -> Unit)? = null
        var onSuccess: ((File) -> Unit)? = null
        var onError: ((Exception) -> Unit)? = null

        /**
         * JvmName keeps this from clashing with the setter that the var onSuccess already
         * generates with the same JVM signature.
         */
        @JvmName("onSuccessBlock")
        fun setOnSuccess(block: (File) -> Unit) { onSuccess = block }

        @JvmName("onErrorBlock")
        fun setOnError(block: (Exception) -> Unit) { onError = block }
    }
}
