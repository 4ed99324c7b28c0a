/*
 * Fetches one meeting's details, as a MeetingDetailBean, from ApiUrls.meetingRoomUrl with the
 * meeting id appended as a path segment.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class MeetingDetailRequest extends BaseProtocol<MeetingDetailBean>{
    private String meetingId;

    @Override
    public String getUrl() {
        // An unset meetingId yields a trailing "/null".
        return ApiUrls.meetingRoomUrl+"/"+meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
