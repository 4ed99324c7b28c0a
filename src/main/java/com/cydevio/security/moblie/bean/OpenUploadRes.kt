/*
 * Holds one read-only imageId string; equality compares only that value.
 */
package com.cydevio.security.moblie.bean

data class OpenUploadRes(
     val imageId: String
)
