/*
 * Response holder for a list of message entries with a separate total.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean extends BaseBean implements Serializable{
    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * Separate from rows, so it need not match rows.size().
         */
        public int total;
        public List<MessageList> rows;

        public static class MessageList implements Serializable{
            public String appId;
            public String applicationName;
            public String applicationIcon;
            public String title;
            public String content;
            public long createTime;
            /**
             * Reads 0 when never assigned; summing it over rows gives a combined count.
             */
            public int unreadCount;
        }
    }
}
