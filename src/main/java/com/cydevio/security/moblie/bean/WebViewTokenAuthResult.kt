/*
 * Holds an optional WebviewResult, a needVerify flag that defaults to false, and an optional error
 * message.
 */
package com.cydevio.security.moblie.bean

data class WebViewTokenAuthResult(var result: WebviewResult? = null,
                                  var needVerify: Boolean = false,
                                  var errorMsg: String? = null) {
}
