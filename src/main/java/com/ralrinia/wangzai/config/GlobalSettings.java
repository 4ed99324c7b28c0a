package com.ralrinia.wangzai.config;

/**
 * Build values of the app, filled once by WZFrameApplication.applyConfig before the start-up runs.
 */
public class GlobalSettings {
    public static boolean isDebug;
    public static String applicationId;
    /**
     * The build type, shown on the About screen after the version code.
     */
    public static String BUILD_INFO;
    public static String appFlavor;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static int intSettingF;
    public static boolean isTest;
    public static boolean isProduction;
    public static boolean allowScreenshot;
    public static String appChannel;
    public static boolean sampleComponentEnabled;
    public static boolean uat;
    public static boolean logcatEnabled;
    public static boolean reportEnabled;
}
