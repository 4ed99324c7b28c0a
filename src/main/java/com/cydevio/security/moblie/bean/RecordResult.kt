/*
 * Pairs a required recording path with a file value that may be null.
 */
package com.cydevio.security.moblie.bean

data class RecordResult(
    var path :String,
    var file :String?
)
