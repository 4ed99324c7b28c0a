/*
 * Gathers app-wide helpers on one singleton: JSON conversion with a shared Gson, typed access to
 * the "share_cydevio" SharedPreferences file, clearing the stored user, finishing tracked
 * activities, double-press exit, slide animations and OTP calls. Basic preference types are stored
 * directly, while any other value is turned into JSON, encrypted through DB and stored as a
 * string. The current user is the DB record keyed by the "userid" preference.
 */
package com.cydevio.security.moblie.ext

import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import com.ftsafe.otp.mobile.api.OTPMString
import com.ftsafe.otp.mobile.api.OTPMobileAPI
import com.google.gson.Gson
import com.ralrinia.wangzai.R
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.component.ComponentManager
import security.sdk.user.store.DB
import java.util.regex.Pattern

object AppUtils {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
     */
    private var lastBackPressTime = 0L
    private val gsonLazy: Gson by lazy { Gson() }


    fun toJson2(obj: Any): String = getGson().toJson(obj)

    /**
     * Returns null instead of throwing when Gson cannot parse the text.
     */
    fun <T> parseJson(json: String,cls: Class<T>): T? {
        return try {
            getGson().fromJson(json, cls)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getUserId(): String = getPreference("userid", "")

    fun removePreference(key: String) {
        val sharedPreferences = WZFrameApplication.getInstance().getSharedPreferences("share_cydevio", Context.MODE_PRIVATE)
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).apply()
        }
    }

    fun resetToBindUser(context: FragmentActivity){
        // The DB record must be removed before the userid preference, because getUserId reads that
        // preference.
        DB.removeUser(WZFrameApplication.getInstance(), getUserId())
        removePreference("userid")
        removePreference("user")
        removePreference("app_protect_type")
        removePreference("gesture")
        removePreference("fingerprint_id")
        removePreference("pushId_enable")
        removePreference("push_id")
        removePreference("water_mark_text")
        // Opens the bind screen in a new task with the old back stack cleared, then finishes the
        // calling activity.
        ComponentManager.getInstance().dispatchUrl("xwbankwzcom://main/bind_user_act", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, null)
                context.finish()
    }

    /**
     * Clears the same user data as resetToBindUser but neither navigates nor finishes the
     * activity.
     */
    fun logout(context: FragmentActivity){
        DB.removeUser(WZFrameApplication.getInstance(), getUserId())
        removePreference("userid")
        removePreference("user")
        removePreference("app_protect_type")
        removePreference("gesture")
        removePreference("fingerprint_id")
        removePreference("pushId_enable")
        removePreference("push_id")
        removePreference("water_mark_text")
    }

    fun exitApp(exit: Boolean = true) {
        JPushInterface.clearAllNotifications(WZFrameApplication.getInstance())
        if (WZFrameApplication.actList.size > 0) {
            for (i in 0 until WZFrameApplication.actList.size) {
                WZFrameApplication.actList[i].finish()
            }
        }
        if(exit){
            System.exit(0)
        }
    }

    fun handleBackPress() {
        // A second press within 2000 ms exits: presses at 10000 and 11500 differ by 1500, so the
        // app exits; presses at 10000 and 12500 show the hint again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(WZFrameApplication.getInstance(), WZFrameApplication.getInstance().getString(R.string.exit_by_double), Toast.LENGTH_SHORT).apply { show() }
            lastBackPressTime = System.currentTimeMillis()
        } else {
            exitApp()
        }
    }

    fun isFingerVerifyShowing(): Boolean {
        WZFrameApplication.actList.forEach {
            // Matches by substring of localClassName, so any activity whose name contains the text
            // counts.
            if (it.localClassName.contains("FingerVerifyAct")) {
                return true
            }
        }
        return false
    }

    fun isGestureVerifyShowing(): Boolean {
        WZFrameApplication.actList.forEach {
            // Also returns true while the finger verification screen is showing.
            if (it.localClassName.contains("GestureVerifyAct") || it.localClassName.contains("FingerVerifyAct")) {
                return true
            }
        }
        return false
    }

    fun slideShow(view: View, show: Boolean) {
        val i = if (show) View.VISIBLE else View.GONE
        // Nothing is animated when the view already has the target visibility.
        if (view.getVisibility() == i) {
            return
        }
        // Offsets are fractions of the view's own height: showing slides from -1 (one height
        // above) down to 0, and hiding moves from 0 up to -1.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, if (show) -1f else 0f, Animation.RELATIVE_TO_SELF, if (show) 0f else -1f
        )
        animation.duration = 200
        view.startAnimation(animation)
        view.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    fun setViewSlideVisible(view: View, show: Boolean) = slideShow(view, show)

    // Back on the protect-type screen: the double press that leaves the app.
    fun checkAppProtect() = handleBackPress()

    fun isMatchingRegex(regex: String, text: String): Boolean {
        // Pattern.matches requires the whole text to match, not just part of it.
        return Pattern.matches(regex, text)
    }

    fun checkOtpAc(ac: String, ap: String, sn: String, udid: String) =
        OTPMobileAPI.verifyAC(ac, ap, sn, udid) == 0

    /**
     * The Int default selects getInt; the result is read as a Number and then converted, giving 0
     * when unset.
     */
    fun getAppProtectType() = getPreference<Number>("app_protect_type", 0).toInt()

    fun getWaterMarkText(): String = getPreference("water_mark_text", "")

    /**
     * Returns null if any input is null or empty or resolution returns a non-zero code; otherwise
     * pairs the resolved text with the error description.
     */
    fun parseOfflineQrCode(imei: String?, time: String?, qrData: String?): Pair<String, String>? {
        if (imei.isNullOrEmpty() || time.isNullOrEmpty() || qrData.isNullOrEmpty()) {
            return null
        }

        var text = OTPMString()
        var errorDesc = OTPMString()
        if (OTPMobileAPI.resolveOfflineQRCode(imei, time, qrData, text, errorDesc) == 0) {
            return Pair(text.value, errorDesc.value)
        }
        return null
    }

    fun getJpushId(): String {
        val jpushId = JPushInterface.getRegistrationID(WZFrameApplication.getInstance())
        // An empty registration id is replaced by the fallback "00000" in both the log and the
        // result.
        LogHelper.error("JPushId is ${jpushId.ifEmpty { "00000" }}")
        return jpushId.ifEmpty { "00000" }
    }

    fun hasValidUser(): Boolean {
        val userId = getUserId()
        return (userId.isNotEmpty()) && DB.isUserExisting(WZFrameApplication.getInstance(), userId)
    }

    // For other types, default is the target Class; the stored value is encrypted JSON
    fun <T> getPreference(key: String, default: Any): T {
        with(WZFrameApplication.getInstance().getSharedPreferences("share_cydevio", Context.MODE_PRIVATE)) {
            // The runtime type of default picks the getter; with the Android implementation, a
            // value stored under another type makes that getter throw ClassCastException.
            val res: Any? = when (default) {
                is String -> getString(key, default)
                is Int -> getInt(key, default)
                is Boolean -> getBoolean(key, default)
                is Float -> getFloat(key, default)
                is Long -> getLong(key, default)
                else -> {
                    // A default that is not one of the five basic types must be a Class, otherwise
                    // this cast throws.
                    val cls = default as Class<*>
                    val json = DB.decrypt(WZFrameApplication.getInstance(), getString(key, ""))
                    if (json != null) {
                        try {
                            // parseJson already returns null on bad JSON, so this branch can yield
                            // null rather than a new instance.
                            parseJson(json, cls)
                        } catch (e: Exception) {
                            cls.newInstance()
                        }
                    } else {
                        cls.newInstance()
                    }
                }
            }
            // The cast is unchecked, so a wrong T only fails where the caller uses the value.
            return res as T
        }
    }

    fun putPreference(key: String, value: Any) {
        with(WZFrameApplication.getInstance().getSharedPreferences("share_cydevio", Context.MODE_PRIVATE).edit()) {
            // Branches mirror getPreference, so a value must be read back with a default of the
            // same type; other objects go in as encrypted JSON.
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> {
                    putString(key, DB.encrypt(WZFrameApplication.getInstance(), toJson2(value)))
                }
            }
            apply()
        }
    }

    private fun getGson() = gsonLazy
}
