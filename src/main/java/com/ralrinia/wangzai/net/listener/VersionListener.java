/*
 * Receives the VersionBean from VersionPresenter's check; that presenter delivers only successes
 * here.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.VersionBean;

public interface VersionListener {
  void onVersionLoaded(VersionBean vb, ResponseInfo info);
}
