/*
 * Single callback, logoutSuccess, taking a BaseBean and its response info; no error path.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface MeetingReserveListener {
  void logoutSuccess(BaseBean bb, ResponseInfo info);
}
