/*
 * Loads station building and floor data through a parameterless StationBuildingFloorRequest sent
 * with get, passing the StationBuildingFloorBean or the error to the StationBuildingFloorListener
 * held since construction.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.StationBuildingFloorListener;
import com.ralrinia.wangzai.frame.bean.StationBuildingFloorBean;
import com.ralrinia.wangzai.net.request.StationBuildingFloorRequest;

public class StationBuildingFloorPresenter {
  private Context context;
  private StationBuildingFloorListener listener;

  public StationBuildingFloorPresenter(Context context, StationBuildingFloorListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Mirrors BuildingFloorPresenter, with station-specific request, bean and listener types.
   */
  public void loadStationBuildingFloor() {
    StationBuildingFloorRequest request = new StationBuildingFloorRequest();
    request.get(context, true, "", new BeanCallback<StationBuildingFloorBean>() {
      @Override
      public void onSuccess(StationBuildingFloorBean bean, ResponseInfo info) {
        listener.onStationBuildingFloorLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
