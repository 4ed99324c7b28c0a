// Stand-in for OkGo 3's com.lzy.okgo.request.PutRequest (not served): an HTTP PUT.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl.Builder url) {
        RequestBody body = body(url);
        return builder.method("PUT", body == null ? emptyBody() : body);
    }
}
