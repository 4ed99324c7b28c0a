/*
 * Sends a record id through RecordByIdRequest's delete call and reports the outcome to a
 * BaseLoadListener, so success arrives in onBaseLoaded rather than in a submit-named method.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BaseLoadListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.RecordByIdRequest;

public class SubmitPresenter {
  private Context context;
  private BaseLoadListener listener;

  public SubmitPresenter(Context context, BaseLoadListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Shares BaseLoadListener with BaseLoadPresenter, so one listener may receive results from
   * either presenter.
   */
  public void submit(String recordId) {
    RecordByIdRequest request = new RecordByIdRequest();
    request.setRecordId(recordId);
    request.delete(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onBaseLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
