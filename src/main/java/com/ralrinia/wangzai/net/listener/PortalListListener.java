/*
 * Receives a PortalListBean with its response info; it declares no error method.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.PortalListBean;

public interface PortalListListener {
  void onPortalListLoaded(PortalListBean plb, ResponseInfo info);
}
