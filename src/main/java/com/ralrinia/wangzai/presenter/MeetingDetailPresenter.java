/*
 * Fetches one order's details with a GET and routes the MeetingDetailBean to
 * onMeetingDetailLoaded, or the response and exception to onError, on a MeetingDetailListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingDetailListener;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;
import com.ralrinia.wangzai.net.request.MeetingDetailRequest;

/**
 * Loads the details of one meeting room order.
 */
public class MeetingDetailPresenter {
  /**
   * Kept for the presenter's lifetime; each load reuses it.
   */
  private Context context;
  private MeetingDetailListener listener;

  public MeetingDetailPresenter(Context context, MeetingDetailListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The orderId argument is passed to setMeetingId, so in this request the order id and the
   * meeting id are the same value.
   */
  public void load(String orderId) {
    MeetingDetailRequest request = new MeetingDetailRequest();
    request.setMeetingId(orderId);
    request.get(context, true, "", new BeanCallback<MeetingDetailBean>() {
      @Override
      public void onSuccess(MeetingDetailBean bean, ResponseInfo info) {
        listener.onMeetingDetailLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
