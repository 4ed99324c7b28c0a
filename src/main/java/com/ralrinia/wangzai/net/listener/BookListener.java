/*
 * Receives BookPresenter's paged book list as a BookBean, or the response info and exception on
 * failure.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.frame.bean.BookBean;

public interface BookListener {
  void onBookLoaded(BookBean bb, ResponseInfo info);

  void onError(ResponseInfo info, Exception e);
}
