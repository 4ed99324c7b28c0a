/*
 * Generic callback receiving a parsed bean with response info, or an error.
 */
package com.ralrinia.wangzai.net.callback;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;

public interface BeanCallback<B> {
  void onSuccess(B bean, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
