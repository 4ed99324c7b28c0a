/*
 * Posts an action on an existing room order to ApiUrls.meetingRoomHandleUrl as JSON, replying with
 * a BaseBean. orderId, type and extend are copied into a MeetingRoomHandleRequest bean only when
 * getJsonBody runs.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.MeetingRoomHandleRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class MeetingRoomOrderRequest extends BaseProtocol<BaseBean>{
    private String orderId;
    private String type;
    private String extend;

    @Override
    public String getUrl() {
        return ApiUrls.meetingRoomHandleUrl;
    }

    /**
     * The bean is rebuilt on every call, so setters called after one getJsonBody affect the next.
     * None of the three values is checked here, and unset ones reach the bean as null.
     */
    @Override
    public String getJsonBody() {
        MeetingRoomHandleRequest meetingRoomHandleRequest = new MeetingRoomHandleRequest();
        meetingRoomHandleRequest.setExtend(extend);
        meetingRoomHandleRequest.setOrderId(orderId);
        meetingRoomHandleRequest.setType(type);
        return GsonHolder.getInstance().getGson().toJson(meetingRoomHandleRequest);
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
