/*
 * Refresh outcome listener: a BaseBean with response info, or response info and the exception.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface BaseRefreshListener {
  void onBaseRefreshed(BaseBean bb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
