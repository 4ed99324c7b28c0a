package com.cydevio.security.moblie.bean

import com.ralrinia.wangzai.config.GlobalSettings

/**
 * status         升级状态
 * msg            升级返回信息
 * latest         最新版本号
 * force_update   是否强制升级
 * description    升级描述
 * apk_url        apk下载路径
 */

data class VersionInfo(val status: Int,
                       val msg: String,
                       val latest: String,
                       val force_update: Int,
                       val description: String,
                       val apk_url: String,
                       val bindingOTP: Boolean
) {
    /**
     * True only when latest is a positive integer above GlobalSettings.VERSION_CODE. For example,
     * latest "12" against versionCode 11 gives true. force_update is not checked here.
     */
    fun needUpdate(): Boolean {
        // A non-numeric latest such as "1.2.0" throws here and is treated as no update.
        try {
            val latestInt = latest.toInt()
            if (latestInt > 0 && latestInt > GlobalSettings.VERSION_CODE) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
