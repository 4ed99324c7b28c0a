/*
 * Pairs a token string with its expireTs value, which is typed as java.lang.Integer rather than
 * Kotlin Int.
 */
package com.cydevio.security.moblie.bean

data class WebviewResult(val token: String,
                         val expireTs: Integer) {
}
