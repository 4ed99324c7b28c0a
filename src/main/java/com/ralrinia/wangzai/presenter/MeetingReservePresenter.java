/*
 * Submits feedback: submitFeedback sets title, details, contact and log address on a
 * FeedbackRequest2, posts it, and reports to a SubmitResultListener through onSubmitSucceeded or
 * onSubmitError.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.SubmitResultListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.FeedbackRequest2;

public class MeetingReservePresenter {
  private Context context;
  private SubmitResultListener listener;

  public MeetingReservePresenter(Context context, SubmitResultListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * All four strings are set unchanged; none is checked for null or empty here.
   */
  public void submitFeedback(String title, String details, String contact, String logAddress) {
    FeedbackRequest2 request = new FeedbackRequest2();
    request.setTitle(title);
    request.setDetails(details);
    request.setContact(contact);
    request.setLogAddress(logAddress);

    request.post(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onSubmitSucceeded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onSubmitError(info, e);
      }
    });
  }
}
