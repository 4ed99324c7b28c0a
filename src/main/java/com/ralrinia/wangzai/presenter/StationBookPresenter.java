/*
 * Builds a StationBookListRequest from the keyword and paging values, sends it as a GET, and
 * passes either the parsed StationBookBean or the failure to the same StationBookListener. Each
 * call builds a new request, so the presenter keeps no paging state and the caller tracks which
 * page it asked for.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.StationBookListener;
import com.ralrinia.wangzai.frame.bean.StationBookBean;
import com.ralrinia.wangzai.net.request.StationBookListRequest;

/**
 * Searches the station bookings by keyword, one page at a time.
 */
public class StationBookPresenter {
  private Context context;
  private StationBookListener listener;

  public StationBookPresenter(Context context, StationBookListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * The three values go to the request exactly as passed, with no parsing or checks here.
   */
  public void load(String keyword, String pageNum, String pageSize) {
    StationBookListRequest request = new StationBookListRequest();
    request.setKeyword(keyword);
    request.setPageNum(pageNum);
    request.setPageSize(pageSize);
    request.get(context, true, "", new BeanCallback<StationBookBean>() {
      @Override
      public void onSuccess(StationBookBean bean, ResponseInfo info) {
        listener.onStationBookLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
