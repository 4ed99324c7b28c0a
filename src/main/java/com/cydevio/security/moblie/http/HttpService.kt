package com.cydevio.security.moblie.http

import com.cydevio.security.moblie.bean.ActiveInfo
import com.cydevio.security.moblie.bean.ApiResponse
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.bean.CheckUserInfo
import com.cydevio.security.moblie.bean.DeviceInfos
import com.cydevio.security.moblie.bean.GetRefreshTokenBean
import com.cydevio.security.moblie.bean.HmacBean
import com.cydevio.security.moblie.bean.OpenApiResponse
import com.cydevio.security.moblie.bean.PortalInfo
import com.cydevio.security.moblie.bean.RefreshTokenBean
import com.cydevio.security.moblie.bean.SpInfo
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.bean.VersionInfo
import com.cydevio.security.moblie.bean.WebviewTokenBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Retrofit service: the suspend form of ApiService.java (same paths and fields). Parameter names
 * are the ones callers pass by name; the trailing defaults serve the shorter calls.
 */
interface HttpService {

    //初始化申请激活码
    @FormUrlEncoded
    @POST("mapi/01/init/apply4active")
    suspend fun applyForActivation(@Field("uuid") uuid: String,
                                   @Field("deviceinfo") deviceinfo: String,
                                   @Field("userno") userno: String,
                                   @Field("type") type: String,
                                   @Field("token") tel: String): ApiResponse<String>

    //设备激活
    @FormUrlEncoded
    @POST("mapi/01/init/active")
    suspend fun activate(@Field("deviceinfo") deviceinfo: String,
                         @Field("pushid") pushid: String,
                         @Field("uuid") uuid: String,
                         @Field("userno") userno: String,
                         @Field("type") type: String,
                         @Field("authcode") authcode: String,
                         @Field("randoma") randoma: String,
                         @Field("token") token: String): ApiResponse<ActiveInfo>

    //获取用户信息
    @FormUrlEncoded
    @POST("mapi/01/init/getuserinfo")
    suspend fun getUserInfo(@Field("uuid") uuid: String,
                            @Field("sign") sign: String = ""): ApiResponse<User>

    //用户授权场景列表
    @FormUrlEncoded
    @POST("mapi/01/push/getlist")
    suspend fun getAuthList(@Field("uuid") uuid: String,
                            @Field("sign") sign: String = "",
                            @Field("deviceinfo") deviceinfo: String = ""): ApiResponse<List<AuthInfo>>

    //刷新token
    @FormUrlEncoded
    @POST("mapi/01/token/refresh")
    suspend fun refreshToken(@Field("uuid") access_ticket: String,
                             @Field("sign") access_token: String,
                             @Field("userId") user_id: String,
                             @Field("refreshToken") refresh_token: String,
                             @Field("appId") app_id: String): ApiResponse<RefreshTokenBean>

    //获取授权信息
    @FormUrlEncoded
    @POST("mapi/01/push/fetch")
    suspend fun fetchPushAuth(@Field("uuid") uuid: String,
                              @Field("token") token: String,
                              @Field("sign") sign: String,
                              @Field("deviceinfo") deviceinfo: String): ApiResponse<AuthInfo>

    //获取绑定设备列表
    @FormUrlEncoded
    @POST("mapi/01/device/getlist")
    suspend fun getDeviceList(@Field("uuid") uuid: String,
                              @Field("sign") sign: String = "",
                              @Field("deviceinfo") deviceinfo: String = ""): ApiResponse<DeviceInfos>

    //上报推送id
    @FormUrlEncoded
    @POST("mapi/01/init/modifyDevicePushId")
    suspend fun modifyPushId(@Field("uuid") uuid: String,
                             @Field("pushId") pushId: String,
                             @Field("sign") sign: String): ApiResponse<String>

    //检查版本升级
    @FormUrlEncoded
    @POST("mapi/01/update/android")
    suspend fun checkAppUpdate(@Field("uuid") uuid: String,
                               @Field("sign") sign: String = ""): ApiResponse<VersionInfo>

    //OTP验证
    @FormUrlEncoded
    @POST("mapi/01/init/otp")
    suspend fun submitOtp(@Field("uuid") uuid: String,
                          @Field("sign") sign: String,
                          @Field("otp") otp: String): ApiResponse<Any>

    //校验token
    @FormUrlEncoded
    @POST("mapi/01/verify/checktoken")
    suspend fun checkToken(@Field("uuid") uuid: String,
                           @Field("token") token: String,
                           @Field("authtype") authtype: String,
                           @Field("confirm") confirm: String,
                           @Field("userid") userid: String,
                           @Field("extraParam") extraParam: String?,
                           @Field("sign") sign: String): ApiResponse<String>

    //刷新totp
    @FormUrlEncoded
    @POST("mapi/01/totp/sync")
    suspend fun syncTotp(@Field("uuid") uuid: String,
                         @Field("randa") randa: String,
                         @Field("sign") sign: String): ApiResponse<HmacBean>

    //获取应用列表
    @FormUrlEncoded
    @POST("mapi/01/init/getAppList")
    suspend fun getAppList(@Field("uuid") uuid: String,
                           @Field("sign") sign: String = ""): ApiResponse<List<PortalInfo>>

    //检查是否可以进行激活操作
    @FormUrlEncoded
    @POST("mapi/01/init/checkUserInfo")
    suspend fun checkUserInfo(@Field("userno") userno: String,
                              @Field("authcode") authcode: String): ApiResponse<CheckUserInfo>

    //申请token
    @FormUrlEncoded
    @POST("mapi/01/token/gen")
    suspend fun generateToken(@Field("uuid") access_ticket: String,
                              @Field("sign") access_token: String): ApiResponse<GetRefreshTokenBean>

    //修改密码
    @FormUrlEncoded
    @POST("mapi/01/userOperate/updatePwd")
    suspend fun updatePassword(@Field("uuid") uuid: String,
                               @Field("sign") sign: String,
                               @Field("oldPwd") oldPwd: String,
                               @Field("newPwd") newPwd: String): ApiResponse<Any>

    //获取sp信息
    @FormUrlEncoded
    @POST("mapi/01/verify/getspinfo")
    suspend fun getSpInfo(@Field("params") params: String): ApiResponse<SpInfo>

    //设备推送配置
    @FormUrlEncoded
    @POST("mapi/01/device/pushconfig")
    suspend fun configurePush(@Field("uuid") uuid: String,
                              @Field("open_uuids") open_uuids: String,
                              @Field("close_uuids") close_uuids: String,
                              @Field("sign") sign: String): ApiResponse<String>

    //删除绑定的设备
    @FormUrlEncoded
    @POST("mapi/01/device/delete")
    suspend fun deleteDevices(@Field("uuid") uuid: String,
                              @Field("del_uuids") del_uuids: String,
                              @Field("sign") sign: String): ApiResponse<String>

    //上报位置信息
    @FormUrlEncoded
    @POST("mapi/01/gps/record")
    suspend fun recordLocation(@Field("uuid") uuid: String,
                               @Field("longitude") longitude: String,
                               @Field("latitude") latitude: String,
                               @Field("province") province: String,
                               @Field("city") city: String,
                               @Field("district") district: String,
                               @Field("address") address: String,
                               @Field("sign") sign: String): ApiResponse<String>

    //获取用于跳转h5的token
    @FormUrlEncoded
    @POST("mapi/01/gateway/getUserToken")
    suspend fun getWebviewToken(@Field("uuid") uuid: String,
                                @Field("sign") sign: String,
                                @Field("ip") ip: String,
                                @Field("appId") appId: String): ApiResponse<WebviewTokenBean>

    //上传文件
    @Multipart
    @POST("file/commonUpload")
    suspend fun uploadFile(@Part file: MultipartBody.Part,
                           @PartMap headers: Map<String, @JvmSuppressWildcards RequestBody>): OpenApiResponse<Any>
}
