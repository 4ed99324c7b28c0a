/*
 * Posts one message status report and passes the answer to a BaseLoadListener: onBaseLoaded with
 * the bean on success, onError with the response and exception on failure.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseLoadListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.MessageStatusRequest;

/**
 * Reports a problem with one message: status is the chosen type, remark the reason.
 */
public class MessageActionPresenter {
  /**
   * Context for each post this presenter sends.
   */
  private Context context;
  private BaseLoadListener listener;

  public MessageActionPresenter(Context context, BaseLoadListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The argument order is messageId, remark, status; all three strings are set on a new request
   * without checks, so an empty remark reaches the request unchanged.
   */
  public void load(String messageId, String remark, String status) {
    MessageStatusRequest request = new MessageStatusRequest();
    request.setMessageId(messageId);
    request.setRemark(remark);
    request.setStatus(status);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
