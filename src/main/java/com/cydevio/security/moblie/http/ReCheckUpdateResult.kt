package com.cydevio.security.moblie.http

/***
 * 应用升级
 */
internal suspend fun reCheckUpdateResult() = unwrapApiResponse(
    RetrofitClient.instance.createService()
        .checkAppUpdate("", "")
)
