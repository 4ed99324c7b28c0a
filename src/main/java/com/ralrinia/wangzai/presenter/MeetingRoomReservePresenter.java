/*
 * Reserves a meeting room: the caller's ReserveMeetingRoomRequest is wrapped in a
 * MeetingRoomReserveRequest and sent with put2, and the resulting MeetingDetailBean or error goes
 * to the MeetingDetailUpdateListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingDetailUpdateListener;
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean;
import com.ralrinia.wangzai.frame.bean.request.ReserveMeetingRoomRequest;
import com.ralrinia.wangzai.net.request.MeetingRoomReserveRequest;

public class MeetingRoomReservePresenter {
  private Context context;
  private MeetingDetailUpdateListener listener;

  public MeetingRoomReservePresenter(Context context, MeetingDetailUpdateListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The reservation object is handed over as is; this class reads none of its fields.
   */
  public void reserveMeetingRoom(ReserveMeetingRoomRequest reservation) {
    MeetingRoomReserveRequest request = new MeetingRoomReserveRequest();
    request.setReservation(reservation);

    // put2 is the sending method here, unlike the get, post and delete calls used by the other
    // presenters.
    request.put2(context, true, "", new BeanCallback<MeetingDetailBean>() {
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
