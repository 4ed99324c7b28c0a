/*
 * refresh_token may be null and reassigned; expires_in is a fixed Int.
 */
package com.cydevio.security.moblie.bean

@NoArgOpenDataClass
data class GetRefreshTokenBean(
    var refresh_token: String?,
    val expires_in: Int
)
