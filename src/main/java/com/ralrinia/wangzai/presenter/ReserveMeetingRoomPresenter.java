/*
 * Posts a new meeting room booking and passes the resulting MeetingDetailBean to
 * onMeetingDetailUpdated, or the response and exception to onError, on a
 * MeetingDetailUpdateListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.frame.bean.request.ReserveMeetingRoomRequest;
import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingDetailUpdateListener;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;
import com.ralrinia.wangzai.net.request.MeetingRoomReserveRequest;

/**
 * Books a meeting room. A new booking is a post; MeetingRoomReservePresenter sends the same body with
 * put2 to change one.
 */
public class ReserveMeetingRoomPresenter {
  /**
   * Context for each post this presenter sends.
   */
  private Context context;
  private MeetingDetailUpdateListener listener;

  public ReserveMeetingRoomPresenter(Context context, MeetingDetailUpdateListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The ReserveMeetingRoomRequest body bean is set unchanged on a fresh MeetingRoomReserveRequest,
   * and the answer comes back as a MeetingDetailBean, the same type MeetingDetailPresenter loads
   * for an order.
   */
  public void load(ReserveMeetingRoomRequest reservation) {
    MeetingRoomReserveRequest request = new MeetingRoomReserveRequest();
    request.setReservation(reservation);
    request.post(context, true, "", new BeanCallback<MeetingDetailBean>() {
      @Override
      public void onSuccess(MeetingDetailBean bean, ResponseInfo info) {
        listener.onMeetingDetailUpdated(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
