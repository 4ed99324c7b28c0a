/*
 * Wraps the ApiV1 calls used on both sides of an API exchange: encryptParams turns a request's
 * JSON parameters into a body of the form {"params": token}, and decryptResponse replaces the
 * response_body field of a reply with the value read from ApiV1's token. Both methods treat any
 * status other than "0" in ApiV1's result map as failure and throw AppHttpException. The bizBody
 * and mode arguments choose between the Skey, Ukey and biz-body calls, and only the Ukey calls
 * receive the user id from AppUtils.
 */
package com.cydevio.security.moblie.http

import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import sdk.security.crypto.api.ApiV1

/**
 * api请求、响应加解密工具类
 */
object ApiCrypto {
    /**
     * 参数加密
     */
    @Throws(AppHttpException::class)
    fun encryptParams(json: JSONObject, bizBody: String?): String {
        val params = JSONObject()
        val userId: String = AppUtils.getUserId()
        // A null bizBody selects encryptBySkey with no user id; any non-null bizBody selects
        // encryptByUkey with the user id and that bizBody.
        val result = if (bizBody == null) {
            ApiV1.encryptBySkey(WZFrameApplication.getApplication(), null, json)
        } else {
            ApiV1.encryptByUkey(WZFrameApplication.getApplication(), userId, json, bizBody)
        }
        // Status is compared as the string "0", so a missing status fails as well.
        if ("0" != result["status"]) {
            throw AppHttpException()
        }
        // Only the token goes into the wrapper; the fields of the input json are not copied in.
        params.put("params", result["token"])
        return params.toString()
    }

    /**
     * 返回值解密
     */
    @Throws(AppHttpException::class)
    fun decryptResponse(content: String, mode: Int): String {
        // Starts as the raw content so that replies which are not JSON objects, or have no
        // response_body, come back unchanged.
        var response = content
        try {
            val jsonObject = JSONObject(content)
            if (jsonObject.has("response_body")) {
                val encryptBody = jsonObject.getString("response_body")
                val resultMap: Map<String, String?>
                // Modes 0 and 1 match the interceptor's selectMode values; any other value, such
                // as -1, takes the decryptBizBody branch.
                resultMap = when (mode) {
                    0 -> {
                        ApiV1.decryptBySkey(WZFrameApplication.getApplication(), encryptBody)
                    }
                    1 -> {
                        val userId: String = AppUtils.getUserId()
                        ApiV1.decryptByUkey(WZFrameApplication.getApplication(), userId, encryptBody)
                    }
                    else -> {
                        // decryptBizBody gives no status, so a map with status "0" is built to let
                        // the shared check below pass.
                        val bizBodyDecContent = ApiV1.decryptBizBody(WZFrameApplication.getApplication(),
                            arrayOf(encryptBody)
                        )
                        val map = HashMap<String, String>()
                        map["status"] = "0"
                        map["token"] = bizBodyDecContent
                        map
                    }
                }
                if ("0" != resultMap["status"]) { // 解密失败
                    throw AppHttpException()
                }
                val bodyStr = resultMap["token"]
                //处理解密后的response。
                jsonObject.put("response_body", JSONTokener(bodyStr).nextValue())
                response = jsonObject.toString()
            }
        } catch (e: JSONException) {
            // A JSONException from any step is only printed, and the original content is returned.
            e.printStackTrace()
        }
        return response
    }

}
