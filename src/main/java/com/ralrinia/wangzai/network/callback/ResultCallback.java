package com.ralrinia.wangzai.network.callback;

import com.ralrinia.wangzai.network.callback.info.CallbackInfo;

/**
 * 请求结果回调接口
 *
 */
public interface ResultCallback<BEAN> {
    /**
     * 返回提示信息
     *
     * @param message 提示信息
     */
    void onMessage(String message);

    /**
     * 解析成功时回调
     *
     * @param info 回调状态信息
     * @param output 回调解析成功的bean
     */
    void onSuccess(BEAN output, CallbackInfo info);

    /**
     * 解析失败时回调
     *
     * @param info 回调状态信息
     * @param e 其他异常
     */
    void onFailure(CallbackInfo info, Exception e);
}
