/*
 * Delivers a MessageDetailBean with its response info, or the response info and exception on
 * failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MessageDetailBean;

public interface MessageDetailListener {
  void onMessageDetailLoaded(MessageDetailBean mdb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
