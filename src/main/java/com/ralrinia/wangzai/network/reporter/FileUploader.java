/*
 * Uploads one file as a form request and hands the parsed BaseBean and the raw OkHttp Response to
 * a FileUploadCallback. uploadFile puts the file on a new FileUploadTask and calls requestForm,
 * adapting the three-argument RequestCallback to the listener's two methods: messages pass through
 * unchanged, and onSuccess drops the Call but keeps the Response.
 */
package com.ralrinia.wangzai.network.reporter;

import android.content.Context;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.network.callback.RequestCallback;
import com.ralrinia.wangzai.network.listener.FileUploadCallback;
import com.ralrinia.wangzai.network.task.FileUploadTask;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class FileUploader {

    private Context context;
    private FileUploadCallback callback;


    public FileUploader(Context context, FileUploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void uploadFile(File file) {
        FileUploadTask task = new FileUploadTask();
        task.setFile(file);
        // This path uses requestForm, which takes no extra string argument, unlike the JSON
        // reporters.
        task.requestForm(context, false, new RequestCallback<BaseBean>() {
                    @Override
                    public void onMessage(String message) {
                        callback.onMessage(message);
                    }

                    @Override
                    public void onSuccess(BaseBean bean, Call call, Response response) {
                        callback.onSuccess(bean, response);
                    }

                    @Override
                    public void onFailure(Call call, Response response, Exception e) {

                    }
                });
    }
}
