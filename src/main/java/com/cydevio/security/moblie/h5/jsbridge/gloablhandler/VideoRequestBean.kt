/*
 * Mutable request holder whose upload flag defaults to false, while source, size type, maximum
 * size and extras map are nullable and default to null.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class VideoRequestBean(
    var source: String? = null,
    var upload: Boolean = false,
    var sizeType: String? = null,
    var maxSize: Int? = null,
    var extraParams: Map<String, String>? = null,
) {
    override fun toString(): String =
        "VideoBean(source=$source, upload=$upload, sizeType=$sizeType, maxSize=$maxSize, extraParams=$extraParams)"
}
