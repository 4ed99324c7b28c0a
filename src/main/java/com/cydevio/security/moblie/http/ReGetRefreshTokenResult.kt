/*
 * Requests a token and, only when the response status equals 1000, stores its body in preferences
 * under "refresh_token".
 */
package com.cydevio.security.moblie.http

import com.cydevio.security.moblie.ext.AppUtils

/***
 * 获取并保存refresh_token
 */
internal suspend fun reGetRefreshTokenResult() {
    RetrofitClient.instance.createService()
        .generateToken("", "").apply {
            // On any other status nothing is stored, thrown or returned, so callers cannot tell
            // success from failure.
            if (1000 == status) {
                AppUtils.putPreference(
                    "refresh_token",
                    response_body!!
                )
            }
        }
}
