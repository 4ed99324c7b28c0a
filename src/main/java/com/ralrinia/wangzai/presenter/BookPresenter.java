/*
 * Fetches a filtered, paged book list: loadBook copies its five string arguments onto a
 * BookListRequest, sends it with get, and passes the BookBean or error to the BookListener given
 * at construction.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BookListener;
import com.ralrinia.wangzai.frame.bean.BookBean;
import com.ralrinia.wangzai.net.request.BookListRequest;

public class BookPresenter {
  private Context context;
  private BookListener listener;

  public BookPresenter(Context context, BookListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Paging values arrive as strings and are set on the request unchanged, with no parsing or
   * checks here, so null or empty values pass straight through.
   */
  public void loadBook(String pageNum, String pageSize, String type, String parentOrgId, String keyword) {
    BookListRequest request = new BookListRequest();
    request.setPageNum(pageNum);
    request.setPageSize(pageSize);
    request.setType(type);
    request.setParentOrgId(parentOrgId);
    request.setKeyword(keyword);
    request.get(context, true, "", new BeanCallback<BookBean>() {
      @Override
      public void onSuccess(BookBean bean, ResponseInfo info) {
        listener.onBookLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
