/*
 * StationBuildingFloorPresenter reports here with the parsed StationBuildingFloorBean, or with
 * response info and the exception on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.StationBuildingFloorBean;

public interface StationBuildingFloorListener {
  void onStationBuildingFloorLoaded(StationBuildingFloorBean sbfb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
