/*
 * Fetches a page of orders with a GET and routes the MyOrderBean to onMyOrderLoaded, or the
 * response and exception to onError, on a MyOrderListener.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.MyOrderListener;
import com.ralrinia.wangzai.frame.bean.MyOrderBean;
import com.ralrinia.wangzai.net.request.MyOrderRequest;

/**
 * Loads one page of the user's meeting room orders in the given role.
 */
public class MyOrderPresenter {
  /**
   * Context for each request, kept for the presenter's lifetime.
   */
  private Context context;
  private MyOrderListener listener;

  public MyOrderPresenter(Context context, MyOrderListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * pageNum, pageSize and role are strings set on a new request without parsing; which role values
   * are accepted is not decided here.
   */
  public void load(String pageNum, String pageSize, String role) {
    MyOrderRequest request = new MyOrderRequest();
    request.setPageNum(pageNum);
    request.setPageSize(pageSize);
    request.setRole(role);
    request.get(context, true, "", new BeanCallback<MyOrderBean>() {
      @Override
      public void onSuccess(MyOrderBean bean, ResponseInfo info) {
        listener.onMyOrderLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
