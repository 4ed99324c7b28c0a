/*
 * Serializable bean holding an array of application id strings; the getter returns the stored
 * array itself, not a copy.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class PostOfficeAppRequest implements Serializable {
    private String[] commonly;//：array，应用id
    public String[] getCommonly() {
        return commonly;
    }

    public void setCommonly(String[] commonly) {
        this.commonly = commonly;
    }
}
