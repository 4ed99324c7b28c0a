/*
 * Sends one app-start time string to the server and relays the outcome to a caller-supplied
 * BaseCallback. The constructor stores the Context and listener; reportAppStartTime builds a fresh
 * AppStartTask, sets the time on it, and starts a JSON request whose ResultCallback forwards
 * onMessage, onFailure and onSuccess unchanged to that listener.
 */
package com.ralrinia.wangzai.network.reporter;

import android.content.Context;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.network.callback.ResultCallback;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;
import com.ralrinia.wangzai.network.listener.BaseCallback;
import com.ralrinia.wangzai.network.task.AppStartTask;

public class AppStartReporter {

    private Context context;
    private BaseCallback callback;

    public AppStartReporter(Context context, BaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A new task is built on every call, so repeated reports share no request state.
     */
    public void reportAppStartTime(String startTime) {
        AppStartTask task = new AppStartTask();
        task.setStartTime(startTime);
        task.requestJson(context, true, "", new ResultCallback<BaseBean>() {
                    @Override
                    public void onMessage(String message) {
                        callback.onMessage(message);
                    }

                    @Override
                    public void onFailure(CallbackInfo info, Exception e) {
                        callback.onFailure(info, e);
                    }

                    @Override
                    public void onSuccess(BaseBean bean, CallbackInfo info) {
                        callback.onSuccess(bean, info);
                    }
                });
    }

}
