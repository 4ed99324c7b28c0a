/*
 * Builds a ResourceByIdRequest for a resource id, sends it through the request's delete call, and
 * relays the BaseBean or error to the BaseLoadListener given at construction. Context and listener
 * stay the same for every call.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseLoadListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.ResourceByIdRequest;

public class BaseLoadPresenter {
  private Context context;
  private BaseLoadListener listener;

  public BaseLoadPresenter(Context context, BaseLoadListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Success and error map one to one onto the listener's onBaseLoaded and onError methods.
   */
  public void loadBase(String resourceId) {
    ResourceByIdRequest request = new ResourceByIdRequest();
    request.setResourceId(resourceId);
    request.delete(context, true, "", new BeanCallback<BaseBean>() {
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
