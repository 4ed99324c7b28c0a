/*
 * MeetingReservePresenter's feedback submission ends here, in onSubmitSucceeded or in
 * onSubmitError with the exception.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BaseBean;

public interface SubmitResultListener {
  void onSubmitSucceeded(BaseBean bb, ResponseInfo info);

  void onSubmitError(ResponseInfo info, Exception e);
}
