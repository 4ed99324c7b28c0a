/*
 * Unlike the other listeners, receives the raw OkHttp Response instead of response info, for log
 * uploads.
 */
package com.ralrinia.wangzai.net.listener;

import com.ralrinia.wangzai.frame.bean.LogAddressBean;

import okhttp3.Response;

public interface LogUploadListener {
  void onLogAddressLoaded(LogAddressBean lab, Response response);

  void onLogUploadError(Response response, Exception e);
}
