/*
 * Logs the URL, the headers and the request body, forwards the request unchanged, and then logs
 * the full response text. Multipart bodies are logged part by part: parts under 1024 bytes are
 * printed through bodyToString, and larger parts appear as a placeholder. Because the response
 * body is read fully into a string, the response is rebuilt with a new body whose content type is
 * fixed to JSON UTF-8.
 */
package com.cydevio.security.moblie.http

import com.ralrinia.wangzai.logging.LogHelper
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * 打印日志的拦截器
 */
class LoggingInterceptor : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()
        val headerStr = "\n" + chain.request().headers()
        LogHelper.debug("url is $url" + "\n" + "headers:" + headerStr)
        val requestBody = chain.request().body()
        if (requestBody is MultipartBody) {
            LogHelper.debug("url is $url" + "\n" + "params:")
            for (i in 0 until requestBody.parts().size) {
                var skipMessage = "out length skipped"
                // contentLength returns -1 when the length is unknown, so such a part passes this
                // check and is printed in full.
                if (requestBody.parts()[i].body().contentLength() < 1024) {
                    skipMessage = requestBody.parts()[i].body().bodyToString()
                }
                LogHelper.debug("\n" + "type:" + requestBody.parts()[i].body().contentType() +
                        ",data:" + skipMessage)
            }
        } else {
            // Non-multipart bodies are logged through their toString, not their contents.
            LogHelper.debug("url is $url" + "\n" + "params:" + "\n" + chain.request().body())
        }
        val response = chain.proceed(chain.request())
        val responseBody = response.body()
        val responseString = responseBody!!.string()
        LogHelper.debug("url is $url" + "\n" + "result:" + "\n" + responseString)
        // The original content type is not kept, so every response leaves here labelled as JSON.
        val mediaType = MediaType.parse("application/json;charset=UTF-8")
        val body = ResponseBody.create(mediaType, responseString)
        return response.newBuilder().body(body).build()
    }


    /**
     * Writes the body into an in-memory okio buffer and reads it back as UTF-8; any failure is
     * printed and yields an empty string.
     */
    fun RequestBody.bodyToString(): String {
        return try {
            val buffer = Buffer()
            this.writeTo(buffer)
            buffer.readUtf8()
        }catch (ex:Exception){
            ex.printStackTrace()
            return ""
        }
    }
}
