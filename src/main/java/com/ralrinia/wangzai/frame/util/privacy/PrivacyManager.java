/*
 * Keeps one boolean flag in private SharedPreferences; agree sets it and isAgreed reads it, both
 * through the application context.
 */
package com.ralrinia.wangzai.frame.util.privacy;

import android.content.Context;

import com.ralrinia.wangzai.frame.app.WZFrameApplication;

/**
 * Keeps the user's consent to the privacy policy.
 */
public class PrivacyManager {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public static void agree() {
        WZFrameApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREED, true).apply();
    }

    public static boolean isAgreed() {
        // Reads false until agree has run, so a fresh install or cleared data counts as not
        // agreed.
        return WZFrameApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }
}
