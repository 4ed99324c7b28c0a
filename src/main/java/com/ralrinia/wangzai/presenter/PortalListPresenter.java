/*
 * Fetches the office app list with a GET and passes a PortalListBean to onPortalListLoaded on the
 * PortalListListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.PortalListListener;
import com.ralrinia.wangzai.frame.bean.PortalListBean;
import com.ralrinia.wangzai.net.request.PortalListRequest;

/**
 * Loads the office apps and reports only on success.
 */
public class PortalListPresenter {
  private Context context;
  private PortalListListener listener;

  public PortalListPresenter(Context context, PortalListListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no arguments and sets nothing on the request; each call builds a new one, so calling
   * again reloads the list.
   */
  public void load() {
    PortalListRequest request = new PortalListRequest();
    request.get(context, true, "", new BeanCallback<PortalListBean>() {
      @Override
      public void onSuccess(PortalListBean bean, ResponseInfo info) {
        listener.onPortalListLoaded(bean, info);
      }

      // Empty, so a failed load leaves the caller with no callback and no error details.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
