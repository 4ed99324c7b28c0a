/*
 * Passes a Uri to UriToFilePath.getFilePath and returns its path or null.
 */
package com.ralrinia.wangzai.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

object FilePathHelper {
    @SuppressLint("NewApi")
    fun getFilePath(context: Context, uri: Uri): String? =UriToFilePath.getFilePath(context,uri)
}
