/*
 * Sends a GET listing meeting rooms, with all seven filters set on one new request, and passes the
 * MeetingRoomBean or the error to a MeetingRoomListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MeetingRoomListener;
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean;
import com.ralrinia.wangzai.net.request.MeetingRoomListRequest;

/**
 * Loads the meeting rooms matching the filters, with their bookings.
 */
public class MeetingRoomPresenter {
  /**
   * Context for every request, held as long as the presenter.
   */
  private Context context;
  private MeetingRoomListener listener;

  public MeetingRoomPresenter(Context context, MeetingRoomListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * All filters are strings passed through unchanged in this order: building, floor, beginTime,
   * endTime, level, roomId, seat; swapping two arguments at a call site compiles but sends the
   * wrong filter.
   */
  public void load(String building, String floor, String beginTime, String endTime, String level, String roomId, String seat) {
    MeetingRoomListRequest request = new MeetingRoomListRequest();
    request.setBuilding(building);
    request.setFloor(floor);
    request.setBeginTime(beginTime);
    request.setEndTime(endTime);
    request.setLevel(level);
    request.setRoomId(roomId);
    request.setSeat(seat);
    request.get(context, true, "", new BeanCallback<MeetingRoomBean>() {
      @Override
      public void onSuccess(MeetingRoomBean bean, ResponseInfo info) {
        listener.onMeetingRoomLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
