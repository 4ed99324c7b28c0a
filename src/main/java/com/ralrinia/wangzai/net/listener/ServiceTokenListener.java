/*
 * Receives a ServiceTokenBean with its response info; it declares no error method.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.ServiceTokenBean;

public interface ServiceTokenListener {
  void onServiceTokenLoaded(ServiceTokenBean stb, ResponseInfo info);
}
