package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

/**
 * JSON body of ServiceTokenFetchRequest (reportPushIdUrl): the device's push id.
 */
public class ServiceTokenRequest implements Serializable {
    private String pushId;

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
