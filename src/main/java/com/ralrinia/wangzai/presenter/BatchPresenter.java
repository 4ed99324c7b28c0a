/*
 * Sends the chosen app ids as the new common-app list in one post and passes the outcome to a
 * BaseQueryListener: success to onBaseQuerySucceeded, failure to onError with the response and
 * exception.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseQueryListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.PostOfficeAppListRequest;

/**
 * Saves the ids of the user's common office apps.
 */
public class BatchPresenter {
  private Context context;
  private BaseQueryListener listener;

  public BatchPresenter(Context context, BaseQueryListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Each call builds a fresh request, so ids from an earlier call are never resent; the array goes
   * to the request as given.
   */
  public void load(String[] appIds) {
    PostOfficeAppListRequest request = new PostOfficeAppListRequest();
    request.setCommonly(appIds);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseQuerySucceeded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
