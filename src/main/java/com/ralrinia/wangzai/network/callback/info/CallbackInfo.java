/*
 * Setters and constructor have empty bodies, so any code, url, message or success value passed in
 * is dropped.
 */
package com.ralrinia.wangzai.network.callback.info;

/**
 * 请求回调信息，设置方法为空实现，不保存数据
 */
public class CallbackInfo {

    public CallbackInfo() {
    }

    public void setCode(int code) {
    }

    public void setUrl(String url) {
    }

    public void setMessage(String message) {
    }

    public void setSuccess(boolean success) {
    }
}
