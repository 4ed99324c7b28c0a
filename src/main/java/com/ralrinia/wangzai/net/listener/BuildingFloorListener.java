/*
 * BuildingFloorPresenter reports here: onBuildingFloorLoaded with the parsed BuildingFloorBean, or
 * onError with response info and exception.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BuildingFloorBean;

public interface BuildingFloorListener {
  void onBuildingFloorLoaded(BuildingFloorBean bfb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
