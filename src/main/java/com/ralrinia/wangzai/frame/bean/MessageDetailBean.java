/*
 * Response holder for one message, with an optional nested payload that repeats title, content and
 * createTime.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class MessageDetailBean extends BaseBean implements Serializable{

    public DataBean data;

    public static class DataBean implements Serializable{
        public boolean isRead;
        public long messageId;
        public String title;
        public String content;
        public String createBy;
        public long createTime;

        /**
         * Null when absent; its createTime is a String while the outer one is a long, so the two
         * cannot be compared without parsing.
         */
        public Payload payload;

        public static class Payload implements Serializable{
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
