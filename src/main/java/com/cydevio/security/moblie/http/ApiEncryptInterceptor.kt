/*
 * Rewrites POST form requests as JSON bodies, optionally wrapped by ApiCrypto.encryptParams, and
 * passes every reply through ApiCrypto.decryptResponse. selectMode derives one mode from the URL,
 * and that same mode drives both the request step and the response step. Form values are
 * URL-decoded into a JSONObject, and every value except the b64file field is concatenated into the
 * bizBody string used in mode 1. Requests other than POST keep their body and only gain headers,
 * but their replies are still decrypted.
 */
package com.cydevio.security.moblie.http

import com.ralrinia.wangzai.logging.LogHelper
import java.net.URLDecoder
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 针对api业务的加解密拦截器
 */
class ApiEncryptInterceptor : Interceptor {


    /**
     * 参数加密类型：<br></br>
     * -1：获取sp_info，请求参数不加密<br></br>
     * 0：参数加密时不带userId<br></br>
     * 1：参数以当前userId做加密参数请求服务器<br></br>
     */
    private fun selectMode(url: String): Int {
        var mode = 1
        // The first matching branch wins; for example, a URL containing mapi/01/user/reg gives 0,
        // and a URL matching neither list keeps the default of 1.
        when {
             url.contains("verify/getspinfo") -> mode = -1 //获取sp_info
             (url.contains("mapi/01/user/reg") || url.contains("init/apply4active")
                || url.contains("init/active")|| url.contains("init/checkUserInfo")) -> {
                 mode = 0 // url包含：注册|申请激活码|激活|检查用户信息
             }
        }
        return mode
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val intercept: Response
        val url = chain.request().url().toString()
        val method = chain.request().method()
        val builder = chain.request().newBuilder().url(url)
        val selectMode = selectMode(url)
        try {
            if ("POST" == method) {
                val requestBody = chain.request().body()
                val params = JSONObject()
                val encryptFlag = StringBuilder()
                // Non-form bodies add no fields, so params stays empty and the original body is
                // replaced by {} or by its encrypted wrapper.
                if (requestBody is FormBody) {
                    val body = requestBody
                    for (i in 0 until body.size()) {
                        val key = body.encodedName(i)
                        val value = URLDecoder.decode(body.encodedValue(i), "UTF-8")
                        // The name check ignores case, so B64FILE is also left out of the
                        // concatenation; every field, b64file included, still goes into params.
                        if (!"b64file".equals(key, ignoreCase = true)) {
                            // Values are appended in form order with no separator; for example,
                            // the fields a=1 and b=2 give "12".
                            encryptFlag.append(value)
                        }
                        params.put(key, value)
                    }
                }
                LogHelper.debug("url is $url\nparams===$params")
                // Mode 0 passes null to select the Skey path, and mode -1 sends the plain JSON.
                val encryptParams = if (selectMode == 0 || selectMode == 1) {
                    ApiCrypto.encryptParams(params, if (selectMode == 0) null else encryptFlag.toString());
                } else {
                    params.toString()
                }
                builder.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), encryptParams))
            }
        } catch (e: Exception) {
            // Any failure, including an AppHttpException from encryptParams, is replaced by a new
            // AppHttpException, and the original exception is not attached.
            throw AppHttpException()
        }
        val request = builder.addHeader("Content-Type", "application/json").addHeader("charset", "uft-8").build()
        intercept = chain.proceed(request)
        // string() consumes the body, so a new ResponseBody carrying the result is built for the
        // rest of the chain.
        val responseStr = intercept.body()!!.string()
        val result = ApiCrypto.decryptResponse(responseStr, selectMode)
        LogHelper.debug("url is $url\nresult===$result")
        return intercept.newBuilder().body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), result)).build()
    }


}
