/*
 * Posts one action on a meeting room order and passes the answer to a BaseOperationListener:
 * onOperationSucceeded on success, onError with the response and exception on failure.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseOperationListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.MeetingRoomOrderRequest;

/**
 * Acts on a meeting room order: type "1" ends it now, "2" extends it by extend minutes.
 */
public class MeetingActionPresenter {
  /**
   * Kept for the presenter's lifetime and reused by every load.
   */
  private Context context;
  private BaseOperationListener listener;

  public MeetingActionPresenter(Context context, BaseOperationListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Values are passed through as strings without checks, and extend is set even for type "1"; for
   * example, load(id, "2", "30") asks for 30 more minutes.
   */
  public void load(String orderId, String type, String extend) {
    MeetingRoomOrderRequest request = new MeetingRoomOrderRequest();
    request.setOrderId(orderId);
    request.setType(type);
    request.setExtend(extend);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onOperationSucceeded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
