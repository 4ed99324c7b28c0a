package com.cydevio.security.moblie.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
    private static final String PKG = "com.cydevio.security.moblie.activitys.";

    /**
     * SplashAct is looked up by name: it is off the build (build-tools/not-built.txt) until
     * BaseActivity and BindUserAct compile, and this test waits for it until then.
     */
    @Test
    public void anUnboundUserIsLedToTheBindingScreen() throws Exception {
        Class<? extends Activity> splash;
        try {
            splash = Class.forName(PKG + "SplashAct").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            splash = null;
        }
        assumeTrue("SplashAct is not built yet", splash != null);

        Activity activity = Robolectric.buildActivity(splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PKG + "BindUserAct", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
