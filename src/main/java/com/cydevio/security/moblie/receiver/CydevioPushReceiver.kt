/*
 * Handles JPush broadcasts and turns notification payloads into screens, reading every field from
 * the JSON string in the EXTRA_EXTRA bundle entry. onReceive clears the notification and stops
 * when AppUtils.hasValidUser() is false. Otherwise it routes by which of the keys "type", "token"
 * or "appId" is non-empty, checked in that order. A tapped notification launches a detail,
 * meeting, authorization or web-view screen when the activity stack is not empty, and SplashAct
 * otherwise. A received notification that carries a token opens an authorization screen straight
 * away. The web-view paths chain two token lookups, so the second runs only after the first
 * succeeds.
 */
package com.cydevio.security.moblie.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.cydevio.security.moblie.activitys.AuthAct
import com.cydevio.security.moblie.activitys.AuthTwoAct
import com.cydevio.security.moblie.activitys.MeetingDetailAct
import com.cydevio.security.moblie.activitys.MessageDetailAct
import com.cydevio.security.moblie.activitys.SplashAct
import com.cydevio.security.moblie.activitys.WebViewAct
import com.cydevio.security.moblie.auth.getTokenForChildApp
import com.cydevio.security.moblie.auth.getTokenForWebView
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.logging.LogHelper
import org.jetbrains.anko.intentFor
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CydevioPushReceiver : BroadcastReceiver() {
    /**
     * Returns the payload's "type" value, or null when the key is absent or JSON null. A payload
     * that fails to parse is caught, its stack trace printed, and null is returned.
     */
    private fun getType(bundle: Bundle): String? {
        var valToken: String? = null
        try {
            val myJsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA)
            val json = JSONObject(myJsonStr)
            if(!json.isNull("type"))
                valToken = json.optString("type")
            else
                valToken = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valToken
    }

    /**
     * Same lookup as getType, for the "token" key. A null or empty result sends onReceive to the
     * appId branch instead of the authorization branch.
     */
    private fun getToken(bundle: Bundle): String? {
        var valToken: String? = null
        try {
            val myJsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA)
            val json = JSONObject(myJsonStr)

            if(!json.isNull("token"))
                valToken = json.optString("token")
            else
                valToken = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valToken
    }


    /**
     * Same lookup for "flag". onReceive picks AuthTwoAct when it is non-empty and AuthAct when it
     * is null or empty.
     */
    private fun getFlag(bundle: Bundle): String? {
        var flag: String? = null
        try {
            val myJsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA)
            val json = JSONObject(myJsonStr)

            if(!json.isNull("flag"))
                flag = json.optString("flag")
            else
                flag = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    /**
     * Same lookup for "appId". It names the web app that openWebView opens when a payload has
     * neither a type nor a token.
     */
    private fun getAppId(bundle: Bundle): String? {
        var appId: String? = null
        try {
            val myJsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA)
            val json = JSONObject(myJsonStr)

            if(!json.isNull("appId"))
                appId = json.optString("appId")
            else
                appId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appId
    }

    /**
     * Routes one broadcast. The type branch always returns, so the token and appId checks run only
     * for payloads whose type is null or empty.
     */
    override fun onReceive(cxt: Context?, intent: Intent?) {
        LogHelper.error("接受到推送消息")
        if (intent == null) return
        val bundle = intent.extras ?: return
        LogHelper.error("接受到推送消息=======")
        // Bundle.getInt gives 0 when the broadcast carries no notification id.
        val notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)

        // With no valid user the notification is removed and nothing opens, whatever the payload
        // or action.
        if (!AppUtils.hasValidUser()) {
            JPushInterface.clearNotificationById(cxt, notificationId)
            return
        }

        var type = getType(bundle)

        // The repeated JSONObject parses below are not wrapped in try. getType has already parsed
        // this same string without error, so they succeed here too.
        if (!type.isNullOrEmpty()) {
//            是用于区分由后台生成的消息，所以，跳转处理也需要区分
//            DEFAULT:收件箱处理
//            MEETINGROOMORDER:会议室处理
//            GATEH5:打开网页

            JSONObject(
                bundle.getString(JPushInterface.EXTRA_EXTRA)
            ).optString("title")
            // The title passed to the detail and web-view screens comes from "applicationName".
            val title = JSONObject(
                bundle.getString(JPushInterface.EXTRA_EXTRA)
            ).optString("applicationName")

            var sdf:SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
            // createTime is read as epoch milliseconds and formatted by the pattern above in the
            // device's default time zone. A missing key gives 0 through optLong, which formats as
            // the epoch instant.
            var lt:Long = JSONObject(
                bundle.getString(JPushInterface.EXTRA_EXTRA)
            ).optLong("createTime")

            var date = Date(lt)

            val createTime = sdf.format(date)

            var messageId:String = JSONObject(
                bundle.getString(JPushInterface.EXTRA_EXTRA)
            ).optString("messageId")

            val content = JSONObject(
                bundle.getString(JPushInterface.EXTRA_EXTRA)
            ).optString("content")

            // In this branch a received, untapped notification is only logged; screens open only
            // on a tap.
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                LogHelper.error("接受到notifacation message")
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                LogHelper.error("用户点击了通知栏")
                // The tapped notification is cleared before routing, so it leaves the tray
                // whichever screen opens.
                JPushInterface.clearNotificationById(cxt, notificationId)

                // A non-empty activity stack routes to the target screen. An empty one starts
                // SplashAct instead.
                val isAppForeground = WZFrameApplication.activityStack
                if (isAppForeground.isNotEmpty()) {

                    // Only these three type values open a screen; any other type leaves the tap
                    // with no activity launched.
                    if(type == "DEFAULT") {
                        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not
                        // an activity.
                        cxt?.startActivity(cxt?.intentFor<MessageDetailAct>(
                            "appName" to title,
                            "messageId" to messageId
                        )?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }else if(type == "MEETINGROOMORDER") {
                        // For a meeting-room message, operationId is passed on as the order id.
                        var operationId = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("operationId")

                        cxt?.startActivity(cxt?.intentFor<MeetingDetailAct>(
                            "orderId" to operationId
                        )?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }else if(type == "GATEH5") {
                        LogHelper.error("点击推送消息=======" + bundle.getString(JPushInterface.EXTRA_EXTRA))
                        // For GATEH5, operationId is the app id given to both token lookups and to
                        // WebViewAct, and operationValue becomes the URL.
                        var operationId = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("operationId")

                        var operationValue = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("operationValue")

                        // The child-app token is requested only after the web-view token lookup
                        // reports an empty failure string, and WebViewAct starts only if the
                        // second lookup succeeds too. It receives the first lookup's token as
                        // "token" and the second's as "access_token". A failure at either step
                        // opens nothing.
                        getTokenForWebView(cxt!!, operationId ?: "") { failedStr, token ->
                            if (failedStr.isNullOrEmpty()) {

                                getTokenForChildApp(cxt!!, AppUtils.getUserId(), operationId ?: "") { failedStr, token_1, url ->
                                    LogHelper.debug(
                                        "operationId==============" + operationId
                                    )


                                    if (failedStr.isNullOrEmpty()) {
                                        //跳转 webView
                                        cxt?.startActivity(cxt?.intentFor<WebViewAct>(
                                            "title" to title,
                                            "token" to token,
                                            "url" to operationValue,
                                            "appid" to operationId,
                                            "access_token" to token_1
                                        )?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        )
                                    }
                                }

                            }
                        }
                    }
                } else {
                    cxt?.startActivity(
                        cxt?.intentFor<SplashAct>()?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }

            // Returning here keeps every typed payload, whatever the action, out of the token and
            // appId handling below.
            return
        }

        var token = getToken(bundle)
        if (token.isNullOrEmpty()) {
            //当type 以及 token 为空的时候，说明是子应用消息通知，得到子应用中心 的 appid 用于跳转到 webview
            var appId: String? = getAppId(bundle)
            // Without an app id there is nowhere to route, so the broadcast is ignored.
            if (TextUtils.isEmpty(appId)) {
                return
            }

            // The registration action is matched by its literal name and only logged.
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                LogHelper.error("注册jpushId成功")
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                LogHelper.error("接受到notifacation message")
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                LogHelper.error("子应用===用户点击了通知栏===" + bundle.getString(JPushInterface.EXTRA_EXTRA))
                JPushInterface.clearNotificationById(cxt, notificationId)
                val isAppForeground = WZFrameApplication.activityStack
                // With the activity stack non-empty, the web app named by appId opens through
                // openWebView; otherwise SplashAct starts.
                if (isAppForeground.isNotEmpty()) {
                    if (appId != null) {
                        openWebView(cxt, appId, bundle)
                    }
                } else {
                    cxt?.startActivity(
                        cxt?.intentFor<SplashAct>()?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } else {
                LogHelper.error("jpush 其他的 action === " + intent.action)
            }
        } else {
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                LogHelper.error("注册jpushId成功")
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                LogHelper.error("接受到notifacation message")

                // In the token branch a received notification opens an authorization screen at
                // once, without a tap, but only when WZFrameApplication.hasStartedActivity() is
                // true.
                if (WZFrameApplication.hasStartedActivity()) {
                    var flag = getFlag(bundle)

                    // With no flag, AuthAct gets only the token. With a flag, AuthTwoAct also gets
                    // the content, userjobNum, userName, authjobNum, authName, submitTime, appIP
                    // and ipaddr fields, and any missing key arrives as an empty string through
                    // optString.
                    if (flag.isNullOrEmpty()) {
                        cxt?.startActivity(
                            cxt.intentFor<AuthAct>(
                                "token" to token
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )

                    } else {
                        var content = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("content")

                        var userjobNum = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("userjobNum")

                        var userName = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("userName")

                        var authjobNum = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("authjobNum")

                        var authName = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("authName")

                        var submitTime = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("submitTime")

                        var appIP = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("appIP")

                        var ipaddr = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("ipaddr")

                        cxt?.startActivity(
                            cxt.intentFor<AuthTwoAct>(
                                "token" to token,
                                "content" to content,
                                "userjobNum" to userjobNum,
                                "userName" to userName,
                                "authjobNum" to authjobNum,
                                "authName" to authName,
                                "submitTime" to submitTime,
                                "appIP" to appIP,
                                "ipaddr" to ipaddr
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                    // Clearing after the launch removes the notification for the screen that is
                    // now open.
                    JPushInterface.clearNotificationById(cxt, notificationId)
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                LogHelper.error("用户点击了通知栏")

                // The tap path repeats the received-path routing, but it clears the notification
                // first, checks the activity stack instead of hasStartedActivity, and falls back
                // to SplashAct.
                JPushInterface.clearNotificationById(cxt, notificationId)

                val isAppForeground = WZFrameApplication.activityStack
                if (isAppForeground.isNotEmpty()) {

                    var flag = getFlag(bundle)

                    if (flag.isNullOrEmpty()) {
                        cxt?.startActivity(
                            cxt.intentFor<AuthAct>(
                                "token" to token
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )

                    } else {
                        var content = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("content")

                        var userjobNum = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("userjobNum")

                        var userName = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("userName")

                        var authjobNum = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("authjobNum")

                        var authName = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("authName")

                        var submitTime = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("submitTime")

                        var appIP = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("appIP")

                        var ipaddr = JSONObject(
                            bundle.getString(JPushInterface.EXTRA_EXTRA)
                        ).optString("ipaddr")

                        cxt?.startActivity(
                            cxt.intentFor<AuthTwoAct>(
                                "token" to token,
                                "content" to content,
                                "userjobNum" to userjobNum,
                                "userName" to userName,
                                "authjobNum" to authjobNum,
                                "authName" to authName,
                                "submitTime" to submitTime,
                                "appIP" to appIP,
                                "ipaddr" to ipaddr
                            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                } else {
                    cxt?.startActivity(
                        cxt?.intentFor<SplashAct>()?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } else {
                // Any other action on a token payload is only logged.
                LogHelper.error("jpush 其他的 action === " + intent.action)
            }
        }

    }


    /**
     * Opens the web app for a payload that has only an appId. It fetches a web-view token, then a
     * child-app token for the current user id. Only when both succeed does it start WebViewAct,
     * titled with the payload's "appName" and using its "schema" value as the URL.
     */
    private fun openWebView(context: Context?, appId: String?, bundle: Bundle) {
        getTokenForWebView(context!!, appId ?: "") { failedStr, token ->
            if (failedStr.isNullOrEmpty()) {

                getTokenForChildApp(context!!, AppUtils.getUserId(), appId ?: "") { failedStr, token_1, url ->
                    val myJsonStr = bundle?.getString(JPushInterface.EXTRA_EXTRA)
                    // The payload is parsed again inside the callback from the captured bundle.
                    // getAppId already parsed the same string, so this succeeds.
                    val json = JSONObject(myJsonStr);

                    if (failedStr.isNullOrEmpty()) {

                        if(context != null){
                            context.startActivity(
                                context.intentFor<WebViewAct>(
                                    "title" to json.optString("appName"),
                                    "token" to token,
                                    "appid" to appId,
                                    "url" to json.optString("schema"),
                                    "access_token" to token_1
                                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                }
            }


        }
    }
}
