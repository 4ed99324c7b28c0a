/*
 * Uploads a log file with LogUploadRequest and returns the server's LogAddressBean through a
 * LogUploadListener. It uses ResultCallback rather than BeanCallback, so the listener sees the raw
 * OkHttp Response on both success and failure.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.ResultCallback;
import com.ralrinia.wangzai.net.listener.LogUploadListener;
import com.ralrinia.wangzai.frame.bean.LogAddressBean;
import com.ralrinia.wangzai.net.request.LogUploadRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class LogUploadPresenter {
  private Context context;
  private LogUploadListener listener;

  public LogUploadPresenter(Context context, LogUploadListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void uploadLog(File file) {
    LogUploadRequest request = new LogUploadRequest();
    request.setFile(file);
    request.upload(context, false, new ResultCallback<LogAddressBean>() {
      @Override
      public void onSuccess(LogAddressBean bean, Call call, Response response) {
        listener.onLogAddressLoaded(bean, response);
      }

      @Override
      public void onFailure(Call call, Response response, Exception t) {
        // Only the Response and the exception are forwarded; the Call stays inside this callback.
        listener.onLogUploadError(response, t);
      }
    });
  }
}
