/*
 * Mutable parameter holder whose source, size type, maximum size and string-to-string extras map
 * are all nullable and default to null.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class MediaRequestParams(
    var source: String? = null,
    var sizeType: String? = null,
    var maxSize: Int? = null,
    var extraParams: Map<String, String>? = null
) {
    override fun toString(): String =
        "AudioBean(source=$source, sizeType=$sizeType, maxSize=$maxSize, extraParams=$extraParams)"
}
