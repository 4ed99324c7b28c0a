package com.cydevio.security.moblie.http

/***
 * 获取应用信息
 */
internal suspend fun reAppInfoResult() = unwrapApiResponse(
    RetrofitClient.instance.createService()
        .getAppList("", "")
)
