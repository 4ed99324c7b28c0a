/*
 * Message list listener whose failure method is named onMessageListError rather than the onError
 * used elsewhere.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MessageListBean;

public interface MessageListListener {
  void onMessageListLoaded(MessageListBean mlb, ResponseInfo info);

  void onMessageListError(ResponseInfo info, Exception e);
}
