/*
 * Success-or-error listener for a BaseBean result, with each path also carrying the response info.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface BaseOperationListener {
  void onOperationSucceeded(BaseBean bb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e) ;
}
