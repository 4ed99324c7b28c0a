package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MessageNextListBean;

/**
 * Success-only listener; failures have no callback here.
 */
public interface MessageNextListListener {
  void onMessageNextListLoaded(MessageNextListBean mnlb, ResponseInfo info);
}
