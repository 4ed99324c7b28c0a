package com.cydevio.security.moblie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cydevio.security.moblie.activitys.SplashAct;
import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.component.main.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import security.sdk.user.store.DB;
import server.StandInServer;

/**
 * The README's start command (`mvn -B -ntp test -Dtest=StartApp`): the app under Robolectric with the
 * stand-in server on 127.0.0.1, started from its launcher, SplashAct, once for a device with no bound
 * user and once for a bound one; it prints each screen reached (activity and visible texts).
 * Not a test of its own: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // frames run only as the clock is moved on, so a screen's endless animation can't hold the start
        ShadowChoreographer.setPaused(true);
        // the tests' application (StandInShellApplication) has pointed the app at the stand-in server
        System.out.println("stand-in server: " + StandInServer.baseUrl());

        System.out.println("== no user bound on this device");
        launch();
        // bound as the binding screen leaves it after activation
        AppUtils.INSTANCE.putPreference("userid", "u1001");
        DB.addUser(RuntimeEnvironment.getApplication(), "u1001");
        System.out.println("== user u1001 bound");
        launch();
    }

    private static void launch() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        print(splash);
        // before the privacy agreement is recorded (by the home screen), the start asks for it: 同意
        DialogFragment agreement = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("customDialog");
        if (agreement != null) {
            List<String> texts = new ArrayList<>();
            collect(agreement.requireView(), texts);
            System.out.println("privacy agreement: " + texts);
            agreement.requireView().findViewById(IdRes.sureTv).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return;
        }
        Activity reached = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(reached);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
