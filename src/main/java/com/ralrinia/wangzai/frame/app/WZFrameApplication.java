package com.ralrinia.wangzai.frame.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cydevio.security.moblie.activitys.log.Logger;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.core.crash.CrashHandler;
import com.ralrinia.wangzai.frame.component.ComponentManager;
import com.ralrinia.wangzai.monitoring.core.DailyStayManager;
import com.ralrinia.wangzai.monitoring.core.SdkInitializer;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.WZXLogPolicy;
import com.tencent.mars.xlog.Xlog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: build values, the list of live activities and the start-up.
 */
public class WZFrameApplication extends Application {
    /**
     * After the app was this long in the background, the next activity start asks for the lock.
     */
    public static final long SESSION_TIMEOUT = 5 * 60 * 1000L;

    public static WZFrameApplication application;
    /**
     * Live activities, oldest first; actList and activityStack are the same list.
     */
    public static final List<Activity> actList = new ArrayList<>();
    public static final List<Activity> activityStack = actList;
    /**
     * When an activity last stopped (0: none has yet).
     */
    public static long lastStopTime;

    private static int startedCount = 0;
    private static boolean filesUploaded = false;

    /**
     * Stores the build values. The 15 arguments in order: DEBUG, APPLICATION_ID, BUILD_TYPE,
     * FLAVOR, VERSION_CODE, VERSION_NAME, intSettingF, isTest, allowScreenshot,
     * sampleComponentEnabled, isProduction, appChannel, uat (the monitor's test server),
     * logcatEnabled (Logger's logcat copy), reportEnabled (app starts, stays and crash files
     * reported to the monitor).
     */
    protected void applyConfig(boolean debug, String applicationId, String buildType, String flavor,
                               int versionCode, String versionName, int intSettingF,
                               boolean isTest, boolean allowScreenshot, boolean sampleComponentEnabled,
                               boolean isProduction, String appChannel, boolean uat,
                               boolean logcatEnabled, boolean reportEnabled) {
        GlobalSettings.isDebug = debug;
        GlobalSettings.applicationId = applicationId;
        GlobalSettings.BUILD_INFO = buildType;
        GlobalSettings.appFlavor = flavor;
        GlobalSettings.VERSION_CODE = versionCode;
        GlobalSettings.VERSION_NAME = versionName;
        GlobalSettings.intSettingF = intSettingF;
        GlobalSettings.isTest = isTest;
        GlobalSettings.allowScreenshot = allowScreenshot;
        GlobalSettings.sampleComponentEnabled = sampleComponentEnabled;
        GlobalSettings.isProduction = isProduction;
        GlobalSettings.appChannel = appChannel;
        GlobalSettings.uat = uat;
        GlobalSettings.logcatEnabled = logcatEnabled;
        GlobalSettings.reportEnabled = reportEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // A process has one Application; where it is created anew in the same process (tests on
        // the JVM), the activities counted belong to the one before.
        actList.clear();
        startedCount = 0;
        lastStopTime = 0;
        filesUploaded = false;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        CrashHandler.getInstance().init(this);
        Logger.enabled = GlobalSettings.logcatEnabled;
        // Logger's lines go to this process's log folder (one file a day), which feedback uploads.
        Xlog.appenderOpen(GlobalSettings.isDebug ? Xlog.LEVEL_DEBUG : Xlog.LEVEL_INFO, Xlog.AppenderModeAsync,
                WZXLogPolicy.getCacheDir(this), WZXLogPolicy.getLogProcessDir(this), "wangzai", 0, "");
        Log.setLogImp(new Xlog());
        // Also starts OkGo, which the portal requests use too; the monitor's app id is this app's id.
        SdkInitializer.init(this, GlobalSettings.applicationId, GlobalSettings.uat);
        ComponentManager.getInstance().notifyApplicationCreate();
    }

    public static WZFrameApplication getInstance() {
        return application;
    }

    public static WZFrameApplication getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return actList.isEmpty() ? null : actList.get(actList.size() - 1);
    }

    /**
     * True while at least one activity is started, i.e. the app is in the foreground.
     */
    public static boolean hasStartedActivity() {
        return startedCount > 0;
    }

    /**
     * True when the app comes back after more than SESSION_TIMEOUT in the background. Activities
     * ask in onStart, before their start is counted.
     */
    public static boolean isSessionExpired() {
        return startedCount == 0 && lastStopTime > 0
                && System.currentTimeMillis() - lastStopTime > SESSION_TIMEOUT;
    }

    public static void exitApp() {
        for (Activity activity : new ArrayList<>(actList)) {
            activity.finish();
        }
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            actList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1 && GlobalSettings.reportEnabled) {
                // The app comes to the foreground: one more start to report.
                DailyStayManager.getInstance().appendStayTimestamp();
                DailyStayManager.getInstance().bindActivity(activity, null);
                if (!filesUploaded) {
                    // Crash files left by earlier runs, once per launch.
                    filesUploaded = true;
                    DailyStayManager.getInstance().refreshActivity(activity, null);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (GlobalSettings.reportEnabled) {
                DailyStayManager.getInstance().markPageStart();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (GlobalSettings.reportEnabled) {
                DailyStayManager.getInstance().saveDailyStay(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            lastStopTime = System.currentTimeMillis();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            actList.remove(activity);
        }
    }
}
