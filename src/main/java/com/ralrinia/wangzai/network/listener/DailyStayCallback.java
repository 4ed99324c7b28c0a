package com.ralrinia.wangzai.network.listener;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;

/**
 * 事件监听，和服务交互
 */
public interface DailyStayCallback {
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
     * @param info info
     */
    void onSuccess(BaseBean bean, CallbackInfo info);

    /**
     * 失败后的回调
     *
     * @param info info
     * @param e    e
     */
    void onFailure(CallbackInfo info, Exception e);

}
