/*
 * Wraps Environment's check of whether the primary shared storage can be removed.
 */
package com.ralrinia.wangzai.logging;

import android.os.Environment;

public class ExternalStorageUtil {
    /**
     * 外部存储是否可移除（如 SD 卡）
     */
    public static boolean isStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
