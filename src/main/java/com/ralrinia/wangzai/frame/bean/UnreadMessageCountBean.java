/*
 * Response holder whose data carries one count, 0 when never assigned.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class UnreadMessageCountBean extends BaseBean implements Serializable{
    public DataBean data;

    public static class DataBean implements Serializable{
        public int count;
    }
}
