/*
 * Delivers a MeetingConfigBean with response info when loaded, or the response info and exception
 * on failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.MeetingConfigBean;

public interface MeetingConfigListener {
  void onMeetingConfigLoaded(MeetingConfigBean mcb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
