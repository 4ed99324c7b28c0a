/*
 * Response holder whose data has one isManager flag, false when never assigned.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class StationConfigBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public boolean isManager;

    }
}
