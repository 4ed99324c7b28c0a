/*
 * Wraps one mutable Boolean, hasCert, with data-class value equality.
 */
package com.cydevio.security.moblie.bean

data class CertResult(var hasCert: Boolean)
