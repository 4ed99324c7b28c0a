package com.ralrinia.wangzai;

import com.ralrinia.wangzai.monitoring.core.config.UrlConfig;

import server.StandInServer;

/**
 * The app as the tests start it (robolectric.properties): its monitor setting points at the
 * stand-in server on this machine before the start-up reads it, so no test reports elsewhere.
 */
public class StandInShellApplication extends WZShellApplication {
    @Override
    public void onCreate() {
        UrlConfig.BASE_URL = StandInServer.start(0);
        super.onCreate();
    }
}
