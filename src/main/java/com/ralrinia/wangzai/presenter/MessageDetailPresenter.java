/*
 * Fetches one message by id with a GET and routes the MessageDetailBean to onMessageDetailLoaded,
 * or the response and exception to onError, on a MessageDetailListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MessageDetailListener;
import com.ralrinia.wangzai.frame.bean.MessageDetailBean;
import com.ralrinia.wangzai.net.request.MessageDetailRequest;

/**
 * Loads one message.
 */
public class MessageDetailPresenter {
  /**
   * Context for every GET this presenter sends.
   */
  private Context context;
  private MessageDetailListener listener;

  public MessageDetailPresenter(Context context, MessageDetailListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * A new request is built per call, so loading a second message does not reuse the first one's
   * id.
   */
  public void load(String messageId) {
    MessageDetailRequest request = new MessageDetailRequest();
    request.setMessageId(messageId);
    request.get(context, true, "", new BeanCallback<MessageDetailBean>() {
      @Override
      public void onSuccess(MessageDetailBean bean, ResponseInfo info) {
        listener.onMessageDetailLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
