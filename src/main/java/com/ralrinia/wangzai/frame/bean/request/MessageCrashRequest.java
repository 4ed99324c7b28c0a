package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

/**
 * JSON body of MessageStatusRequest (crashMessageUrl): a problem reported against one message.
 */
public class MessageCrashRequest implements Serializable {
    private String messageId;
    private String remark;
    private String status;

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
