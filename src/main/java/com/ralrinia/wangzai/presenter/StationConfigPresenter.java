/*
 * Fetches station configuration with a StationConfigRequest sent via get and hands the
 * StationConfigBean, or the response info and exception, to the StationConfigListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.StationConfigListener;
import com.ralrinia.wangzai.frame.bean.StationConfigBean;
import com.ralrinia.wangzai.net.request.StationConfigRequest;

public class StationConfigPresenter {
  private Context context;
  private StationConfigListener listener;

  public StationConfigPresenter(Context context, StationConfigListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no parameters; every call sends the same request and reports through the same listener.
   */
  public void loadStationConfig() {
    StationConfigRequest request = new StationConfigRequest();
    request.get(context, true, "", new BeanCallback<StationConfigBean>() {
      @Override
      public void onSuccess(StationConfigBean bean, ResponseInfo info) {
        listener.onStationConfigLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
