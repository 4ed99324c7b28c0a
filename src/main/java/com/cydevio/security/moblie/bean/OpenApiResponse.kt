/*
 * Generic envelope with an integer code, message text and a result that may be null.
 */
package com.cydevio.security.moblie.bean

data class OpenApiResponse<T>(
    val code: Int,
    val message: String,
    val result: T?
)
