/*
 * Reports a list of daily stay records and relays the result to a DailyStayCallback.
 * reportDailyStay wraps the list in a new DailyStayTask and starts a JSON request; the anonymous
 * ResultCallback passes messages, failures and successes straight through to the listener stored
 * by the constructor, mapping each ResultCallback method to the DailyStayCallback method of the
 * same name.
 */
package com.ralrinia.wangzai.network.reporter;

import android.content.Context;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayRequest;
import com.ralrinia.wangzai.network.callback.ResultCallback;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;
import com.ralrinia.wangzai.network.listener.DailyStayCallback;
import com.ralrinia.wangzai.network.task.DailyStayTask;

import java.util.List;

public class DailyStayReporter {

    private Context context;
    private DailyStayCallback callback;

    public DailyStayReporter(Context context, DailyStayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void reportDailyStay(List<DailyStayRequest> stays) {
        DailyStayTask task = new DailyStayTask();
        // The task keeps this list reference itself, not a copy; the list is read only when
        // getJsonBody serializes the request.
        task.setStays(stays);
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
