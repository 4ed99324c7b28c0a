/*
 * Response holder whose data has one isNotifier flag, false when never assigned.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class MeetingConfigBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public boolean isNotifier;

    }
}
