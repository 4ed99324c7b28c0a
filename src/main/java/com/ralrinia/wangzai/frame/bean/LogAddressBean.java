/*
 * Response holder whose data carries one address string, null when never assigned.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class LogAddressBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable{
        public String address;
    }
}
