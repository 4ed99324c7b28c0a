/*
 * Request protocol for the app-start report: it supplies BaseProtocol with the endpoint
 * ApiPaths.DAILY_START_URL and a JSON body built from the stored start time.
 */
package com.ralrinia.wangzai.network.task;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.monitor.sdk.bean.request.AppStartTimeRequest;
import com.ralrinia.wangzai.stats.GsonHolder;
import com.ralrinia.wangzai.monitoring.core.config.runtime.ApiPaths;
import com.ralrinia.wangzai.monitoring.core.network.BaseProtocol;

public class AppStartTask extends BaseProtocol<BaseBean> {

    private String startTime;

    @Override
    public String getJsonBody() {
        // The body is rebuilt on each call, wrapping the current startTime in an
        // AppStartTimeRequest and converting it with the Gson from GsonHolder.
        AppStartTimeRequest request = new AppStartTimeRequest();
        request.setTimes(startTime);

        return GsonHolder.getInstance().getGson().toJson(request);
    }

    @Override
    public String getUrl() {
        return ApiPaths.DAILY_START_URL;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
