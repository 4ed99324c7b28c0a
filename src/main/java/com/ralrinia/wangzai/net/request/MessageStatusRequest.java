/*
 * Reports a status and a remark for one message to ApiUrls.crashMessageUrl as JSON, with a
 * BaseBean reply. getJsonBody copies messageId, remark and status into a MessageCrashRequest when
 * it runs.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.MessageCrashRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class MessageStatusRequest extends BaseProtocol<BaseBean>{
    private String messageId;
    private String remark;
    private String status;

    @Override
    public String getUrl() {
        return ApiUrls.crashMessageUrl;
    }

    @Override
    public String getJsonBody() {
        // The bean is built on every call from the current fields. None of the three values is
        // checked, so unset ones are passed to the bean as null.
        MessageCrashRequest messageCrashRequest = new MessageCrashRequest();
        messageCrashRequest.setMessageId(messageId);
        messageCrashRequest.setRemark(remark);
        messageCrashRequest.setStatus(status);
        return GsonHolder.getInstance().getGson().toJson(messageCrashRequest);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
