/*
 * Addresses one record by appending its id to ApiUrls.messageUrl, the same base
 * MessageDetailRequest uses, and reads the reply as a plain BaseBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class RecordByIdRequest extends BaseProtocol<BaseBean>{
    private String recordId;

    @Override
    public String getUrl() {
        return ApiUrls.messageUrl+"/"+recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
