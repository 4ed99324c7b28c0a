/*
 * Response holder for a list of messages, each with read and selection state and an optional
 * payload.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class MessageNextListBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int total;
        public List<MessageList> rows;

        public static class MessageList implements Serializable {
            public boolean isRead;
            public long messageId;
            public String title;
            public String content;
            public long createTime;
            /**
             * An int, unlike the boolean isRead beside it, so a selection test has to compare
             * against a chosen value; it reads 0 when unset.
             */
            public int isSelect;
            public Payload payload;

            /**
             * Same fields as MessageDetailBean's Payload but a separate class, so values move
             * between them only by copying fields.
             */
            public static class Payload implements Serializable {
                public String title;
                public String type;
                public String operationId;
                public String operationValue;

                public String msgContent;
                  public String source;
                  public String content;
                  public String applicationName;
                  public String createTime;
            }
        }
    }
}
