package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

/**
 * JSON body of MessageReadRequest (readMessageUrl): marks one message read.
 */
public class ReadMessageRequest implements Serializable {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
