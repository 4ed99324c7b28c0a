package com.ralrinia.wangzai.net.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback that hands over the raw OkHttp call and response together with the parsed bean.
 */
public interface ResultCallback<BEAN> {
  /**
   * 成功
   *
   * @param bean     服务器返回的数据
   * @param call     请求返回的call
   * @param response 请求返回的response
   */
  void onSuccess( BEAN bean, Call call, Response response);

  /**
   * 失败
   *
   * @param call     请求返回的call
   * @param response 服务器返回的数据
   * @param t        失败的原因
   */
  void onFailure(Call call, Response response, Exception t);

}
