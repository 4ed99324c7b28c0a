/*
 * Receives a BaseBean result or an error; BaseLoadPresenter and SubmitPresenter both report
 * through it.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface BaseLoadListener {
  void onBaseLoaded(BaseBean bb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
