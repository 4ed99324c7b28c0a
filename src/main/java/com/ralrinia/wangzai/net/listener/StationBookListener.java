/*
 * Delivers a StationBookBean with its response info, or the response info and exception on
 * failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.StationBookBean;

public interface StationBookListener {
  void onStationBookLoaded(StationBookBean sbb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
