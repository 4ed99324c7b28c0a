/*
 * Reads a text asset into one string. Lines are appended without their line separators, so "a\nb"
 * becomes "ab". If the asset cannot be opened or read, the stack trace is printed and whatever was
 * read so far, possibly an empty string, is returned.
 */
package com.ralrinia.wangzai.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(String file, Context context) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(file)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
