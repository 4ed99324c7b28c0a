// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (not served): appenderOpen names the
// log folder and the file name prefix; each line at or above the level is then appended at once
// (whatever the mode), as plain text, to that day's file there, named as xlog names it:
// prefix_yyyyMMdd.xlog. The cache folder is only created; no encryption, cache days or clean-up.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 4;
    public static final int AppenderModeAsync = 0;

    private static int level;
    private static String logDir;
    private static String namePrefix;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix,
                                    int cacheDays, String pubkey) {
        new File(cacheDir).mkdirs();
        new File(logDir).mkdirs();
        Xlog.level = level;
        Xlog.logDir = logDir;
        namePrefix = nameprefix;
    }

    @Override
    public void log(int lvl, String tag, String msg) {
        if (lvl < level) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        synchronized (Xlog.class) {
            File file = new File(logDir, namePrefix + "_" + day + ".xlog");
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                w.write("[" + "VDIWEF".charAt(lvl) + "][" + time + "][" + tag + "] " + msg + "\n");
            } catch (IOException ignored) {
                // a line that cannot be written is lost, as when xlog's appender fails
            }
        }
    }
}
