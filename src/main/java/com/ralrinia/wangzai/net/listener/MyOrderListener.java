/*
 * Delivers a MyOrderBean with its response info, or the response info and exception on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MyOrderBean;

public interface MyOrderListener {
  void onMyOrderLoaded(MyOrderBean mob, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
