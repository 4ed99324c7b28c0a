/*
 * Builds an ItemByIdRequest for a given item id, sends it through the request's delete call, and
 * relays the BeanCallback result to an ActionResultListener. The context and listener are fixed at
 * construction and reused for every call.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.ActionResultListener;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.net.request.ItemByIdRequest;

public class ActionPresenter {
  private Context context;
  private ActionResultListener listener;

  public ActionPresenter(Context context, ActionResultListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Each call builds a fresh request object; only the context and the listener are shared between
   * calls.
   */
  public void loadAction(String itemId) {
    ItemByIdRequest request = new ItemByIdRequest();
    request.setItemId(itemId);
    request.delete(context, true, "", new BeanCallback<BaseBean>() {
      @Override
      public void onSuccess(BaseBean bean, ResponseInfo info) {
        listener.onActionSucceeded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
