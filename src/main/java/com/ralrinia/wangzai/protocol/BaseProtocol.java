/*
 * Sends the app's REST calls through OkGo and turns their JSON replies into typed results for
 * callers. A subclass gives the URL and, as needed, params, a JSON body or files. get, post, put2,
 * delete and upload each hand off to a private sender that builds the request, adds the
 * SERVICE-TOKEN, TERMINAL and User-Agent headers and runs it asynchronously. Each reply body goes
 * through isSuccessCode and then parseResponse, which fills the subclass's type argument with
 * Gson, before the caller's callback runs. The service_token preference is shared state: every
 * sender reads it, and refreshToken, started by a 401 reply code, writes a new one for later
 * requests.
 */
package com.ralrinia.wangzai.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.eightbitlab.rxbus.Bus;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.cydevio.security.moblie.auth.RemoteExtKt;
import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.logging.LogHelper;
import com.ralrinia.wangzai.stats.DeviceInfo;
import com.ralrinia.wangzai.stats.GsonHolder;
import com.ralrinia.wangzai.component.main.MainStringIds;
import com.ralrinia.wangzai.frame.bean.ServiceTokenBean;
import com.ralrinia.wangzai.frame.lib.common.crypto.codec.DeviceIdEncoder;
import com.ralrinia.wangzai.monitor.sdk.utils.DeviceIdUtils;
import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.ResultCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.ServiceTokenListener;
import com.ralrinia.wangzai.presenter.ServiceTokenPresenter;
import com.ralrinia.wangzai.monitoring.core.SdkInitializer;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>
 * 网络协议抽象类,基本的Get/Post协议
 */
public abstract class BaseProtocol<RESTYPE> {


    public Map<String, String> extraParams;


    public BaseProtocol() {
        // 按 key 升序排列的 map，创建后未被保存
        new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
    }

    /**
     * Wraps the raw OkHttp response's status code, message, protocol name and isSuccessful flag
     * for callbacks. A null response, as passed from the catch blocks or when no raw response
     * exists, yields a ResponseInfo with nothing set. Appending "" turns a null message into the
     * text "null".
     */
    private ResponseInfo buildResult(Response response) {
        ResponseInfo info = new ResponseInfo();
        if (response != null) {
            info.setStatus(response.code());
            info.setMessage(response.message() + "");
            info.setData(response.protocol().toString() + "");
            info.setSuccess(response.isSuccessful());
        }
        return info;
    }

    /**
     * Required URL for every request, read once at the start of each sender.
     */
    public abstract String getUrl();

    /**
     * Overridden to supply request parameters; the null default is handed to request.params as is
     * and logged as "null".
     */
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * JSON text sent by post and put2 through upJson; the other senders do not read it.
     */
    public String getJsonBody() {
        return null;
    }

    /**
     * Files for upload only, keyed by form field name; null means no file parts are added.
     */
    public Map<String, File> getFileParams() {
        return null;
    }

    //刷新TOKEN
    private void refreshToken(Context context) {
        // Gets a fresh service token in two asynchronous steps: getTokenForChildApp exchanges the
        // stored user id and the app_id preference for an IAM code, then ServiceTokenPresenter
        // trades that code for the token. Only isSuccessCode calls this, on a 401 reply, and the
        // request that got the 401 has already been reported to its callback as an error and is
        // not resent here.
        AppUtils appUtils = AppUtils.INSTANCE;
        RemoteExtKt.getTokenForChildApp(context, appUtils.getUserId(), (String) appUtils.getPreference("app_id", "YOUR_APP_ID"), new Function3<String, String, String, Unit>() {

            @Override
            public Unit invoke(String msg, String iamCode, String s) {
                // A null IAM code means the first step failed; its msg is shown as a toast and no
                // token request is made.
                if (iamCode != null) {
                    AppUtils.INSTANCE.putPreference("iam_code", iamCode);
                    new ServiceTokenPresenter(
                            context,
                            new ServiceTokenListener() {
                                @Override
                                public void onServiceTokenLoaded(final ServiceTokenBean mServiceTokenBean, ResponseInfo info) {
                                    // Only a non-null bean with code 200 updates the token; any
                                    // other result leaves the old service_token in place without
                                    // notice.
                                    if (mServiceTokenBean != null && mServiceTokenBean.code == 200) {
                                        // Saving to the preference makes the SERVICE-TOKEN header
                                        // of every later request carry this token; SdkInitializer
                                        // is given the same value.
                                        AppUtils.INSTANCE.putPreference("service_token", mServiceTokenBean.data.token);
                                        SdkInitializer.setServiceToken(mServiceTokenBean.data.token);
                                        // Sent on the event bus only after the token is stored, so
                                        // subscribers matching this string already see the new
                                        // value.
                                        Bus.INSTANCE.send("token_refresh_success");
                                    }
                                }
                            }).load();
                } else {
                   org.jetbrains.anko.ToastsKt.toast(context, msg).show();
                }
                return null;
            }
        });
    }


    // 拼接 User-Agent：各项设备与应用信息以 "|_|" 分隔
    private String buildUserAgent(Context context) {
        // Builds one string of 18 fields joined by "|_|", with no separator after the last, so the
        // fields can only be told apart by position, e.g. "ANDROID|_|<OS
        // release>|_|<brand+device>|_|<device id>|_|...". Values are joined with +, so a null
        // value appears as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("ANDROID|_|");
        sb.append(android.os.Build.VERSION.RELEASE + "|_|");
        // Brand and device name are joined with no separator into one field; the brand appears
        // again on its own further on.
        sb.append(android.os.Build.BRAND + android.os.Build.DEVICE + "|_|");
        sb.append(DeviceIdUtils.getDeviceId(context) + "|_|");
        sb.append(DeviceInfo.getAppVersionCode() + "|_|");
        sb.append(DeviceInfo.getAppVersionName() + "|_|");
        // The fixed literal and the empty field after it hold their positions so the later fields
        // keep their places.
        sb.append("release|_|");
        sb.append("" + "|_|");
        sb.append(GlobalSettings.appChannel + "|_|");
        sb.append(GlobalSettings.appFlavor + "|_|");
        sb.append(DeviceInfo.getTotalMemory() + "|_|");
        sb.append(DeviceInfo.getScreenResolution() + "|_|");
        sb.append(android.os.Build.BRAND + "|_|");
        sb.append(DeviceInfo.getOperatorName() + "|_|");
        sb.append(DeviceInfo.getNetworkType() + "|_|");
        sb.append(DeviceInfo.getCpuFrequency() + "|_|");
        sb.append(DeviceInfo.getCpuCoreCount() + "|_|");
        sb.append(DeviceInfo.getCpuHardware() + "");

        return sb.toString();
    }

    /**
     * 获取网络数据-----delete
     *
     */
    private void sendDelete(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> callback) {
        // Sends a DELETE carrying getParams() and reports the outcome to callback.
        String url = getUrl();
        LogHelper.errorWithTag("BaseProtocol", "url==>> " + url);
        LogHelper.errorWithTag("BaseProtocol", "json==>> " + getParams());
        // tag(context) lets OkGo cancel the request by that context; every DELETE shares the cache
        // key "cacheDelKey".
        DeleteRequest<String> request = OkGo.<String>delete(url).tag(context).cacheKey("cacheDelKey").cacheMode(CacheMode.DEFAULT);
        // Empty string until refreshToken has stored a token, so requests before that go out with
        // an empty SERVICE-TOKEN header.
        request.headers("SERVICE-TOKEN", (String) AppUtils.INSTANCE.getPreference("service_token", ""));
        // The device ID is encoded by DeviceIdEncoder here, while the User-Agent carries it
        // unencoded.
        request.headers("TERMINAL", DeviceIdEncoder.encode(DeviceIdUtils.getDeviceId(context)));
        // removeHeader clears any User-Agent already on the request so only the built string is
        // sent.
        request.removeHeader("User-Agent").headers("User-Agent", buildUserAgent(context));

        request.params(getParams()).execute(new StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Relies on OkGo setting an exception on the error response; its string form is
                // logged.
                LogHelper.errorWithTag("BaseProtocol", "onError:" + response + "=====" + response.getException().toString());
                // The generic network-error toast is shown before the callback, so callers get it
                // for transport failures without showing their own.
                org.jetbrains.anko.ToastsKt.toast(context, MainStringIds.networkError);
                // The raw response may be null when no reply arrived, giving buildResult's empty
                // ResponseInfo; the data argument is null on every error path.
                callback.onError(buildResult(response.getRawResponse()), null);
            }

            @Override
            public void onFinish() {

            }


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogHelper.errorWithTag("BaseProtocol", "获得的json数据：" + response.body());

                // A body that fails isSuccessCode goes to onError with no parsed object. A toast
                // or token refresh may already have happened inside the check.
                if (isSuccessCode(context, response.body())) {
                    // parseResponse returns null for a body Gson cannot read, so onSuccess can get
                    // null data even though the code check passed.
                    RESTYPE resData = parseResponse(response.body());
                    callback.onSuccess(resData, buildResult(response.getRawResponse()));
                } else {
                    callback.onError(buildResult(response.getRawResponse()), null);
                }
            }
        });


    }

    /**
     * 获取网络数据-----get
     */
    private void sendGet(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        // GET counterpart of the DELETE sender, with cache key "cacheGetKey" and getParams() as
        // its parameters.
        String url = getUrl();
        LogHelper.errorWithTag("BaseProtocol", "url==>> " + url);
        LogHelper.errorWithTag("BaseProtocol", "json==>> " + getParams());
        GetRequest<String> request = OkGo.<String>get(url).tag(context).cacheKey("cacheGetKey").cacheMode(CacheMode.DEFAULT);

        request.headers("SERVICE-TOKEN", (String) AppUtils.INSTANCE.getPreference("service_token", ""));
        request.headers("TERMINAL", DeviceIdEncoder.encode(DeviceIdUtils.getDeviceId(context)));
        request.removeHeader("User-Agent").headers("User-Agent", buildUserAgent(context));

        request.params(getParams()).execute(new StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                LogHelper.errorWithTag("BaseProtocol", "onError:" + response + "=====" + response.getException().toString());
                org.jetbrains.anko.ToastsKt.toast(context, MainStringIds.networkError);
                listener.onError(buildResult(response.getRawResponse()), null);
            }

            @Override
            public void onFinish() {

            }


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogHelper.errorWithTag("BaseProtocol", "获得的json数据：" + response.body());

                // Same split as the DELETE sender: parsed data on an accepted code, otherwise
                // onError with no data.
                if (isSuccessCode(context, response.body())) {
                    RESTYPE resData = parseResponse(response.body());
                    listener.onSuccess(resData, buildResult(response.getRawResponse()));
                } else {
                    listener.onError(buildResult(response.getRawResponse()), null);
                }
            }
        });


    }

    /**
     * 获取网络数据-----post, 包含请求参数头json数据
     */
    private void sendPostJson(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        // An exception thrown while building or sending is printed and reported to the listener
        // through onError. sendGet and sendDelete have no such catch, so their exceptions
        // reach the caller.
        try {
            String url = getUrl();
            LogHelper.errorWithTag("BaseProtocol", "url====>> " + url);


            // The "cachePostKey" cache key is also used by the PUT and multipart senders.
            PostRequest<String> request = OkGo
                    .<String>post(url)
                    .tag(context)
                    .cacheKey("cachePostKey")
                    .cacheMode(CacheMode.DEFAULT);

            request.headers("SERVICE-TOKEN", (String) AppUtils.INSTANCE.getPreference("service_token", ""));
            request.headers("TERMINAL", DeviceIdEncoder.encode(DeviceIdUtils.getDeviceId(context)));
            request.removeHeader("User-Agent").headers("User-Agent", buildUserAgent(context));

            LogHelper.errorWithTag("BaseProtocol", "json==>> " + getJsonBody());

            // Both the JSON body from getJsonBody and the getParams map go on the same POST
            // request.
            PostRequest<String> postRequest =  request
                    .upJson(getJsonBody())
                    .params(getParams());

            postRequest.execute(new StringCallback() {

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    LogHelper.errorWithTag("BaseProtocol", "onError:" + response + "=====" + response.getException().toString());
                    org.jetbrains.anko.ToastsKt.toast(context, MainStringIds.networkError);
                    listener.onError(buildResult(response.getRawResponse()), null);
                }

                @Override
                public void onFinish() {

                }


                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    LogHelper.errorWithTag("BaseProtocol", "获得的json数据：" + response.body());
                    if (isSuccessCode(context, response.body())) {
                        RESTYPE resData = parseResponse(response.body());
                        listener.onSuccess(resData, buildResult(response.getRawResponse()));
                    } else {
                        listener.onError(buildResult(response.getRawResponse()), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // No response exists when setup throws, so the listener gets buildResult's empty
            // ResponseInfo.
            listener.onError(buildResult(null), null);
        }
    }
    /**
     * PUT counterpart of sendPostJson with the same headers, JSON body, params, callback handling
     * and catch, and the same "cachePostKey" cache key.
     */
    private void sendPutJson(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        try {
            String url = getUrl();
            LogHelper.errorWithTag("BaseProtocol", "url====>> " + url);
            PutRequest<String> request = OkGo
                    .<String>put(url)
                    .tag(context)
                    .cacheKey("cachePostKey")
                    .cacheMode(CacheMode.DEFAULT);

            request.headers("SERVICE-TOKEN", (String) AppUtils.INSTANCE.getPreference("service_token", ""));
            request.headers("TERMINAL", DeviceIdEncoder.encode(DeviceIdUtils.getDeviceId(context)));
            request.removeHeader("User-Agent").headers("User-Agent", buildUserAgent(context));

            LogHelper.errorWithTag("BaseProtocol", "json==>> " + getJsonBody());

            PutRequest<String> postRequest = request
                    .upJson(getJsonBody())
                    .params(getParams());


            postRequest.execute(new StringCallback() {

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    LogHelper.errorWithTag("BaseProtocol", "onError:" + response + "=====" + response.getException().toString());
                    org.jetbrains.anko.ToastsKt.toast(context, MainStringIds.networkError);
                    listener.onError(buildResult(response.getRawResponse()), null);
                }

                @Override
                public void onFinish() {

                }


                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    LogHelper.errorWithTag("BaseProtocol", "获得的json数据：" + response.body());
                    if (isSuccessCode(context, response.body())) {
                        RESTYPE resData = parseResponse(response.body());
                        listener.onSuccess(resData, buildResult(response.getRawResponse()));
                    } else {
                        listener.onError(buildResult(response.getRawResponse()), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(buildResult(null), null);
        }
    }

    /**
     * Deserializes the body into the class the subclass gave as RESTYPE, read through
     * getClass().getGenericSuperclass(). Example: for class UserProtocol extends
     * BaseProtocol<UserBean>, argument 0 is UserBean.class and Gson builds a UserBean. The
     * subclass must extend BaseProtocol directly with a plain class as type argument; otherwise a
     * cast throws ClassCastException, which is not caught here since only JsonSyntaxException is.
     */
    private RESTYPE parseResponse(String json) {
        // A null or empty body gives null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        RESTYPE reObj = null;
        try {
            Class clz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            reObj = (RESTYPE) GsonHolder.getInstance().getGson().fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and null is returned; the sender still passes that null to
            // onSuccess.
            LogHelper.errorWithTag("BaseProtocol", "Gson解析错误=======" + e);
        }
        return reObj;
    }


    /**
     * 此函数为发送POST请求，上传文件
     */

    private void sendMultipart(final Context context, boolean hasCache, final ResultCallback cachePath) {
        // Multipart POST with getParams() as form fields plus one file part per getFileParams()
        // entry, reported to a ResultCallback: onFailure gets (null, raw response, null) and
        // onSuccess gets (data, null, raw response).
        String url = getUrl();
        LogHelper.errorWithTag("BaseProtocol", "url====>> " + url);

        PostRequest<String> request = OkGo
                .<String>post(url)
                .tag(context)
                .params(getParams())
                .cacheKey("cachePostKey")
                .cacheMode(CacheMode.DEFAULT);

        request
                .headers("SERVICE-TOKEN", (String) AppUtils.INSTANCE.getPreference("service_token", ""));
        request
                .headers("TERMINAL", DeviceIdEncoder.encode(DeviceIdUtils.getDeviceId(context)));
        request.removeHeader("User-Agent")
                .headers("User-Agent", buildUserAgent(context));

        LogHelper.errorWithTag("BaseProtocol", "ParamsMap==>> " + getParams());
        // The file map is serialized by Gson only for this log line; it is fetched again below, so
        // getFileParams runs twice per upload.
        LogHelper.errorWithTag("BaseProtocol", "FileParamsMap==>> " + GsonHolder.getInstance().getGson().toJson(getFileParams()));
        Map<String, File> fileParams = getFileParams();

        if (fileParams != null) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {

                /**
                 * 遍历map的方法
                 */
                String k = entry.getKey();
                File v = entry.getValue();
                // Each file goes under its map key with the file's own name as upload filename; a
                // null File in the map throws here.
                request.params(k, v, v.getName());

            }
        }

        request.execute(new StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                LogHelper.errorWithTag("BaseProtocol", "onError:" + response + "=====" + response.getException().toString());
                org.jetbrains.anko.ToastsKt.toast(context, MainStringIds.networkError);
                cachePath.onFailure(null, response.getRawResponse(), null);
            }

            @Override
            public void onFinish() {

            }


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogHelper.errorWithTag("BaseProtocol", "获得的json数据：" + response.body());
                if (isSuccessCode(context, response.body())) {
                    RESTYPE resData = parseResponse(response.body());
                    cachePath.onSuccess(resData, null, response.getRawResponse());
                } else {
                    cachePath.onFailure(null, response.getRawResponse(), null);
                }
            }
        });
    }

    /**
     * Decides from the body's JSON "code" field whether a reply counts as success. 200 and 402304
     * do; 401 starts refreshToken and returns false; any other code shows the body's "msg" as a
     * toast and returns false. Any exception, such as a null or non-JSON body or a missing "code",
     * is printed and gives false with no toast. Example: {"code":401} starts a refresh and the
     * sender calls onError.
     */
    private boolean isSuccessCode(Context context, String msg) {
        try {
            int code = new JSONObject(msg).getInt("code");
            switch (code) {
                case 200:
                case 402304:
                    return true;
                case 401:
                    refreshToken(context);
                    return false;
                default:
                    // The body is parsed a second time to read "msg"; if that key is missing,
                    // getString throws, the catch takes over and no toast appears.
                    org.jetbrains.anko.ToastsKt.toast(context, new JSONObject(msg).getString("msg")).show();
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 统一的 get
     */

    public void get(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        sendGet(context, hasCache, cachePath, listener);

    }

    /**
     * 统一的 post
     */

    public void post(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        // POST entry point; the request carries getJsonBody() as its body along with getParams().
        sendPostJson(context, hasCache, cachePath, listener);

    }
    /**
     * PUT entry point, routed to sendPutJson with the same arguments as post.
     */
    public void put2(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        sendPutJson(context, hasCache, cachePath, listener);

    }

    /**
     * 统一的 delete
     */

    public void delete(Context context, boolean hasCache, String cachePath, BeanCallback<RESTYPE> listener) {
        // DELETE entry point; unlike post and put2, exceptions while building the request reach
        // this caller.
        sendDelete(context, hasCache, cachePath, listener);
    }

    /**
     * 统一的上传文件
     */
    public void upload(Context context, boolean hasCache, final ResultCallback cachePath) {
        // Upload entry point; the result goes to a ResultCallback rather than a BeanCallback, and
        // getFileParams must be overridden for any file to be sent.
        sendMultipart(context, hasCache, cachePath);
    }
}
