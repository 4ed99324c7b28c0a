/*
 * Fetches the unread message count with UnreadMessageCountRequest via get and forwards successful
 * results to the UnreadMessageCountListener. That listener has no error method, and the onError
 * override here calls nothing, so failures produce no callback.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.UnreadMessageCountListener;
import com.ralrinia.wangzai.frame.bean.UnreadMessageCountBean;
import com.ralrinia.wangzai.net.request.UnreadMessageCountRequest;

public class UnreadMessageCountPresenter {
  private Context context;
  private UnreadMessageCountListener listener;

  public UnreadMessageCountPresenter(Context context, UnreadMessageCountListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void loadUnreadMessageCount() {
    UnreadMessageCountRequest request = new UnreadMessageCountRequest();
    // Passes false, as VersionPresenter and LogUploadPresenter do, where the other presenters pass
    // true.
    request.get(context, false, "", new BeanCallback<UnreadMessageCountBean>() {
      @Override
      public void onSuccess(UnreadMessageCountBean bean, ResponseInfo info) {
        listener.onUnreadMessageCountLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {

      }
    });
  }
}
