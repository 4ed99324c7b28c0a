/*
 * Exception pairing an integer status code with a message, which is also passed to the base
 * Exception.
 */
package com.cydevio.security.moblie.http

class ApiException(val status: Int, val msg: String) : Exception(msg)
