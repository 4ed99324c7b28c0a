/*
 * Posts a read-all mark for one app id; only the success path reaches the BaseSaveListener,
 * through onBaseSaved.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseSaveListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.SysMessageReadRequest;

/**
 * Marks all messages of one app read and reports only on success.
 */
public class NoticePresenter {
  private Context context;
  private BaseSaveListener listener;

  public NoticePresenter(Context context, BaseSaveListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * One new request per call, so marking two apps read takes two load calls and two posts.
   */
  public void load(String appId) {
    SysMessageReadRequest request = new SysMessageReadRequest();
    request.setAppId(appId);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseSaved(bean, info);
      }

      // Left empty, so the ResponseInfo and exception are discarded and the listener is never told
      // of a failure.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
