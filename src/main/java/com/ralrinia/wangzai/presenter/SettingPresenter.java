/*
 * Sends a ServiceTokenFetchRequest as a POST each time load() is called and hands the parsed
 * BaseBean, with its ResponseInfo, to the listener's onBaseDeleted. The presenter keeps only the
 * context and listener it was built with. Every call creates a new request, so nothing is carried
 * over between calls.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseDeleteListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.ServiceTokenFetchRequest;

/**
 * Reports this device's push id to the portal and reports only on success.
 */
public class SettingPresenter {
  private Context context;
  private BaseDeleteListener listener;

  public SettingPresenter(Context context, BaseDeleteListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void load() {
    ServiceTokenFetchRequest request = new ServiceTokenFetchRequest();
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseDeleted(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
