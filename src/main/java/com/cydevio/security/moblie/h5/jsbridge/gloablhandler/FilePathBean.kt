package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class FilePathBean(
    val filePath: String,
) {
    /**
     * Log text labels this as DownloadFileBean, the same as FileDownloadBean.
     */
    override fun toString(): String = "DownloadFileBean(filePath=$filePath)"
}

/** The download handler's reply payload, `{"filePath": …}`. */
typealias FilePathResult = FilePathBean
