/*
 * Sends the logout as a GET through PushIdRegisterRequest and passes a success to the
 * MeetingReserveListener's logoutSuccess.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingReserveListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.PushIdRegisterRequest;

/**
 * Logs the user out of the portal (the push id goes as a parameter) and reports only on success.
 */
public class LogoutPresenter {
  private Context context;
  private MeetingReserveListener listener;

  public LogoutPresenter(Context context, MeetingReserveListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no arguments and sets nothing on the request, so its parameters come from
   * PushIdRegisterRequest alone; a new one is built per call.
   */
  public void load() {
    PushIdRegisterRequest request = new PushIdRegisterRequest();
    request.get(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.logoutSuccess(bean, info);
      }

      // Left empty, so a failed logout produces no callback and the caller cannot tell it from one
      // still in flight.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
