/*
 * Fetches authentication tokens from the server and hands the outcome back to the app that asked
 * for it. Shared state lives in IDaasManager.instance.authMap, which is read for the keys
 * "account", "appid" and "reciver_packageName", and in the "refresh_token" preference, which holds
 * a GetRefreshTokenBean. Each network function makes its Retrofit calls on Dispatchers.IO and
 * turns the response status into an AuthRefreshResult or a WebViewTokenAuthResult. It then acts on
 * the main thread. The activity-bound paths end in returnToSdk, which builds the reply URI, clears
 * authMap and finishes the activity, or in toAuthAct when verification is needed; the child-app
 * and web-view paths report through a callback instead.
 */
package com.cydevio.security.moblie.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.FingerVerifyAct
import com.cydevio.security.moblie.activitys.GestureVerifyAct
import com.cydevio.security.moblie.activitys.SplashAct
import com.cydevio.security.moblie.bean.Account
import com.cydevio.security.moblie.bean.AuthRefreshResult
import com.cydevio.security.moblie.bean.GetRefreshTokenBean
import com.cydevio.security.moblie.bean.RefreshTokenBean
import com.cydevio.security.moblie.bean.Result
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.bean.WebViewTokenAuthResult
import com.cydevio.security.moblie.bean.WebviewResult
import com.cydevio.security.moblie.bean.WebviewTokenBean
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.http.RetrofitClient
import com.cydevio.security.moblie.http.showRequestError
import com.ralrinia.wangzai.component.main.MainStringIds
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * Reports whether authMap holds more than one account under "account"; a missing key counts as an
 * empty list, so the answer is false. For example, two stored accounts give true and one gives
 * false. The cast assumes the stored value is an ArrayList<Account>.
 */
fun hasMultipleAccounts(): Boolean {
    val accountList =
        if (IDaasManager.instance.authMap.containsKey("account")) {
            IDaasManager.instance.authMap.get("account") as ArrayList<Account>
        } else {
            arrayListOf<Account>()
        }
    var isMultiple = false
    if (accountList.isNotEmpty() && accountList.size > 1) {
        isMultiple = true
    }
    return isMultiple
}

/**
 * Returns the "appid" entry cast to String, or an empty string when the key is absent.
 */
fun getAppId(): String {
    val appid =
        if (IDaasManager.instance.authMap.containsKey("appid")) {
            IDaasManager.instance.authMap.get("appid") as String
        } else {
            ""
        }
    return appid
}

/**
 * Unlike hasMultipleAccounts, this returns null rather than an empty list when "account" is
 * absent.
 */
fun getAccountList(): ArrayList<Account>? {
    return IDaasManager.instance.authMap.get("account") as ArrayList<Account>?
}

/**
 * Trades the stored refresh token for an access token and ticket for userid. Without a stored
 * refresh token it goes straight to toAuthAct and calls block(false). Otherwise the request runs
 * in the activity's lifecycleScope, so it stops when the activity is destroyed. With more than one
 * account block(true) is called and the caller decides what follows; with one or none the result
 * goes to returnToSdk.
 */
fun FragmentActivity.startGetAccessToken(
        userid: String,
        block: (hasMultiple: Boolean) -> Unit
) {
    // The preference value is cast straight to GetRefreshTokenBean; a null or empty refresh_token
    // field takes the early exit below.
    val refreshTokenBean = AppUtils.getPreference("refresh_token", GetRefreshTokenBean::class.java) as GetRefreshTokenBean
    if (refreshTokenBean.refresh_token.isNullOrEmpty()) {
        toAuthAct()
        block(false)
        return
    }
    val appid = getAppId()

    lifecycleScope.launch(Dispatchers.Main) {
        val authRefreshResult = try {
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.instance.createService().refreshToken(
                        access_ticket = "",
                        access_token = "", user_id = userid, refresh_token = refreshTokenBean.refresh_token!!,app_id = appid)

                // Statuses are checked in order: 90037 sets needVerify, 9024 and 9019 map to one
                // fixed string resource, any other code except 1000 keeps the server's msg, and
                // 1000 unpacks the body as a RefreshTokenBean into a Result holding token, ticket
                // and schema.
                when {
                        90037 == response.status -> {
                            AuthRefreshResult(needVerify = true)
                        }
                        9024 == response.status || 9019 == response.status -> {
                            AuthRefreshResult(
                                    errorMsg = this@startGetAccessToken.getString(
                                            MainStringIds.mainStringLowerK
                                    )
                            )
                        }
                        1000 != response.status -> {
                            AuthRefreshResult(errorMsg = response.msg)
                        }
                        else -> {
                            val data = response.response_body as RefreshTokenBean
                            AuthRefreshResult(
                                    result = Result(
                                            data.access_token,
                                            data.access_ticket, data.schema
                                    )
                            )
                        }

                }


            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that leaving the lifecycleScope ends the coroutine
            // instead of turning into an error result.
            if (e is CancellationException) throw e
            showRequestError(this@startGetAccessToken, e)
            // Any other failure is shown through showRequestError and becomes an error result, so
            // the code after the try always has an AuthRefreshResult to act on.
            AuthRefreshResult(errorMsg = this@startGetAccessToken.getString(MainStringIds.mainStringG0))
        }
        if (authRefreshResult.needVerify) {
            // 需要重新验证，跳转验证页面
            toAuthAct()
        }  else {
            // 多账号时交由调用方处理，否则把结果返回给SDK
            if (hasMultipleAccounts()){
                // Only the flag reaches the caller here; the token result is not passed on.
                block(true)
            }else{
                returnToSdk(authRefreshResult.result,authRefreshResult.errorMsg)
            }
        }
    }
}

/**
 * Asks the server for a new refresh token, stores it, then exchanges it for an access token and
 * ticket inside the same IO block. It runs in GlobalScope, so it is not tied to the activity's
 * lifecycle. block runs before returnToSdk, and returnToSdk receives whatever result and errorMsg
 * the steps produced.
 */
fun genRefreshTokenThenGetToken(
    context: FragmentActivity,
    userid: String,
    block: () -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        //从服务器刷新Token
        val authRefreshResult = try {
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.instance.createService().generateToken(
                    access_ticket = "", access_token = ""
                )
                when {
                    // On the generate call, 9025 and 9019 map to a different string resource than
                    // the 9024/9019 handling of the exchange call below.
                    response.status == 9025 || response.status == 9019 -> {
                        AuthRefreshResult(
                            errorMsg = context.getString(MainStringIds.mainStringU)
                        )
                    }
                    response.status != 1000 -> {
                        AuthRefreshResult(
                            errorMsg = response.msg
                        )
                    }
                    else -> {
                        val data = response.response_body as GetRefreshTokenBean
                        // The new refresh token is saved before the exchange request, so it stays
                        // stored even if that second call fails.
                        AppUtils.putPreference("refresh_token", data)
                        val app_id = getAppId()
                        // A null refresh_token is sent as an empty string.
                        val response2 = RetrofitClient.instance.createService()
                            .refreshToken(access_ticket = "", access_token = "",
                                user_id = userid,refresh_token = data.refresh_token?:"",app_id = app_id)
                        if (response2.status == 90037) {
                            AuthRefreshResult(needVerify = true)
                        } else if (response2.status == 9024 || response2.status == 9019) {
                            AuthRefreshResult(
                                errorMsg = context.getString(MainStringIds.mainStringLowerK)
                            )
                        } else if (response2.status != 1000) {
                            AuthRefreshResult(
                                errorMsg = response2.msg
                            )
                        }else{
                            val data2 = response2.response_body as RefreshTokenBean
                            AuthRefreshResult(result = Result(data2.access_token,data2.access_ticket, data2.schema ))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            AuthRefreshResult(errorMsg = context.getString(MainStringIds.mainStringG0))
        }
        block()
        context.returnToSdk(authRefreshResult.result, authRefreshResult.errorMsg)
    }
}

/**
 * Reloads the user's account list and keeps only the accounts whose userId equals the current user
 * id from AppUtils or the appid in authMap. For example, with accounts A, B and C, a current id of
 * A and an appid equal to B's userId, A and B stay and C is dropped. The filtered list replaces
 * "account" in authMap and block(true) follows; on failure returnToSdk gets the error message
 * instead.
 */
fun reCheckMutileUserInfo(context: FragmentActivity,block: (Boolean) -> Unit){
    //从服务器刷新用户账号列表，只保留当前用户或appid对应的账号
    context.lifecycleScope.launch(Dispatchers.Main) {
        // The pair holds either the filtered list with a null message, or null with a message. A
        // successful response with no matching accounts still gives an empty list, not null, so it
        // takes the success branch.
        val error_account = try {
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.instance.createService().getUserInfo("", "")
                when {
                    response.status != 1000 -> {
                       null to response.msg
                    }
                    else -> {
                        val currentUserId = AppUtils.getUserId()
                        val data = response.response_body as User
                        val fliterAccounts: ArrayList<Account> = ArrayList()

                        data.accounts?.let {
                            if (it.isNotEmpty()) {
                                val app_id = getAppId()
                                it.forEach {
                                    if (it.userId == currentUserId || it.userId == app_id)
                                        fliterAccounts.add(it)
                                }
                            }
                        }
                        fliterAccounts to null
                    }
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            showRequestError(context, e)
             null to context.getString(MainStringIds.mainStringG0)
        }

        // A null list marks the error case, and the message in second is sent back in place of a
        // token.
        if (error_account.first == null){
            context.returnToSdk(null,error_account.second)
        }else{
            IDaasManager.instance.authMap.put("account",error_account.first as ArrayList<Account>)
            block(true)
        }


    }

}


/*
 *子应用通过token跟token_ticket来做单点登录
 */
fun getTokenForChildApp(
    context: Context,
    userid: String?,
    appid: String?, block: (errMsg: String?, access_token: String?, access_ticket: String?) -> Unit) {
    //先生成refresh_token，再用它获取access_token跟access_ticket
    GlobalScope.launch(Dispatchers.Main) {
        // Uses the same generate-then-exchange flow as genRefreshTokenThenGetToken, but the user
        // id and appid come from the parameters, with nulls turned into empty strings. The outcome
        // goes only to block and never to returnToSdk.
        val authRefreshResult = try {
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.instance.createService().generateToken(
                    access_ticket = "", access_token = "")
                when {
                    response.status == 9025 || response.status == 9019 -> {
                        AuthRefreshResult(
                            errorMsg = context.getString(MainStringIds.mainStringU)
                        )
                    }
                    response.status != 1000 -> {
                        AuthRefreshResult(
                            errorMsg = response.msg
                        )
                    }
                    else -> {
                        val data = response.response_body as GetRefreshTokenBean
                        AppUtils.putPreference("refresh_token", data)
                        val user_id = userid?:""
                        val refresh = data.refresh_token?:""
                        val app_id = appid?:""
                        val response2 = RetrofitClient.instance.createService()
                            .refreshToken(access_ticket = "", access_token = "",
                                user_id = user_id,refresh_token = refresh, app_id = app_id)
                        if (response2.status == 90037) {
                            // Unlike the other paths, the verification case also keeps the
                            // server's msg; because result stays null, that msg is what block
                            // receives.
                            AuthRefreshResult(needVerify = true, errorMsg = response2.msg)
                        } else if (response2.status == 9024 || response2.status == 9019) {
                            AuthRefreshResult(
                                errorMsg = context.getString(MainStringIds.mainStringLowerK)
                            )
                        } else if (response2.status != 1000) {
                            AuthRefreshResult(
                                errorMsg = response2.msg
                            )
                        }else{
                            val data2 = response2.response_body as RefreshTokenBean
                            AuthRefreshResult(result = Result(data2.access_token,data2.access_ticket, data2.schema ))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            AuthRefreshResult(errorMsg = context.getString(MainStringIds.mainStringG0))
        }
        // block gets either the token and ticket with a null error, or the error message with null
        // tokens; the schema is not passed on.
        authRefreshResult.result?.let {
            block(null,it.token,it.accessTicket)
        }?: kotlin.run {
            block(authRefreshResult.errorMsg,null,null)
        }
    }
}

//获取免登token
fun getTokenForWebView(context: Context,appid: String,block: (errMsg: String?, token: String?) -> Unit){
    GlobalScope.launch(Dispatchers.Main) {
        val authWebviewResult = try {
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.instance.createService().getWebviewToken("","","",appid)
                // Status 9008 sets needVerify along with the server msg, other codes except 1000
                // keep msg, and 1000 gives the token and its expireTs. Only the token or the error
                // reaches block, and the expiry is dropped.
                when {
                    response.status == 9008 -> {
                        WebViewTokenAuthResult(needVerify = true, errorMsg = response.msg)
                    }
                    response.status != 1000 -> {
                        WebViewTokenAuthResult(
                            errorMsg = response.msg
                        )
                    }
                    else -> {
                        val data = response.response_body as WebviewTokenBean
                        WebViewTokenAuthResult(result = WebviewResult(data.token, data.expireTs ))
                    }
                }
            }
        } catch (e: Exception) {
            showRequestError(context, e)
            WebViewTokenAuthResult(errorMsg = context.getString(MainStringIds.mainStringG0))
        }
        authWebviewResult.result?.let {
            block(null,it.token)
        }?: kotlin.run {
            block(authWebviewResult.errorMsg,null)
        }
    }
}

fun FragmentActivity.returnToSdk(result: Result?, errorMsg: String?) {
    var url: String? = null

    if (result != null) {
        if ("scheme" == IDaasManager.instance.authMap.get("reciver_packageName")) {
            url = result.appScheme + "?token=" + result.token + "&access_ticket=" + result.accessTicket
        } else {
            url = "sdk://" + (IDaasManager.instance.authMap.get("reciver_packageName")) + ".hanlder?token=" + result.token + "&access_ticket=" + result.accessTicket
        }
    } else {
        if ("scheme" == IDaasManager.instance.authMap.get("reciver_packageName")) {
            Toast.makeText(this, errorMsg!! , Toast.LENGTH_SHORT).show()
            finish()
        } else {
            url = "sdk://" + (IDaasManager.instance.authMap.get("reciver_packageName")) + ".hanlder?errormsg=" + errorMsg
        }
    }
    // authMap is cleared on every path after the values above were read, so later calls here find
    // no account, appid or receiver until the map is filled again.
    IDaasManager.instance.authMap.clear()
    url?.let {
        try {
            val intent = Intent()
            intent.data = Uri.parse(it)
            // An sdk:// answer goes only to the package it names.
            if (intent.scheme == "sdk") intent.`package` = intent.data?.host?.removeSuffix(".hanlder")
            // NEW_TASK lets the intent start another app's activity from this context; CLEAR_TOP
            // removes the activities above an existing instance of the target.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }?:kotlin.run {
        // url is null only in the scheme error case, which already finished above, so nothing more
        // is sent.
        return
    }
}

/**
 * Picks the verification screen by AppUtils.getAppProtectType(): 1 opens GestureVerifyAct with
 * is_third_auth set, 2 and 3 open FingerVerifyAct, and any other value opens SplashAct. The
 * current activity finishes in every case, so it does not stay on the back stack.
 */
fun FragmentActivity.toAuthAct(){
    when (AppUtils.getAppProtectType()) {
        1 -> {
            startActivity(intentFor<GestureVerifyAct>().putExtra("is_third_auth", true))
        }
        2, 3 -> {
            startActivity<FingerVerifyAct>()
        }
        else -> {
            startActivity<SplashAct>()
        }
    }
    finish()
}
