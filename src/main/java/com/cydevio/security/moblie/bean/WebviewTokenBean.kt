/*
 * Holds a token string together with its expiry timestamp as one immutable value.
 */
package com.cydevio.security.moblie.bean

data class WebviewTokenBean(val token: String, val expireTs: Integer)
