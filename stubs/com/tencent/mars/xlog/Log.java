// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served): written to logcat
// through android.util.Log under an "xlog/" tag, and to the LogImp set (Xlog, once its appender
// is open).
package com.tencent.mars.xlog;

public class Log {

    /** What Xlog implements here: one line at an Xlog.LEVEL_* level. */
    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        android.util.Log.i("xlog/" + tag, msg);
        write(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d("xlog/" + tag, msg);
        write(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e("xlog/" + tag, msg);
        write(Xlog.LEVEL_ERROR, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.log(level, tag, msg);
        }
    }
}
