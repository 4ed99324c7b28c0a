/*
 * Handles taps on push notifications by reading the message payload as JSON. If the url's scheme
 * starts with http, WebViewAct opens on that url. No payload, an empty or missing url, bad JSON,
 * or a url without a scheme all fall back to launching the app. Any other scheme starts nothing.
 */
package com.ralrinia.wangzai.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.mixpush.core.MixPushMessage
import com.mixpush.core.MixPushPlatform
import com.cydevio.security.moblie.activitys.WebViewAct
import org.jetbrains.anko.intentFor
import org.json.JSONObject

class MixPushReceiver:com.mixpush.core.MixPushReceiver(){
    override fun onNotificationMessageArrived(context: Context?, mixPushMessage: MixPushMessage?) {
        super.onNotificationMessageArrived(context, mixPushMessage)
    }

    override fun onNotificationMessageClicked(context: Context, mixPushMessage: MixPushMessage) {
        var payload=mixPushMessage.payload
        var intent: Intent? = null
        if (payload != null){
            // Errors thrown here, including the !! on a url that has no scheme, go to the catch
            // and launch the app instead.
            try {
                var json=JSONObject(payload!!)
                var url=json.optString("url","")
                if (url==""){
                    //启动应用
                    intent=context.packageManager.getLaunchIntentForPackage(context.packageName)
                }else{
                    val uri: Uri =Uri.parse(json.getString("url"))
                    val scheme: String = uri.scheme!!
                    if (scheme.startsWith("http")){
                        // NEW_TASK is needed because the receiver starts activities from a context
                        // that is not an activity.
                        context.startActivity(context.intentFor<WebViewAct>("url" to  url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }catch (e:Exception){
                //启动应用
                intent=context.packageManager.getLaunchIntentForPackage(context.packageName)
            }
        }else{
            //启动应用
            intent=context.packageManager.getLaunchIntentForPackage(context.packageName)
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onRegisterSucceed(context: Context, platform: MixPushPlatform) {
        // Logs the success at error level; nothing else is done with the registration.
        Log.e("onRegisterSucceed",platform.toString())
    }
}
