/*
 * Pairs an authcode string with an integer time; both are read-only.
 */
package com.cydevio.security.moblie.bean

data class EtokenInfo(
    val authcode: String,
    val time: Int
)
