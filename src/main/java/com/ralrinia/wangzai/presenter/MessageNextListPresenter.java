/*
 * Fetches one page of one app's messages with a GET and reports both outcomes through
 * onMessageNextListLoaded, so the MessageNextListListener has a single callback to handle.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MessageNextListListener;
import com.ralrinia.wangzai.frame.bean.MessageNextListBean;
import com.ralrinia.wangzai.net.request.MessageNextListRequest;

/**
 * Loads one page of one app's messages, filtered by content and time. A failure is reported as a
 * null bean.
 */
public class MessageNextListPresenter {
  private Context context;
  private MessageNextListListener listener;

  public MessageNextListPresenter(Context context, MessageNextListListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Six string filters go on a new request in argument order: appId, pageNum, pageSize, content,
   * beginTime, endTime; they are passed unchanged, without checks.
   */
  public void load(String appId, String pageNum, String pageSize, String content, String beginTime, String endTime) {
    MessageNextListRequest request = new MessageNextListRequest();
    request.setAppId(appId);
    request.setPageNum(pageNum);
    request.setPageSize(pageSize);
    request.setContent(content);
    request.setBeginTime(beginTime);
    request.setEndTime(endTime);
    request.get(context, true, "", new BeanCallback<MessageNextListBean>() {
      @Override
      public void onSuccess(MessageNextListBean bean, ResponseInfo info) {
        listener.onMessageNextListLoaded(bean, info);
      }

      // The exception is dropped here; the listener has to treat a null bean as failure and can
      // read details only from the ResponseInfo.
      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onMessageNextListLoaded(null, info);
      }
    });
  }
}
