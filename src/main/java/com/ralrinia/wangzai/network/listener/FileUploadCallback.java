package com.ralrinia.wangzai.network.listener;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;

import okhttp3.Response;

/**
 * 事件监听，和服务交互
 */
public interface FileUploadCallback {
    /**
     * 返回的信息
     *
     * @param message msg
     */
    void onMessage(String message);

    /**
     * 成功后的回调
     *
     * @param bean bean
     * @param response res
     */
    void onSuccess(BaseBean bean, Response response);

}
