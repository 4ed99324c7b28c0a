/*
 * Sends a caller-built ReserveMeetingRoomRequest as JSON to ApiUrls.meetingRoomUrl and reads the
 * reply as a MeetingDetailBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;
import com.ralrinia.wangzai.frame.bean.request.ReserveMeetingRoomRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class MeetingRoomReserveRequest extends BaseProtocol<MeetingDetailBean>{
    private ReserveMeetingRoomRequest reservation;


    @Override
    public String getUrl() {
        return ApiUrls.meetingRoomUrl;
    }

    @Override
    public String getJsonBody() {
        // Unlike the other JSON requests, the caller supplies the bean. Only its reference is
        // stored, so changes made to that object before this call show up in the body.
        return GsonHolder.getInstance().getGson().toJson(reservation);
    }

    public void setReservation(ReserveMeetingRoomRequest reservation) {
        this.reservation = reservation;
    }
}
