/*
 * Downloads a file from one URL into an app-specific storage file with OkHttp and reports
 * progress, completion or failure through three replaceable lambdas. startDownload creates the
 * target file and enqueues the call, and the response callback streams the body into that file.
 * Every report goes through callBackListener, which switches to the main thread before calling a
 * listener. The client, the call and the target file are each created lazily once per instance, so
 * listeners should be set before startDownload, and an instance downloads only once.
 */
package com.cydevio.security.moblie.http

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownLoad(private val context: Context,
                   private val url: String) {

    /** 下载进度监听 */
    var progressListener : (Int)-> Unit = {}
     /**下载完成监听*/
    var onFinishListener : (File) -> Unit = {}
    /**下载失败监听*/
    var onFailedListener : () -> Unit = {}
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
    }
    /**
     * A single Call per instance; OkHttp lets a Call run only once, so a second startDownload on
     * the same object throws instead of restarting the download.
     */
    private val call: Call by lazy { okHttpClient.newCall(Request.Builder().url(url).build()) }
    private val file: File by lazy { buildApkFile() }

    /**
     * Posts to the main thread. A progress of 100 fires the progress listener and then
     * onFinishListener with the file, so completion is only reported together with a 100 progress.
     */
    private fun callBackListener(
            isFailed : Boolean = false,
            progress: Int = 0) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isFailed) {
                progressListener(progress)
                if (progress == 100) {
                    onFinishListener(file)
                }
            } else {
                onFailedListener()
            }
        }
    }

    /**
     * 创建文件
     */
    private fun buildApkFile(): File {
        val path: String

        // Uses internal filesDir only when external storage is both unmounted and removable;
        // otherwise the file goes into the app's downloadApk external files directory.
        if (android.os.Environment.MEDIA_MOUNTED != android.os.Environment.getExternalStorageState() && android.os.Environment.isExternalStorageRemovable()) {
            path = context.filesDir.path
        } else path = context.getExternalFilesDir("downloadApk")!!.path

        return File(path + File.separator + getApkFileName())
    }

    private fun getApkFileName(): String {
        // Yields update.apk, which already ends with .apk and is returned unchanged.
        val apkName: String = File("update.apk").name
        return if (apkName.endsWith(".apk")) apkName else "$apkName.apk"
    }


    private fun writeResponseBody(response: Response) {
        var inputStream: InputStream? = null
        val totalLen = response.body()?.contentLength()
        val buf = ByteArray(1024 * 4)
        var outputStream: OutputStream? = null

        try {
            var len: Int
            var len2: Long = 0

            inputStream = response.body()?.byteStream()
            outputStream = FileOutputStream(file)

            while (run { len = inputStream!!.read(buf);len } > 0) {
                outputStream.write(buf, 0, len)
                len2 += len.toLong()
                if (totalLen != null && totalLen > 0) {
                    // Integer percent of bytes written, e.g. 2048 of 8192 gives 25. The listener
                    // fires after every 4 KB chunk, often with repeated values, and reaches 100
                    // only once all announced bytes have arrived.
                    val progress = (len2 * 100 / totalLen).toInt()
                    callBackListener(progress = progress)
                }
            }
            // Without a usable Content-Length no progress was reported in the loop, so one final
            // call reports 100 if any bytes were written and a failure if none were.
            if (totalLen == null || totalLen <= 0) {
                callBackListener(isFailed = len2 == 0L, progress = 100)
            }
        } catch (e: Exception) {
            // write errors are reported as failures; the streams are closed below
            file.delete()
            // The partial file has already been deleted when the failure is reported.
            callBackListener(isFailed = true)
        } finally {
            outputStream?.close()
            inputStream?.close()
        }

    }

    fun cancelDownload(){
         // A cancelled call ends either in onFailure or in a read exception inside
         // writeResponseBody, and both paths report a failure.
         call.cancel()
    }
    fun startDownload() {
        if (!file.exists())
            file.createNewFile()

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBackListener(isFailed = true)
            }

            // Runs on an OkHttp worker thread, so the blocking copy of the body stays off the main
            // thread.
            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    callBackListener(isFailed = true)
                    return
                }
                writeResponseBody(response)
            }
        })
    }
}
