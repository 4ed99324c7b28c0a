package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MessageNextListBean;

/**
 * A failure arrives here as a null bean.
 */
public interface MessageNextListListener {
  void onMessageNextListLoaded(MessageNextListBean mnlb, ResponseInfo info);
}
