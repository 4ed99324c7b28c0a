/*
 * Groups a user id with optional qrCode, udid and ap values.
 */
package com.cydevio.security.moblie.bean

data class ActiveInfo(
    val userid: String,
    val qrCode: String?,
    val udid: String?,
    val ap: String?
)
