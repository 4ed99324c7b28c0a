/*
 * Request protocol for daily stay reports: BaseProtocol gets ApiPaths.DAILY_STAY_URL as the
 * endpoint and a JSON body holding the stored list.
 */
package com.ralrinia.wangzai.network.task;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayListRequest;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayRequest;
import com.ralrinia.wangzai.stats.GsonHolder;
import com.ralrinia.wangzai.monitoring.core.config.runtime.ApiPaths;
import com.ralrinia.wangzai.monitoring.core.network.BaseProtocol;

import java.util.List;

public class DailyStayTask extends BaseProtocol<BaseBean> {

    private List<DailyStayRequest> stays;

    @Override
    public String getJsonBody() {
        // Each call wraps the list in a DailyStayListRequest and serializes it with the Gson from
        // GsonHolder; a list set to null is passed into that wrapper as is.
        DailyStayListRequest request = new DailyStayListRequest();
        request.setList(stays);
        return GsonHolder.getInstance().getGson().toJson(request);
    }

    @Override
    public String getUrl() {
        return ApiPaths.DAILY_STAY_URL;
    }

    public void setStays(List<DailyStayRequest> stays) {
        this.stays = stays;
    }
}
