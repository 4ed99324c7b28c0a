/*
 * StationLocationPresenter reports its building and floor lookup here, or the response info and
 * exception on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.StationLocationBean;

public interface StationLocationListener {
  void onStationLocationLoaded(StationLocationBean slb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
