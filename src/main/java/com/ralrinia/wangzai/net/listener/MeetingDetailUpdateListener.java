/*
 * MeetingRoomReservePresenter reports the reservation's resulting MeetingDetailBean here, or the
 * response info and exception on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;

public interface MeetingDetailUpdateListener {
  void onMeetingDetailUpdated(MeetingDetailBean mdb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
