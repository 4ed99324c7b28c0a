/*
 * Bundles four user fields; only token and phone may be null or reassigned.
 */
package com.cydevio.security.moblie.bean

data class CheckUserInfo(
    var token:String?,
    val employeenum: String,
    val email: String,
    var phone: String?
)
