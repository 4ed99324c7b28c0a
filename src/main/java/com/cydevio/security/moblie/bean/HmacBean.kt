/*
 * Wraps a single non-null, read-only hmac string in a data class.
 */
package com.cydevio.security.moblie.bean

data class HmacBean (
    val hmac:String
)
