package com.ralrinia.wangzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.core.crash.CrashHandler;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WZShellApplicationTest {
    @Test
    public void manifestApplicationStartsWithItsBuildValues() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WZShellApplication);
        assertSame(RuntimeEnvironment.getApplication(), WZFrameApplication.getInstance());
        assertEquals("com.ralrinia.wangzai", GlobalSettings.applicationId);
        assertEquals(39, GlobalSettings.VERSION_CODE);
        assertTrue(GlobalSettings.isProduction);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
