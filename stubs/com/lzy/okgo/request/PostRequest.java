// Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest (not served): an HTTP POST.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl.Builder url) {
        RequestBody body = body(url);
        return builder.method("POST", body == null ? emptyBody() : body);
    }
}
