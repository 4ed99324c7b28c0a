/*
 * Contract for a pluggable module: it is told when the application is created, and it answers
 * Bundle messages through a ResultCallback.
 */
package com.ralrinia.wangzai.frame.component;

import android.content.Context;
import android.os.Bundle;

import com.ralrinia.wangzai.frame.lib.common.Error;
import com.ralrinia.wangzai.frame.lib.common.callback.ResultCallback;

public interface Component {
    void onApplicationCreate();

    void handleMessage(Context context, Bundle data, ResultCallback<Bundle, Error> cb);
}
