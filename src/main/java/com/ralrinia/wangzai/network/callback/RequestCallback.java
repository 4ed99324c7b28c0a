package com.ralrinia.wangzai.network.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求结果回调接口
 *
 */
public interface RequestCallback<BEAN> {
    /**
     * 返回提示信息
     *
     * @param message 提示信息
     */
    void onMessage(String message);

    /**
     * 解析成功时回调
     *
     * @param output json 解析成功的bean
     * @param call   网络请求接口
     */
    void onSuccess(BEAN output, Call call, Response response);

    /**
     * 解析失败时回调
     *
     * @param call     网络请求接口
     * @param response response
     * @param e        e
     */
    void onFailure(Call call, Response response, Exception e);

}
