/*
 * Delivers a MeetingRoomBean with its response info, or the response info and exception on
 * failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean;

public interface MeetingRoomListener {
  void onMeetingRoomLoaded(MeetingRoomBean mrb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
