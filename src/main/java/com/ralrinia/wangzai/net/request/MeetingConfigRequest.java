/*
 * Points a request with no parameters at ApiUrls.meetingConfigUrl and types its reply as a
 * MeetingConfigBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MeetingConfigBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class MeetingConfigRequest extends BaseProtocol<MeetingConfigBean>{
    @Override
    public String getUrl() {
        return ApiUrls.meetingConfigUrl;
    }
}
