/*
 * Carries the single userIdKey string from a verification; the field is mutable.
 */
package com.cydevio.security.moblie.bean

data class VerifyResult(var userIdKey: String) {
}
