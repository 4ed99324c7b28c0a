/*
 * Looks up station locations for one building and floor: loadStationLocation sets both on a
 * StationLocationRequest, sends it with get, and forwards the StationLocationBean or error to the
 * StationLocationListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.StationLocationListener;
import com.ralrinia.wangzai.frame.bean.StationLocationBean;
import com.ralrinia.wangzai.net.request.StationLocationRequest;

public class StationLocationPresenter {
  private Context context;
  private StationLocationListener listener;

  public StationLocationPresenter(Context context, StationLocationListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Both values are strings set without checks, so null or empty handling depends on the request.
   */
  public void loadStationLocation(String building, String floor) {
    StationLocationRequest request = new StationLocationRequest();
    request.setBuilding(building);
    request.setFloor(floor);

    request.get(context, true, "", new BeanCallback<StationLocationBean>() {
      @Override
      public void onSuccess(StationLocationBean bean, ResponseInfo info) {
        listener.onStationLocationLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
