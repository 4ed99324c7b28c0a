package com.ralrinia.wangzai.util

import com.ralrinia.wangzai.frame.app.WZFrameApplication

object FileCacheUtil {
    private const val MAX_AGE = 7 * 24 * 60 * 60 * 1000L

    /**
     * Deletes files in the app's cache directory that have not changed for a week; run before
     * each download so old downloads do not pile up.
     */
    @JvmStatic
    fun cleanOldFiles() {
        val now = System.currentTimeMillis()
        WZFrameApplication.getAppContext()?.cacheDir?.listFiles()
            ?.filter { it.isFile && now - it.lastModified() > MAX_AGE }
            ?.forEach { it.delete() }
    }
}
