package com.ralrinia.wangzai.network.listener;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;

/**
 * 事件监听，和服务交互
 */
public interface BaseCallback {
    /**
     * 返回的信息
     *
     * @param message 返回信息
     */
    void onMessage(String message);

    /**
     * 成功后的回调
     *
     * @param bean 服务返回的bean类
     * @param info 回调信息
     */
    void onSuccess(BaseBean bean, CallbackInfo info);

    /**
     * 失败后的回调
     *
     * @param info 回调信息
     * @param e    e
     */
    void onFailure(CallbackInfo info, Exception e);

}
