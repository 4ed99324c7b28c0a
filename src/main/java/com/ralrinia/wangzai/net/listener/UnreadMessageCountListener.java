/*
 * Receives the unread message count bean; with no error method, UnreadMessageCountPresenter
 * forwards only successes.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.UnreadMessageCountBean;

public interface UnreadMessageCountListener {
  void onUnreadMessageCountLoaded(UnreadMessageCountBean umcb, ResponseInfo info);
}
