/*
 * Base class for POST requests through OkGo, sent either as a JSON body (requestJson) or as form
 * fields plus file parts (requestForm). Subclasses supply the URL and may supply params, a JSON
 * body and files. Both paths add the same token, app id, terminal and User-Agent headers. A body
 * counts as success unless it is not JSON with an integer "code" or that code is 401. Successful
 * bodies are deserialized by Gson into the subclass's type argument, other bodies go to onMessage,
 * and transport errors go to onFailure.
 */
package com.ralrinia.wangzai.monitoring.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.ralrinia.wangzai.monitor.sdk.utils.DeviceIdUtils;
import com.ralrinia.wangzai.monitor.sdk.utils.DeviceInfoUtils;
import com.ralrinia.wangzai.stats.GsonHolder;
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState;
import com.ralrinia.wangzai.network.callback.RequestCallback;
import com.ralrinia.wangzai.network.callback.ResultCallback;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 定义请求结构包括访问服务器地址，添加请求参数，发送网络请求，解析json并原型为Java对象
 * @param <RESTYPE> 参数表示需要解析成的Java对象类型
 */

public abstract class BaseProtocol<RESTYPE> {

    /**
     * The call returns at once, and the result arrives later through one of the callback's
     * methods.
     */
    public void requestJson(Context context, boolean isToast, String requestId, ResultCallback<RESTYPE> callback) {
        postJson(context, isToast, requestId, callback);
    }

    /**
     * 返回服务器的url地址
     */
    public abstract String getUrl();

    /**
     * 返回请求参数，因为有的接口没有参数，默认返回null
     *
     * @return null
     */
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * 返回请求Body
     *
     * @return null
     */
    public String getJsonBody() {
        return null;
    }

    public Map<String, File> getFileParams() {
        return null;
    }

    public void requestForm(Context context, boolean isToast, RequestCallback callback) {
        postForm(context, isToast, callback);
    }

    /**
     * isToast 与 requestId 当前未使用
     */
    private void postJson(Context context, boolean isToast, String requestId, ResultCallback<RESTYPE> callback) {
        try {
            //拼装url
            String url = getUrl();
            Log.e("BaseProtocol", "url====>> " + url);
            // Requests are tagged with the context so OkGo can cancel them by tag. Every subclass
            // shares the single cache key "cachePostKey".
            PostRequest postRequest = ((PostRequest) ((PostRequest)((PostRequest) OkGo.post(url)
                    .tag(context))
                    .cacheKey("cachePostKey"))
                    .cacheMode(CacheMode.DEFAULT));

            postRequest.headers("SERVICE-TOKEN", AppState.serviceToken);
            postRequest.headers("APPID", AppState.appId);
            postRequest.headers("TERMINAL",DeviceInfoUtils.encode(DeviceInfoUtils.getTerminalInfo()));
            // The existing User-Agent is removed first so the device string replaces it rather
            // than adding a second value.
            postRequest.removeHeader("User-Agent").headers("User-Agent", buildDeviceInfo(context));



            // getJsonBody is called again when the request is built, so subclasses must return the
            // same body on each call.
            Log.e("BaseProtocol", "json==>> " + getJsonBody());
            //添加请求参数
            postRequest.upJson(getJsonBody())
                    .params(getParams())
                    .execute(new StringCallback() { //调用execute方法发送网络请求
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            Log.e("BaseProtocol", "获得的json数据：" + response.body());
                            // 返回码为401或数据无法解析时视为失败
                            if (isSuccess(context, response.body())) {
                                //将数据解析为指定类型的Java对象
                                RESTYPE restype = parseResult(response.body());
                                // The parsed object is null when Gson reports a syntax error. The
                                // second argument carries the status details of the raw response.
                                callback.onSuccess(restype, toResponseInfo(response.getRawResponse()));
                            } else {
                                // data为空时返回总是会走此处
                                callback.onMessage(response.body());
                            }

                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            Log.e("BaseProtocol", "onError:" + response + "=====" + (response.getException()).toString());
                            // toResponseInfo copes with a null raw response by returning an info
                            // with only default fields.
                            callback.onFailure(toResponseInfo(response.getRawResponse()), null);
                        }

                        //请求结束
                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (Exception e) {
            // When building or sending the request throws here, the exception is only printed and
            // no callback method is invoked.
            e.printStackTrace();
        }
    }

    /**
     * Joins 16 fields with "|_|" in fixed order: platform, OS release-display, brand+device,
     * device id, version name, version code, "release", an empty field, screen, network type,
     * brand, operator, language, CPU ABI, time zone and channel. The fields are positional, so
     * inserting one shifts every later field.
     */
    private String buildDeviceInfo(Context context) {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("ANDROID|_|");
        stringBuffer.append(Build.VERSION.RELEASE + "-" + Build.DISPLAY + "|_|");
        stringBuffer.append(Build.BRAND + Build.DEVICE + "|_|");
        stringBuffer.append(DeviceIdUtils.getDeviceId(context) + "|_|");
        stringBuffer.append(DeviceInfoUtils.getAppVersionName() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getAppVersionCode() + "|_|");
        stringBuffer.append("release|_|");
        // The empty string keeps the eighth slot present between two separators.
        stringBuffer.append("" + "|_|");
        stringBuffer.append(DeviceInfoUtils.getScreenResolution() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getNetworkType() + "|_|");
        stringBuffer.append(Build.BRAND + "|_|");
        stringBuffer.append(DeviceInfoUtils.getOperatorName() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getLanguage() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getCpuAbi() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getTimeZone() + "|_|");
        stringBuffer.append(DeviceInfoUtils.getChannel());
        return stringBuffer.toString();

    }

    /**
     * json解析
     */
    private RESTYPE parseResult(String json) {
        // The type comes from the direct superclass's generic argument. A class declared as
        // extends BaseProtocol<StayResult> therefore parses into StayResult, and the concrete
        // class must extend BaseProtocol directly with a plain class argument. Only JSON syntax
        // errors are caught, and they yield null.
        RESTYPE reType = null;
        // A null or empty body returns null without parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = getClass().getGenericSuperclass();
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                Class<RESTYPE> clazz = (Class<RESTYPE>) types[0];
                reType = (RESTYPE) GsonHolder.getInstance().getGson().fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                Log.e("BaseProtocol", "Gson解析错误=======" + e);
            }
        }
        return reType;
    }

    /**
     * Same header set as postJson, but the params are form fields and each file map entry becomes
     * a multipart part. For example, key "log" with file a.txt is sent as part "log" with the file
     * name "a.txt".
     */
    private void postForm(Context context, boolean isToast, RequestCallback callback) {
        //拼装url
        String url = getUrl();
        Log.e("BaseProtocol", "url====>> " + url);
        PostRequest postRequest = ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(context))
                .params(getParams())).cacheKey("cachePostKey"))
                .cacheMode(CacheMode.DEFAULT));
        postRequest.headers("SERVICE-TOKEN", AppState.serviceToken);
        postRequest.headers("APPID", AppState.appId);
        postRequest.headers("TERMINAL", DeviceInfoUtils.encode(DeviceInfoUtils.getTerminalInfo()));
        postRequest.removeHeader("User-Agent").headers("User-Agent", buildDeviceInfo(context));



        // getParams and getFileParams are each called more than once, so they should return the
        // same content on every call.
        Log.e("BaseProtocol", "ParamsMap==>> " + getParams());
        Log.e("BaseProtocol", "FileParamsMap==>> " + GsonHolder.getInstance().getGson().toJson(getFileParams()));
        Map<String, File> mapFile = getFileParams();
        // With a null or empty file map, only the plain params are sent.
        if (mapFile != null && !mapFile.isEmpty()) {
            for (Map.Entry<String, File> entry : mapFile.entrySet()) {
                final String key = entry.getKey();
                final File file = entry.getValue();
                postRequest.params(key, file, file.getName());
            }
        }
        postRequest.execute(new StringCallback() { //调用execute方法发送网络请求
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Log.e("BaseProtocol", "获得的json数据：" + response.body());
                if (isSuccess(context, response.body())) {
                    RESTYPE restype = parseResult(response.body());
                    // Unlike the JSON path, the form callback receives the raw OkHttp response
                    // directly, with null in the middle argument.
                    callback.onSuccess(restype, null, response.getRawResponse());
                } else {
                    // data为空时返回总是会走此处
                    callback.onMessage(response.body());
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                Log.e("BaseProtocol", "onError:" + response + "=====" + (response.getException()).toString());
                // Errors pass null first and the raw response second. This order differs from the
                // success call.
                callback.onFailure(null, response.getRawResponse(), null);
            }

            //请求结束
            @Override
            public void onFinish() {

            }
        });
    }

    //将获取到的Response数据转换为CallbackInfo的结构
    private CallbackInfo toResponseInfo(Response response) {
        // With a null response, the info keeps its default fields. The url field is filled with
        // the protocol name, such as "http/1.1", and not with the request address.
        CallbackInfo info = new CallbackInfo();
        if (response != null) {
            info.setCode(response.code());
            info.setMessage("" + response.message());
            info.setUrl("" + response.protocol().toString());
            info.setSuccess(response.isSuccessful());
        }
        return info;
    }

    /**
     * Success means the body parses as a JSON object with an integer code other than 401.
     * {"code":500} counts as success, {"code":401} does not, and a non-JSON body or a missing
     * "code" returns false.
     */
    private boolean isSuccess(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 401) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
