// Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest (not served): parameters go in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl.Builder url) {
        addQuery(url, params);
        return builder.get();
    }
}
