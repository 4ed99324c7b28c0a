/*
 * Downloads the file at url with OkHttp, sending the cookie that the WebView CookieManager holds
 * for that url, and saves it in the app's file storage. download enqueues the lazily built call.
 * When a reply arrives, saveResponseBody names the file from Content-Disposition, copies the
 * stream in 4096-byte chunks and calls onFinishListener. Transport or write errors go through
 * callBackListener to onFailedListener on the main thread. The file field is set only when a reply
 * arrives, and the callbacks read the listeners as they fire, so listeners must be assigned before
 * download.
 */
package com.cydevio.security.moblie.http

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 通过webview cookie 下载文件
 * */
class WebviewFileDownLoad(private val context: Context, private val url: String) {

    /**
     * Built on first use, with 15-second connect, read and write timeouts.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS).build()
    }


    /**
     * 下载进度监听
     * */
    var progressListener: (progress: Int) -> Unit = {}

    /**
     * 成功回调监听
     * */
    var onFinishListener: (file: File) -> Unit = {}

    /**
     * 失败回调
     * */
    var onFailedListener: () -> Unit = {}

    fun onFinish(listener: (file: File) -> Unit) { onFinishListener = listener }

    fun onFailed(listener: () -> Unit) { onFailedListener = listener }

    /**
     * Assigned only in saveResponseBody; callBackListener reads it when progress is 100, so that
     * path must not run before a reply arrives.
     */
    lateinit var file: File

    /**
     * Lazy, so each instance has one Call and reads the cookie once; OkHttp rejects a second
     * enqueue of an executed call, so download runs once per instance.
     */
    private val call by lazy {
        val cookie = CookieManager.getInstance().getCookie(url)
        // When the url has no cookie, the header is left out rather than sent empty.
        val request = if (cookie == null) {
            Request.Builder().url(url).build()
        } else {
            Request.Builder().addHeader("Cookie", cookie).url(url).build()
        }
        okHttpClient.newCall(request)
    }


    fun download() {
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures, including a cancellation through cancel2, are reported on the
                // main thread.
                callBackListener(isFailed = true)

            }

            override fun onResponse(call: Call, response: Response) {
                // Runs on an OkHttp worker thread, so the file copy happens off the main thread;
                // every reply body is saved, whatever its status code.
                saveResponseBody(response)
            }
        })
    }


    /**
     * 回调
     * */
    private fun callBackListener(isFailed: Boolean = false, progress: Int = 0) {
        // Posts to the main dispatcher so listeners can touch the UI; progress 100 fires
        // onFinishListener after the progress callback.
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
     * */
    private fun createFile(fileName: String): File {
        val state = Environment.getExternalStorageState()
        // Internal filesDir is used only when external storage is both unmounted and removable;
        // otherwise the app-specific webViewFile directory is used.
        val dirPath = if (Environment.MEDIA_MOUNTED != state && Environment.isExternalStorageRemovable()) {
            context.filesDir.path
        }
        else {
            context.getExternalFilesDir("webViewFile")!!.path
        }
        // 只取文件名部分，避免文件名中的路径跳出下载目录
        return File(dirPath + File.separator + File(fileName).name)
    }


    /**
     * 解析文件名
     * */
    private fun parseFileName(response: Response): String {
        // A missing header is treated like an empty one and yields an empty name.
        val headerContent = response.header("Content-Disposition") ?: ""
        return if (!TextUtils.isEmpty(headerContent)) {
            headerContent.replace("attachment;filename=", "")
            headerContent.replace("filename*=utf-8", "")
            // The name comes from the second ';' segment: attachment;filename="a%20b.pdf" gives
            // filename="a%20b.pdf", which after removing filename= and the quotes decodes to a
            // b.pdf.
            val headerStringSplit = headerContent.split(";")
            if (headerStringSplit.size > 1) {
                URLDecoder.decode(headerStringSplit[1].replace("filename=", "")
                        .replace("\"", ""))
            } else {
                ""
            }
        } else {
            ""
        }
    }


    /**
     * 保存文件
     * */
    private fun saveResponseBody(response: Response) {
        file = createFile(parseFileName(response))
        val body = response.body()
        var inputStream: InputStream? = body?.byteStream()
        body?.contentLength()
        var fileOutputStream: FileOutputStream? = null

        try {
            fileOutputStream = FileOutputStream(file)
            val byteArray = ByteArray(4096)
            while (true) {
                // Any length that is not positive ends the loop; -1 marks the end of the stream.
                val len = inputStream!!.read(byteArray)
                if (len > 0) {
                    fileOutputStream.write(byteArray, 0, len)
                } else {
                    // Called directly on the callback thread, not through callBackListener.
                    onFinishListener(file)
                    break
                }
            }
        } catch (e: Exception) {
            fileOutputStream?.let {
                it.close()
            }
            inputStream?.let {
                it.close()
            }
            // A null body reaches this point as a NullPointerException from the !! above; the
            // streams are closed and the failure is posted to the main thread.
            callBackListener(isFailed = true)
        }
    }


    fun cancel2() {
        // Cancelling a running call makes OkHttp call onFailure, which reports through
        // onFailedListener.
        call.cancel()
    }

}
