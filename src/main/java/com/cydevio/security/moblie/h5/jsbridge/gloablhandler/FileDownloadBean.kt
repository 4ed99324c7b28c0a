/*
 * Mutable holder for a download's url and file name, both optional and null by default.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class FileDownloadBean(
    var url: String? = null,
    var fileName: String? = null
) {
    override fun toString(): String = "DownloadFileBean(url=$url, fileName=$fileName)"
}
