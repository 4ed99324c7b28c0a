/*
 * Checks that Robolectric starts the manifest's application as a WZShellApplication that registers
 * itself with WZFrameApplication and installs CrashHandler as the default uncaught-exception
 * handler. It also checks that the application tracks a started MainActivity as current and keeps
 * it on its activity stack. A second test checks that a line logged after the start lands in that
 * day's xlog file in the process log folder.
 */
package com.ralrinia.wangzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydevio.security.moblie.activitys.log.Logger;

import com.ralrinia.wangzai.component.sample.MainActivity;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.core.crash.CrashHandler;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState;
import com.tencent.mars.xlog.WZXLogPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WZShellApplicationTest {
    @Test
    public void manifestApplicationStartsAndTracksItsActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WZShellApplication);
        assertSame(RuntimeEnvironment.getApplication(), WZFrameApplication.getInstance());
        // The application id and version code come from GlobalSettings as set by the build, so
        // changing either means changing these expected values.
        assertEquals("com.ralrinia.wangzai", GlobalSettings.applicationId);
        assertEquals(39, GlobalSettings.VERSION_CODE);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // the start is reported to the monitor: the stand-in server here
        AppState.baseUrl = StandInServer.start(0);
        // setup() runs create, start and resume, which is when the application's lifecycle
        // tracking sees the activity.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, WZFrameApplication.getCurrentActivity());
        assertTrue(WZFrameApplication.hasStartedActivity());
        assertTrue(WZFrameApplication.activityStack.contains(activity));
    }

    @Test
    public void afterTheStartLogLinesLandInTodaysFileOfTheProcessLogFolder() throws Exception {
        Logger.info("wz", "a line after the start");
        // The file name is "wangzai_" plus today's date as yyyyMMdd in the default time zone, with
        // the .xlog extension.
        File today = new File(WZXLogPolicy.getLogProcessDir(RuntimeEnvironment.getApplication()),
                "wangzai_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xlog");
        // The file is read straight after the call, so the line has to reach disk at once, written
        // as "[tag] message".
        assertTrue(new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8).contains("[wz] a line after the start"));
    }
}
