/*
 * Unchecked exception carrying only a message; unlike ApiException it extends RuntimeException.
 */
package com.cydevio.security.moblie.http

class AuthException(val msg: String) : RuntimeException(msg)
