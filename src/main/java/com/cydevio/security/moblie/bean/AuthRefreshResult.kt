/*
 * Holds a nullable Result, a verify flag and an optional error message.
 */
package com.cydevio.security.moblie.bean

data class AuthRefreshResult(
        var result: Result? = null,
        var needVerify: Boolean = false,
        // error message
        var errorMsg: String? = null
)
