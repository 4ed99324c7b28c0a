// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served): written to logcat
// through android.util.Log under an "xlog/" tag.
package com.tencent.mars.xlog;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i("xlog/" + tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d("xlog/" + tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e("xlog/" + tag, msg);
    }
}
