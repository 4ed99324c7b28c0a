/*
 * Checks that a crash passed to the default uncaught-exception handler is written as a single log
 * file containing the exception. The test then opens a page and refreshes DailyStayManager with
 * it, and polls for up to ten seconds until that file is deleted. Deletion of the file is the sign
 * that the log was sent.
 */
package com.ralrinia.wangzai.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.ralrinia.wangzai.monitoring.core.DailyStayManager;
import com.ralrinia.wangzai.tracker.core.util.LogFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void aCrashIsWrittenThenSentOnTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();

        // Calling the installed handler directly records the crash without throwing, so the test
        // thread carries on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
        File[] logs = new File(LogFileUtils.getLogDir(app)).listFiles();
        // Exactly one file is expected, so the log folder has to start empty in each test.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: test crash"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyStayManager.getInstance().refreshActivity(activity, null);
        long end = System.currentTimeMillis() + 10_000;
        // The file is polled every 20 ms, and the main looper is idled each round so that
        // callbacks posted by the send can run.
        while (logs[0].exists()) {
            assertTrue("crash log not sent", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
