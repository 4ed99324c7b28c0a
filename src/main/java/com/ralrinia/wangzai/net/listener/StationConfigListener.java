/*
 * StationConfigPresenter reports here with the StationConfigBean, or with response info and the
 * exception on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.StationConfigBean;

public interface StationConfigListener {
  void onStationConfigLoaded(StationConfigBean scb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
