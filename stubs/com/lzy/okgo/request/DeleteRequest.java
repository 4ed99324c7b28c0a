// Stand-in for OkGo 3's com.lzy.okgo.request.DeleteRequest (not served): an HTTP DELETE.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl.Builder url) {
        RequestBody body = body(url);
        return builder.method("DELETE", body);
    }
}
