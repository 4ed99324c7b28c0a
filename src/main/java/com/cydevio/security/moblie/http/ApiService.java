/*
 * Declares the app's server calls as a Retrofit interface whose methods are Kotlin suspend
 * functions seen from Java: each takes a trailing Continuation and returns Object, which holds
 * either the result or the coroutine suspension marker. All but one are form-encoded POSTs under
 * mapi/01, with each @Field name being the key sent on the wire and replies wrapped in
 * ApiResponse. uploadFile is the exception: it posts a multipart body to file/commonUpload and
 * gets an OpenApiResponse. Seventeen of the twenty-two calls send a uuid together with a sign
 * field; applyForActivation, activate, checkUserInfo, getSpInfo and uploadFile use other field
 * sets.
 */
package com.cydevio.security.moblie.http;

import com.cydevio.security.moblie.bean.ActiveInfo;
import com.cydevio.security.moblie.bean.ApiResponse;
import com.cydevio.security.moblie.bean.AuthInfo;
import com.cydevio.security.moblie.bean.CheckUserInfo;
import com.cydevio.security.moblie.bean.DeviceInfos;
import com.cydevio.security.moblie.bean.GetRefreshTokenBean;
import com.cydevio.security.moblie.bean.HmacBean;
import com.cydevio.security.moblie.bean.OpenApiResponse;
import com.cydevio.security.moblie.bean.PortalInfo;
import com.cydevio.security.moblie.bean.RefreshTokenBean;
import com.cydevio.security.moblie.bean.SpInfo;
import com.cydevio.security.moblie.bean.User;
import com.cydevio.security.moblie.bean.VersionInfo;
import com.cydevio.security.moblie.bean.WebviewTokenBean;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    //初始化申请激活码
    @FormUrlEncoded
    @POST("mapi/01/init/apply4active")
    Object applyForActivation(@Field("uuid") String uuid,
                              @Field("deviceinfo") String deviceinfo,
                              @Field("userno") String userno,
                              @Field("type") String type,
                              @Field("token") String tel,
                              Continuation<? super ApiResponse<String>> continuation);

    //设备激活
    @FormUrlEncoded
    @POST("mapi/01/init/active")
    Object activate(@Field("deviceinfo") String deviceinfo,
                    @Field("pushid") String pushid,
                    @Field("uuid") String uuid,
                    @Field("userno") String userno,
                    @Field("type") String type,
                    @Field("authcode") String authcode,
                    @Field("randoma") String randoma,
                    @Field("token") String token,
                    Continuation<? super ApiResponse<ActiveInfo>> continuation);

    //获取用户信息
    @FormUrlEncoded
    @POST("mapi/01/init/getuserinfo")
    Object getUserInfo(@Field("uuid") String uuid,
                       @Field("sign") String sign,
                       Continuation<? super ApiResponse<User>> continuation);

    //用户授权场景列表
    @FormUrlEncoded
    @POST("mapi/01/push/getlist")
    Object getAuthList(@Field("uuid") String uuid,
                       @Field("sign") String sign,
                       @Field("deviceinfo") String deviceinfo,
                       Continuation<? super ApiResponse<List<AuthInfo>>> continuation);

    //刷新token
    @FormUrlEncoded
    @POST("mapi/01/token/refresh")
    Object refreshToken(@Field("uuid") String uuid,
                        @Field("sign") String sign,
                        @Field("userId") String userId,
                        @Field("refreshToken") String refreshToken,
                        @Field("appId") String appId,
                        Continuation<? super ApiResponse<RefreshTokenBean>> continuation);

    //获取授权信息
    @FormUrlEncoded
    @POST("mapi/01/push/fetch")
    Object  fetchPushAuth(@Field("uuid") String uuid,
                          @Field("token") String token,
                          @Field("sign") String sign,
                          @Field("deviceinfo") String deviceinfo,
                          Continuation<? super ApiResponse<AuthInfo>> continuation);

    //获取绑定设备列表
    @FormUrlEncoded
    @POST("mapi/01/device/getlist")
    Object getDeviceList(@Field("uuid") String uuid,
                         @Field("sign") String sign,
                         @Field("deviceinfo") String deviceinfo,
                         Continuation<? super ApiResponse<DeviceInfos>> continuation);

    //上报推送id
    @FormUrlEncoded
    @POST("mapi/01/init/modifyDevicePushId")
    Object modifyPushId(@Field("uuid") String uuid,
                        @Field("pushId") String pushId,
                        @Field("sign") String sign,
                        Continuation<? super ApiResponse<String>> continuation);

    //检查版本升级
    @FormUrlEncoded
    @POST("mapi/01/update/android")
    Object checkAppUpdate(@Field("uuid") String uuid,
                          @Field("sign") String sign,
                          Continuation<? super ApiResponse<VersionInfo>> continuation);

    //OTP验证
    @FormUrlEncoded
    @POST("mapi/01/init/otp")
    Object submitOtp(@Field("uuid") String uuid,
                     @Field("sign") String sign,
                     @Field("otp") String otp,
                     Continuation<? super ApiResponse<Objects>> continuation);

    //校验token
    @FormUrlEncoded
    @POST("mapi/01/verify/checktoken")
    Object checkToken(@Field("uuid") String uuid,
                      @Field("token") String token,
                      @Field("authtype") String authtype,
                      @Field("confirm") String confirm,
                      @Field("userid") String userid,
                      @Field("extraParam") String extraParam,
                      @Field("sign") String sign,
                      Continuation<? super ApiResponse<String>> continuation);

    //刷新totp
    @FormUrlEncoded
    @POST("mapi/01/totp/sync")
    Object syncTotp(@Field("uuid") String uuid,
                    @Field("randa") String randa,
                    @Field("sign") String sign,
                    Continuation<? super ApiResponse<HmacBean>> continuation);

    //获取应用列表
    @FormUrlEncoded
    @POST("mapi/01/init/getAppList")
    Object getAppList(@Field("uuid") String uuid,
                      @Field("sign") String sign,
                      Continuation<? super ApiResponse<List<PortalInfo>>> continuation);

    //检查是否可以进行激活操作
    @FormUrlEncoded
    @POST("mapi/01/init/checkUserInfo")
    Object checkUserInfo(@Field("userno") String userno,
                         @Field("authcode") String authcode,
                         Continuation<? super ApiResponse<CheckUserInfo>> continuation);

    //申请token
    @FormUrlEncoded
    @POST("mapi/01/token/gen")
    Object generateToken(@Field("uuid") String uuid,
                         @Field("sign") String sign,
                         Continuation<? super ApiResponse<GetRefreshTokenBean>> continuation);

    //修改密码
    @FormUrlEncoded
    @POST("mapi/01/userOperate/updatePwd")
    Object updatePassword(@Field("uuid") String uuid,
                          @Field("sign") String sign,
                          @Field("oldPwd") String oldPwd,
                          @Field("newPwd") String newPwd,
                          Continuation<? super ApiResponse<Objects>> continuation);

    //获取sp信息
    @FormUrlEncoded
    @POST("mapi/01/verify/getspinfo")
    Object getSpInfo(@Field("params") String params,
                     Continuation<? super ApiResponse<SpInfo>> continuation);

    //设备推送配置
    @FormUrlEncoded
    @POST("mapi/01/device/pushconfig")
    Object configurePush(@Field("uuid") String uuid,
                         @Field("open_uuids") String open_uuids,
                         @Field("close_uuids") String close_uuids,
                         @Field("sign") String sign,
                         Continuation<? super ApiResponse<String>> continuation);

    //删除绑定的设备
    @FormUrlEncoded
    @POST("mapi/01/device/delete")
    Object deleteDevices(@Field("uuid") String uuid,
                         @Field("del_uuids") String del_uuids,
                         @Field("sign") String sign,
                         Continuation<? super ApiResponse<String>> continuation);

    //上报位置信息
    @FormUrlEncoded
    @POST("mapi/01/gps/record")
    Object recordLocation(@Field("uuid") String uuid,
                          @Field("longitude") String longitude,
                          @Field("latitude") String latitude,
                          @Field("province") String province,
                          @Field("city") String city,
                          @Field("district") String district,
                          @Field("address") String address,
                          @Field("sign") String sign,
                          Continuation<? super ApiResponse<String>> continuation);

    //获取用于跳转h5的token
    @FormUrlEncoded
    @POST("mapi/01/gateway/getUserToken")
    Object getWebviewToken(@Field("uuid") String uuid,
                           @Field("sign") String sign,
                           @Field("ip") String ip,
                           @Field("appId") String appId,
                           Continuation<? super ApiResponse<WebviewTokenBean>> continuation);

    //上传文件
    @Multipart
    @POST("file/commonUpload")
    Object uploadFile(@Part MultipartBody.Part file,
                      @PartMap Map<String, RequestBody> headers,
                      Continuation<? super OpenApiResponse<Object>> continuation);
}
