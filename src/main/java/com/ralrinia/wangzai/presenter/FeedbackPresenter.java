/*
 * Posts one MessageReadRequest per load call; only the success path touches the
 * BaseConfirmListener, through onBaseConfirmed.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseConfirmListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.MessageReadRequest;

/**
 * Marks one message read and reports only on success.
 */
public class FeedbackPresenter {
  private Context context;
  private BaseConfirmListener listener;

  public FeedbackPresenter(Context context, BaseConfirmListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * A new request per call means marking several messages read takes one load call, and one post,
   * for each.
   */
  public void load(String messageId) {
    MessageReadRequest request = new MessageReadRequest();
    request.setMessageId(messageId);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseConfirmed(bean, info);
      }

      // Left empty, so neither the ResponseInfo nor the exception reaches the listener or any log
      // here.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
