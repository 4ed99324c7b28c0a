/*
 * Wraps the app's Retrofit services in functions that each launch a coroutine on the Main
 * dispatcher from GlobalScope, run one request inside the calling BaseActivity's coroutine
 * context, and hand the outcome to a callback on Main. Most of them pass the reply through
 * unwrapResponseBody, so any status other than 1000 becomes an ApiException, and they send
 * failures to showRequestError, which turns exception types and a few statuses into toasts. A few
 * report raw statuses without toasts instead. State is shared through AppUtils preferences:
 * pushId_enable, userid and deltaTime. uploadFile is the one suspend function; it uses a different
 * service and envelope, where code 0 means success.
 */
package com.cydevio.security.moblie.http

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.ActiveInfo
import com.cydevio.security.moblie.bean.ApiResponse
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.bean.CheckUserInfo
import com.cydevio.security.moblie.bean.DeviceInfos
import com.cydevio.security.moblie.bean.HmacBean
import com.cydevio.security.moblie.bean.OpenApiResponse
import com.cydevio.security.moblie.bean.OpenUploadRes
import com.cydevio.security.moblie.bean.PortalInfo
import com.cydevio.security.moblie.bean.SpInfo
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.bean.VersionInfo
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import sdk.security.auth.core.SecurityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.UUID
import javax.net.ssl.SSLException

/**
 * Gson is built on first use only, and every caller in this file shares that one instance through
 * the gson getter.
 */
private val gsonLazy = lazy { Gson() }

private val gson: Gson
    get() = gsonLazy.value

/**
 * Only status 1000 counts as success; any other status throws ApiException with that status and an
 * empty message, which showRequestError later maps to a toast for a few known statuses. The body
 * comes back through an unchecked cast, so its type is not verified here and a mismatch surfaces
 * where the caller uses it.
 */
private fun <T> unwrapResponseBody(response: ApiResponse<T>): T {
    if (1000 != response.status) {
        throw ApiException(response.status, "")
    }
    @Suppress("UNCHECKED_CAST")
    return response.response_body as T
}

// The name the Re*Result functions call it by.
internal fun <T> unwrapApiResponse(response: ApiResponse<T>) = unwrapResponseBody(response)

/**
 * A failure here carries status -1 and the server's message, so showRequestError's ApiException
 * branch finds no text for -1 and shows no toast.
 */
private fun <T> unwrapOpenApiResponse(response: OpenApiResponse<T>): T {
    if (response.code != 0) {
        throw ApiException(-1, response.message)
    }
    @Suppress("UNCHECKED_CAST")
    return response.result as T
}

private fun File.toMultipartBody(): MultipartBody.Part {
    val fileName = URLEncoder.encode(name, "UTF-8")
    val requestFile = okhttp3.RequestBody.create(okhttp3.MediaType.parse("audio/*"), this)
    return MultipartBody.Part.createFormData("file", fileName, requestFile)
}

/**
 * Each extra form parameter of uploadFile becomes one plain-text part.
 */
private fun createTextBody(value: String): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), value)
}

/**
 * Unlike the callback functions below, this suspends its caller and throws on failure, with
 * network errors as they come and ApiException from unwrapOpenApiResponse. A String result is
 * returned as is and null becomes "". Any other object is turned into text with toString, parsed
 * as OpenUploadRes, and its imageId is returned, or "" when absent.
 */
suspend fun uploadFile(filePath: String, params: Map<String, String>?): String {
    // Null params gives an empty part map, so only the file part is sent.
    val textParams = params?.mapValues { createTextBody(it.value) } ?: emptyMap()
    val response = RetrofitClient.createAfterLoanService().uploadFile(
        File(filePath).toMultipartBody(),
        textParams
    )
    val data = unwrapOpenApiResponse(response)
    return when (data) {
        is String -> data
        null -> ""
        else -> gson.fromJson(data.toString(), OpenUploadRes::class.java)?.imageId.orEmpty()
    }
}

/**
 * Reports (status, body) to the callback. No toast is shown in any case, so the caller must
 * present failures itself.
 */
fun reActiveUser(
    context: Context,
    userNo: String,
    type: String,
    authCode: String,
    token: String,
    block: (Int, ActiveInfo?) -> Unit
) {
    val pushId = AppUtils.getJpushId()
    // The flag is written before the launch, so it is stored even when the request later fails.
    if ("00000" == pushId) {
        AppUtils.putPreference("pushId_enable", false)
    } else {
        AppUtils.putPreference("pushId_enable", true)
    }
    GlobalScope.launch(Dispatchers.Main) {
        val result = try {
            // The cast sits inside the try, so a context that is not a BaseActivity ends in the
            // catch branch like a failed request.
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService()
                    .activate("", pushId, "", userNo, type, authCode, "", token)
                // unwrapResponseBody throws for any status other than 1000, so a failed status
                // reaches the callback through the catch, which also removes the stored userid.
                unwrapResponseBody(response)
                if (1000 == response.status) 1000 to response.response_body else response.status to null
            }
        } catch (e: Exception) {
            AppUtils.removePreference("userid")
            when (e) {
                is ApiException -> e.status to null
                else -> -1 to null
            }
        }
        // Launched on Main, so the callback can touch views directly.
        block.invoke(result.first, result.second)
    }
}

/**
 * Fire and forget: the refresh runs on the IO dispatcher, nothing is reported back, and the
 * context argument is not used.
 */
fun reGetRefreshToken(context: Context) {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // Errors are only logged, with no toast.
            withContext(Dispatchers.IO) {
                reGetRefreshTokenResult()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * On any failure a toast is shown and the callback still runs, with null.
 */
fun reAppInfo(context: Context, block: (List<PortalInfo>?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        var result: List<PortalInfo>? = null
        try {
            result = withContext((context as BaseActivity).coroutineContext) {
                unwrapResponseBody(RetrofitClient.createService().getAppList(""))
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(result)
    }
}

/**
 * The raw server status is passed on without checking it against 1000; any exception becomes -1
 * and shows no toast.
 */
fun reApplyActivce(
    context: Context,
    userNo: String,
    activaType: String,
    token: String,
    block: (Int) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        val status = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService()
                    .applyForActivation("", "", userNo, activaType, token)
                response.status
            }
        } catch (e: Exception) {
            -1
        }
        block.invoke(status)
    }
}

/**
 * The callback gets true only for status 1000; extraParam is forwarded even when null.
 */
fun reCheckToken(
    context: Context,
    userid: String,
    token: String,
    opType: String,
    extraParam: String?,
    block: (Boolean) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService()
                    .checkToken("", token, "", opType, userid, extraParam, "")
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

fun reCheckUpdate(context: Context, block: (VersionInfo?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        var info: VersionInfo? = null
        try {
            info = withContext((context as BaseActivity).coroutineContext) {
                unwrapResponseBody(RetrofitClient.createService().checkAppUpdate(""))
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(info)
    }
}

/**
 * No unwrapping here: the callback receives the server status together with the body even when the
 * status is not 1000, and any exception gives (-1, null) without a toast.
 */
fun reCheckUserInfo(
    context: Context,
    userNo: String,
    pwd: String,
    block: (Int, CheckUserInfo?) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        val result = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().checkUserInfo(userNo, pwd)
                response.status to response.response_body
            }
        } catch (e: Exception) {
            -1 to null
        }
        block.invoke(result.first, result.second)
    }
}

/**
 * All device ids go in one request as the single uuids string.
 */
fun reDeleteDevice(context: Context, uuids: String, doResult: (Boolean) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().deleteDevices("", uuids, "")
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        doResult.invoke(success)
    }
}

/**
 * Only the deviceinfos list is handed on; its elements may be null, and the list is null after a
 * failure.
 */
fun reDevicesList(
    context: Context,
    block: (List<DeviceInfos.DeviceinfosBean?>?) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        var result: List<DeviceInfos.DeviceinfosBean?>? = null
        try {
            result = withContext((context as BaseActivity).coroutineContext) {
                unwrapResponseBody(RetrofitClient.createService().getDeviceList("")).deviceinfos
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(result)
    }
}

fun reInitBindOTP(context: Context, otp: String, block: (Boolean) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().submitOtp("", "", otp)
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

/**
 * The push id is read before the launch, and pushId_enable is set to true once the call returns,
 * whatever its status, but not when it throws.
 */
fun reModifyDevicePushId(context: Context, block: (Boolean) -> Unit) {
    val pushId = AppUtils.getJpushId()
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().modifyPushId("", pushId, "")
                AppUtils.putPreference("pushId_enable", true)
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

/**
 * One request carries both the UUID to switch on and the UUID to switch off.
 */
fun rePushConfig(
    context: Context,
    openUUID: String,
    closeUUID: String,
    block: (Boolean) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService()
                    .configurePush("", openUUID, closeUUID, "")
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

fun rePushFetch(context: Context, token: String, block: (AuthInfo?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        var info: AuthInfo? = null
        try {
            info = withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().fetchPushAuth("", token, "", "")
                unwrapResponseBody(response)
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(info)
    }
}

fun rePushList(context: Context, block: (List<AuthInfo?>?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        var result: List<AuthInfo?>? = null
        try {
            result = withContext((context as BaseActivity).coroutineContext) {
                unwrapResponseBody(RetrofitClient.createService().getAuthList(""))
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(result)
    }
}

/**
 * The token comes from the JSON that SecurityHelper builds from argv. If that JSON cannot be
 * parsed, token stays empty and the request is still sent.
 */
fun reSpInfo(context: Context, spCode: String?, block: (SpInfo?) -> Unit) {
    val argv = arrayOf<String>("deviceinfo", "", "spcode", spCode ?: "")
    val deviceInfo = SecurityHelper.buildDeviceInfo(WZFrameApplication.getInstance(), argv)
    var token = ""
    try {
        token = JSONObject(deviceInfo).optString("token")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    GlobalScope.launch(Dispatchers.Main) {
        var info: SpInfo? = null
        try {
            info = withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService().getSpInfo(token)
                unwrapResponseBody(response)
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        // When a result arrives, its spcode is overwritten with the code the caller asked for, so
        // the callback always sees the requested code, with null turned into "".
        info?.spcode = spCode ?: ""
        block.invoke(info)
    }
}

/**
 * The userid preference is read before the launch. A fresh 32-character hex nonce (a UUID without
 * dashes) goes to the server, which replies with a timestamp followed by a signature. The reply is
 * accepted only when SecurityHelper.verifyDynamicPw, run over nonce plus timestamp, returns status
 * "0" and a token equal to that signature.
 */
fun reSyncDynamicPw(context: Context, block: (Boolean) -> Unit) {
    val userId = AppUtils.getPreference("userid", "") as String
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val deviceInfo = UUID.randomUUID().toString().replace("-", "")
                val response = RetrofitClient.createService().syncTotp("", deviceInfo, "")
                // A reply that is not an HmacBean makes the cast throw and ends in the catch.
                val hmac = unwrapResponseBody(response) as HmacBean
                val hmacStr = hmac.hmac
                if (hmacStr.length < 44) {
                    // A plain Exception reaches showRequestError's else branch, which toasts its
                    // message, here the sync_opt_failed text.
                    throw Exception(context.getString(R.string.sync_opt_failed))
                }
                // The last 44 characters are the signature, the rest is the server timestamp
                val signature = hmacStr.substring(hmacStr.length - 44, hmacStr.length)
                // For a 57-character hmac, the timestamp is the first 13 characters and the
                // signature is the last 44.
                val timestamp = hmacStr.substring(0, hmacStr.length - 44)
                val verifyMap =
                    SecurityHelper.verifyDynamicPw(WZFrameApplication.getInstance(), userId, deviceInfo + timestamp)
                val verified = "0" == verifyMap["status"]
                if (!(signature == verifyMap["token"] && verified)) {
                    throw Exception(context.getString(R.string.sync_opt_failed))
                }
                // deltaTime stores server time minus local time: a server value of 10500 read at
                // local time 10000 stores 500. A timestamp that is not numeric throws here and is
                // handled like any other failure.
                AppUtils.putPreference("deltaTime", timestamp.toLong() - System.currentTimeMillis())
                true
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

/**
 * The callback gets null after any failure, once the toast has been shown.
 */
fun reUserInfo(context: Context, block: (User?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        var info: User? = null
        try {
            info = withContext((context as BaseActivity).coroutineContext) {
                unwrapResponseBody(RetrofitClient.createService().getUserInfo(""))
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(info)
    }
}

/**
 * All location fields are forwarded as strings without any check; the callback gets true only for
 * status 1000.
 */
fun recordGPS(
    context: Context,
    longitude: String,
    latitude: String,
    province: String,
    city: String,
    district: String,
    address: String,
    block: (Boolean) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        val success = try {
            withContext((context as BaseActivity).coroutineContext) {
                val response = RetrofitClient.createService()
                    .recordLocation("", longitude, latitude, province, city, district, address, "")
                1000 == response.status
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            false
        }
        block.invoke(success)
    }
}

/**
 * No unwrapping: a status other than 1000 does not throw, and the callback gets false with the
 * server's msg. When the request throws, response stays null, so the callback gets false and the
 * text "null", since toString on a null value gives "null".
 */
fun updatePwd(
    context: Context,
    oldPwd: String,
    newPwd: String,
    block: (Boolean, String) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        var response: ApiResponse<*>? = null
        try {
            response = withContext((context as BaseActivity).coroutineContext) {
                RetrofitClient.createService().updatePassword("", "", oldPwd, newPwd)
            }
        } catch (e: Exception) {
            showRequestError(context, e)
        }
        block.invoke(1000 == response?.status, response?.msg.toString())
    }
}

/**
 * The extension compiles to a static method with the same JVM signature as
 * showRequestError(Context, Exception), so it needs its own JVM name.
 */
@JvmName("showRequestErrorOn") fun Context.showRequestError(e: Exception) = showRequestError(this, e)

/**
 * Every toast uses the application instance rather than the passed context; that context is used
 * only for the 9008 reset. The first matching branch wins, and the stack trace is always printed
 * first.
 */
fun showRequestError(context: Context, e: Exception) {
    e.printStackTrace()
    when (e) {
        is UnknownHostException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.network_error),
            Toast.LENGTH_SHORT
        ).show()

        is UnknownServiceException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.client_http_error),
            Toast.LENGTH_SHORT
        ).show()

        is SocketTimeoutException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.connect_timeout_error),
            Toast.LENGTH_SHORT
        ).show()

        is HttpException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.server_connect_error),
            Toast.LENGTH_SHORT
        ).show()

        is IllegalStateException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.data_error),
            Toast.LENGTH_SHORT
        ).show()

        is MalformedJsonException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.json_data_error),
            Toast.LENGTH_SHORT
        ).show()

        is SocketException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.client_connect_error),
            Toast.LENGTH_SHORT
        ).show()

        is SSLException -> Toast.makeText(
            WZFrameApplication.getInstance(),
            WZFrameApplication.getInstance().getString(R.string.client_connect_error),
            Toast.LENGTH_SHORT
        ).show()
        is ApiException -> {
            val status = e.status

            // Only 9008, 9019, 9025 and 9999 have text; every other status, including -1 from
            // unwrapOpenApiResponse, shows nothing. For 9008 the context must be a
            // FragmentActivity, since it is cast before the user is reset to binding.
            val message = when (status) {
                9008 -> {
                    AppUtils.resetToBindUser(context as FragmentActivity)
                    WZFrameApplication.getInstance().getString(R.string.relogin_required)
                }

                9019 -> {
                    WZFrameApplication.getInstance().getString(R.string.error_status_9019)
                }

                9025 -> {
                    WZFrameApplication.getInstance().getString(R.string.error_status_9025)
                }

                9999 -> {
                    WZFrameApplication.getInstance().getString(R.string.server_error)
                }

                else -> null
            }

            // The guard skips the toast for the statuses that mapped to null.
            if (!message.isNullOrEmpty()) {
                Toast.makeText(
                    WZFrameApplication.getInstance(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        else -> {
            // Exceptions with a null message show no toast; thrown Exceptions that carry text,
            // such as the dynamic-password sync failure, appear word for word.
            e.message?.let { message ->
                Toast.makeText(
                    WZFrameApplication.getInstance(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
