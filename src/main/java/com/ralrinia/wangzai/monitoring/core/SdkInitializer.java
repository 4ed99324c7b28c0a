/*
 * Sets up process-wide monitoring state. It stores the app, the app id and the chosen server base
 * URL in AppState, initializes the HTTP client and key-value storage, and deletes main log files
 * older than seven days. setServiceToken fills the token that request headers read later.
 */
package com.ralrinia.wangzai.monitoring.core;

import android.app.Application;

import com.ralrinia.wangzai.monitoring.core.config.UrlConfig;
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState;
import com.ralrinia.wangzai.logging2.LogPathProvider;
import com.ralrinia.wangzai.monitor.sdk.utils.MMKVUtil;

import java.io.File;

public class SdkInitializer {
    public static void init(Application app,String appId,Boolean uat) {
        AppState.application= app;
        com.lzy.okgo.OkGo.getInstance().init(app);
        // 每次调用都会设置为启用状态
        AppState.enabled=true;
        AppState.appId=appId;
        // false selects the production base URL and true selects the UAT one.
        if(!uat){
            AppState.baseUrl= UrlConfig.BASE_URL;
        }else{
            AppState.baseUrl= UrlConfig.UAT_BASE_URL;
        }
        cleanOldLogs(app);
        MMKVUtil.init(app);
    }
    public static void setServiceToken(String serviceToken) {
        AppState.serviceToken=serviceToken;
    }
    private static void cleanOldLogs(Application app) {
        // Only files directly inside the mainLog folder under the provider's log directory are
        // checked.
        String basePath = LogPathProvider.getLogDir(app)+"/mainLog";
        File logDir=new File(basePath);
        if(logDir.exists()){
            File[] files=logDir.listFiles();
            if(files!=null&&files.length>0){
                for(File file:files){
                    // The limit is 7*24*3600*1000 = 604,800,000 ms. That fits in an int, so the
                    // int product does not overflow.
                    if(System.currentTimeMillis()-file.lastModified()>7*24*3600*1000){
                        file.delete();
                    }
                }
            }
        }
    }



}
