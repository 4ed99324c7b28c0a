/*
 * Delivers a MeetingDetailBean with response info when loaded, or the response info and exception
 * on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;

public interface MeetingDetailListener {
  void onMeetingDetailLoaded(MeetingDetailBean mdb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
