/*
 * Posts the given PushRegisterBean and passes a success to onBaseNotified on the
 * BaseNotifyListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.cydevio.security.moblie.bean.PushRegisterBean;
import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseNotifyListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.PushRegisterRequest;

/**
 * Registers or removes this device's push channel and reports only on success.
 */
public class PushRegisterPresenter {
  private Context context;
  private BaseNotifyListener listener;

  public PushRegisterPresenter(Context context, BaseNotifyListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The bean goes to the request as is; with no flag here, whether the call registers or removes
   * the channel depends only on the bean's contents.
   */
  public void load(PushRegisterBean pushInfo) {
    PushRegisterRequest request = new PushRegisterRequest();
    request.setPushInfo(pushInfo);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseNotified(bean, info);
      }

      // Left empty, so the caller cannot tell a failed registration from one not yet answered.
      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
