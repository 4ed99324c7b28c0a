/*
 * Requests a service token with a GET through IamTokenRequest and passes the ServiceTokenBean to
 * onServiceTokenLoaded on the ServiceTokenListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.ServiceTokenListener;
import com.ralrinia.wangzai.frame.bean.ServiceTokenBean;
import com.ralrinia.wangzai.net.request.IamTokenRequest;

/**
 * Exchanges the stored IAM code for a portal service token and reports only on success.
 */
public class ServiceTokenPresenter {
  private Context context;
  private ServiceTokenListener listener;

  public ServiceTokenPresenter(Context context, ServiceTokenListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no arguments and sets nothing on the request, so whatever it exchanges comes from
   * IamTokenRequest itself; a new request is built per call.
   */
  public void load() {
    IamTokenRequest request = new IamTokenRequest();
    request.get(context, true, "", new BeanCallback<ServiceTokenBean>() {
      @Override
      public void onSuccess(ServiceTokenBean bean, ResponseInfo info) {
        listener.onServiceTokenLoaded(bean, info);
      }

      // Empty, so a failed exchange leaves the caller without a token and without a callback.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
