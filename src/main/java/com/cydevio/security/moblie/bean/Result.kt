/*
 * Holds token, accessTicket and appScheme, each read-only and possibly null.
 */
package com.cydevio.security.moblie.bean

data class Result(
    val token: String?,
    val accessTicket: String?,
    val appScheme: String?
)
