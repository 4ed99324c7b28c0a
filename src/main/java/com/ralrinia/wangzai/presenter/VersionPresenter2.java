/*
 * Asks the version endpoint about this build. The request carries the fixed platform name
 * "ANDROID" and the version code and name that DeviceInfo returns, and a parsed VersionBean goes
 * to VersionListener.onVersionLoaded. Each load() builds a new request.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.stats.DeviceInfo;
import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.VersionListener;
import com.ralrinia.wangzai.frame.bean.VersionBean;
import com.ralrinia.wangzai.net.request.VersionUpdateRequest;

/**
 * Checks the app version through the token-carrying latestVersion URL (VersionPresenter uses the
 * one without token) and reports only on success.
 */
public class VersionPresenter2 {
  private Context context;
  private VersionListener listener;

  public VersionPresenter2(Context context, VersionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void load() {
    VersionUpdateRequest request = new VersionUpdateRequest();
    request.setPlatform("ANDROID");
    // DeviceInfo returns GlobalSettings constants, so the code and name sent are fixed when the
    // app is built.
    request.setVersionCode(DeviceInfo.getAppVersionCode());
    request.setVersionName(DeviceInfo.getAppVersionName());
    // The second argument is false here, while the setting and station-book presenters pass true.
    request.get(context, false, "", new BeanCallback<VersionBean>() {
      @Override
      public void onSuccess(VersionBean bean, ResponseInfo info) {
        listener.onVersionLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
      }
    });
  }
}
