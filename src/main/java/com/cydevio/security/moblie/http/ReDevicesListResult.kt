package com.cydevio.security.moblie.http

/***
 * 获取设备列表
 */
internal suspend fun reDevicesListResult() = unwrapApiResponse(
    RetrofitClient.instance.createService()
        .getDeviceList("", "", "")
).deviceinfos
