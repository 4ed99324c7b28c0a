/*
 * Marks one message as read by posting its id as JSON to ApiUrls.readMessageUrl, replying with a
 * BaseBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.ReadMessageRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class MessageReadRequest extends BaseProtocol<BaseBean>{
    private String messageId;

    @Override
    public String getUrl() {
        return ApiUrls.readMessageUrl;
    }

    @Override
    public String getJsonBody() {
        // The id is wrapped in a ReadMessageRequest bean built per call, so the body is that
        // bean's JSON rather than a bare string.
        ReadMessageRequest extraBody = new ReadMessageRequest();
        extraBody.setMessageId(messageId);
        return GsonHolder.getInstance().getGson().toJson(extraBody);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
