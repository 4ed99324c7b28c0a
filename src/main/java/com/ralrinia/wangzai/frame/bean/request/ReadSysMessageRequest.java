package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

/**
 * JSON body of SysMessageReadRequest (readSysMessageUrl): marks the messages of one app read.
 */
public class ReadSysMessageRequest implements Serializable {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
