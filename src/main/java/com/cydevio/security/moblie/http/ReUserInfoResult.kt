package com.cydevio.security.moblie.http

/***
 * 获取用户信息
 */
internal suspend fun reUserInfoResult() = unwrapApiResponse(
    RetrofitClient.instance.createService()
        .getUserInfo("", "")
)
