// Stand-in for com.mixpush.core.utils.a (not served; no public MixPush class has this name): the
// identity a push registration reports. Plain stand-in: no push platform is registered.
package com.mixpush.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class a {

    /** The application id: this app's package. */
    public static String c(Context context) {
        return context.getPackageName();
    }

    /** The device id. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's maker. */
    public static String b() {
        return Build.MANUFACTURER;
    }

    /** The push platform in use: none. */
    public static String d() {
        return "";
    }
}
