/*
 * Fetches a MessageDetailBean from ApiUrls.messageUrl with the message id appended as a path
 * segment; for example, "42" gives messageUrl + "/42".
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MessageDetailBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class MessageDetailRequest extends BaseProtocol<MessageDetailBean>{
    private String messageId;
    @Override
    public String getUrl() {
        // An unset messageId appends "null".
        return ApiUrls.messageUrl+"/"+messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
