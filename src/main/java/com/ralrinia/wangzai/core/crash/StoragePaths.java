/*
 * Returns the folder path for a given subfolder under a fixed app directory on external storage,
 * always ending in a slash, and creates the folder first if it is missing.
 */
package com.ralrinia.wangzai.core.crash;

import android.os.Environment;

import java.io.File;

/**
 * 文件存储的路径
 */
public class StoragePaths {
    /**
     * @param subFolder 存储的 文件夹路径
     */
    public static String getStorageDir(String subFolder) {
        String filePath = Environment.getExternalStorageDirectory() + "/exampleco/exampleapp/" + subFolder + "/";
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return filePath;
    }
}
