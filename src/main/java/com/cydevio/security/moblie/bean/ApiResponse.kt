/*
 * Pairs a status code and message with a payload that may be null.
 */
package com.cydevio.security.moblie.bean

data class ApiResponse<T>(   //通用外壳
    val status: Int,
    val msg: String,
    val response_body: T?
)
