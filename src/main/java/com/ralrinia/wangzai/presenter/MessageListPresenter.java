/*
 * Fetches one page of the app list with a GET; the MessageListBean goes to onMessageListLoaded,
 * and failures go to the listener's own onMessageListError rather than a shared onError.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MessageListListener;
import com.ralrinia.wangzai.frame.bean.MessageListBean;
import com.ralrinia.wangzai.net.request.MessageListRequest;

/**
 * Loads one page of the apps that have messages.
 */
public class MessageListPresenter {
  private Context context;
  private MessageListListener listener;

  public MessageListPresenter(Context context, MessageListListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Page number and size arrive as strings and reach the request unchanged; nothing here parses or
   * bounds them, so paging is left to the caller.
   */
  public void load(String pageNum, String pageSize) {
    MessageListRequest request = new MessageListRequest();
    request.setPageNum(pageNum);
    request.setPageSize(pageSize);
    request.get(context, true, "", new BeanCallback<MessageListBean>() {
      @Override
      public void onSuccess(MessageListBean bean, ResponseInfo info) {
        listener.onMessageListLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onMessageListError(info, e);
      }
    });
  }
}
