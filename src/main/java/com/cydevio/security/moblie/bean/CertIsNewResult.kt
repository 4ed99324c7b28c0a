/*
 * Holds one mutable Boolean, isNew, which callers set and read.
 */
package com.cydevio.security.moblie.bean

data class CertIsNewResult(
    var isNew: Boolean
)
