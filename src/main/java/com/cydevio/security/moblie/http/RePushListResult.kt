package com.cydevio.security.moblie.http

/***
 * 推送列表
 */
internal suspend fun rePushListResult() = unwrapApiResponse(
    RetrofitClient.instance.createService()
        .getAuthList("", "", "")
)
