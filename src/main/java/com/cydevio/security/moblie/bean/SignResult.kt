/*
 * Wraps a single mutable signResult string that may be null.
 */
package com.cydevio.security.moblie.bean

data class SignResult(
    var signResult : String?
)
