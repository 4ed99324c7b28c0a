/*
 * Sends one station binding change as a post and hands the plain BaseBean answer to a
 * BaseRefreshListener, onBaseRefreshed on success and onError on failure.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseRefreshListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.StationBindingRequest;

/**
 * Binds a work station to an employee (an empty employeeNum unbinds it); force rebinds a user who
 * already has a station.
 */
public class ChangePresenter {
  /**
   * Held for the presenter's lifetime and passed to every post.
   */
  private Context context;
  private BaseRefreshListener listener;

  public ChangePresenter(Context context, BaseRefreshListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * All three values are set on a new request before it is posted, so each call stands alone;
   * force is passed through unchanged, whether true or false.
   */
  public void load(String stationCode, String employeeNum, boolean force) {
    StationBindingRequest request = new StationBindingRequest();
    request.setStationCode(stationCode);
    request.setEmployeeNum(employeeNum);
    request.setForce(force);
    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseRefreshed(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
