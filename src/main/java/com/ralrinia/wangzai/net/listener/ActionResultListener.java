/*
 * Receives ActionPresenter results: a BaseBean plus response info on success, otherwise response
 * info and the exception.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface ActionResultListener {
  void onActionSucceeded(BaseBean bb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
