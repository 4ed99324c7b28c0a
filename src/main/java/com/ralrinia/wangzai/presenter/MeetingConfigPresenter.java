/*
 * Fetches the meeting room configuration with a GET and hands the parsed MeetingConfigBean to a
 * MeetingConfigListener, or the response and exception to its onError.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingConfigListener;
import com.ralrinia.wangzai.frame.bean.MeetingConfigBean;
import com.ralrinia.wangzai.net.request.MeetingConfigRequest;

/**
 * Loads the meeting room configuration.
 */
public class MeetingConfigPresenter {
  /**
   * Used as the context of every request this presenter sends.
   */
  private Context context;
  private MeetingConfigListener listener;

  public MeetingConfigPresenter(Context context, MeetingConfigListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no filters; each call builds a new request, so calling it again simply reloads the
   * configuration.
   */
  public void load() {
    MeetingConfigRequest request = new MeetingConfigRequest();
    request.get(context, true, "", new BeanCallback<MeetingConfigBean>() {
      @Override
      public void onSuccess(MeetingConfigBean bean, ResponseInfo info) {
        listener.onMeetingConfigLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
