/*
 * Application subclass that passes a fixed list of build settings to applyConfig, and does so
 * before calling the inherited onCreate.
 */
package com.ralrinia.wangzai;

import com.ralrinia.wangzai.frame.app.WZFrameApplication;

public class WZShellApplication extends WZFrameApplication {
    @Override
    public void onCreate() {
        applyConfig(false,"com.ralrinia.wangzai","release","ExampleCo",39,"1.2.6",0,false,false,false,true,"ExampleCo",false,false, true);
        super.onCreate();
    }
}
