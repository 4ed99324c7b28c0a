// Stand-in for OkGo 3's com.lzy.okgo.request.base.BodyRequest (not served): a request with a body
// that is JSON (upJson; the parameters then go in the query), multipart when files are added, or
// else a form of the parameters.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    protected BodyRequest(String url) {
        super(url);
    }

    /** A null string sends no JSON body. */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R params(String key, File file, String fileName) {
        files.put(key, file);
        fileNames.put(key, fileName);
        return (R) this;
    }

    /** The body built from what was set, or null when nothing was. */
    protected RequestBody body(HttpUrl.Builder url) {
        if (json != null) {
            addQuery(url, params);
            return RequestBody.create(JSON, json);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String name = fileNames.get(file.getKey());
                String type = URLConnection.guessContentTypeFromName(name);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(file.getKey(), name, RequestBody.create(mediaType, file.getValue()));
            }
            return multipart.build();
        }
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return form.build();
        }
        return null;
    }
}
