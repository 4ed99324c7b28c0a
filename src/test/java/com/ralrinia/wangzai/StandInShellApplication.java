package com.ralrinia.wangzai;

import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.common.config.GlobalDynamicSetting;
import com.ralrinia.wangzai.monitoring.core.config.UrlConfig;

import server.StandInServer;

/**
 * The app as the tests start it (robolectric.properties): its server settings (monitor, portal
 * base_url, identity API and upload host) point at the stand-in server on this machine before the
 * start-up reads them, so no test reaches elsewhere.
 */
public class StandInShellApplication extends WZShellApplication {
    @Override
    public void onCreate() {
        // each test starts on fresh seed data, at the address the app's first settings were given
        String base = StandInServer.restart();
        UrlConfig.BASE_URL = base;
        GlobalDynamicSetting.getInstance().serverUrl = base + "/";
        GlobalDynamicSetting.getInstance().uploadUrl = base + "/";
        super.onCreate();
        AppUtils.INSTANCE.putPreference("base_url", base);
    }
}
