/*
 * Checks for an app update: checkVersion tags a VersionCheckRequest with the platform and the
 * installed version code and name from DeviceInfo, sends it with get, and passes the VersionBean
 * to the VersionListener. Failures reach no listener method.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.VersionListener;
import com.ralrinia.wangzai.frame.bean.VersionBean;
import com.ralrinia.wangzai.net.request.VersionCheckRequest;
import com.ralrinia.wangzai.stats.DeviceInfo;

public class VersionPresenter {
  private Context context;
  private VersionListener listener;

  public VersionPresenter(Context context, VersionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void checkVersion() {
    VersionCheckRequest request = new VersionCheckRequest();
    // The platform is the fixed string ANDROID; only the version code and name vary per install.
    request.setPlatform("ANDROID");
    request.setVersionCode(DeviceInfo.getAppVersionCode());
    request.setVersionName(DeviceInfo.getAppVersionName());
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
