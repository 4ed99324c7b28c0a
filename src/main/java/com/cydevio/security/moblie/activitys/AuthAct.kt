/*
 * Displays a pending authentication request and lets the user confirm or refuse it. The request
 * arrives either as a token, which rePushFetch turns into an AuthInfo, or as a ready AuthInfo
 * parcel. bindAuthInfo fills the views and starts a ttl countdown that ends in a timeout dialog.
 * Confirm sends op type "1" and refuse sends "2" through reCheckToken. The result is shown as a
 * toast, "refresh_push_list" is posted on the bus, and the screen finishes.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.bean.ExtraParam
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.isActivityAtTop
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showProgress
import com.cydevio.security.moblie.ext.showTipDialog
import com.cydevio.security.moblie.http.reCheckToken
import com.cydevio.security.moblie.http.rePushFetch
import com.cydevio.security.moblie.view.IButton
import com.cydevio.security.moblie.view.UnderLineEdittext
import com.ralrinia.wangzai.stats.StatHelper
import com.ralrinia.wangzai.component.main.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthAct : BaseActivity() {

    /**
     * Set only when the intent carries a parcel. While it is non-null, checkVerifyRedirect does
     * nothing.
     */
    private var authInfo: AuthInfo? = null

    /**
     * Comes from the intent and is then overwritten by bindAuthInfo with authInfo.token. The last
     * bound value is what reCheckToken receives.
     */
    private var token: String = ""

    /**
     * When non-empty, this is used instead of AppUtils.getUserId() as the user sent with the
     * decision.
     */
    private var accountUserId: String? = null

    /**
     * Controls whether the WiFi name and phone fields are shown and whether their values are sent.
     */
    private var wifiAuth = false

    /**
     * Holds the running timeout job. Each new bind cancels the previous job, so at most one timer
     * is active.
     */
    private var countDownJob: Job? = null

    private fun startAuth(opType: String) {
        val userId = if (accountUserId.isNullOrEmpty()) AppUtils.getUserId() else accountUserId
        showProgress()
        val userName = findViewById<UnderLineEdittext>(R.id.wifiUserNameEt).text.toString()
        val phone = findViewById<UnderLineEdittext>(R.id.wifiPhoneEt).text.toString()
        var extraParamString: String? = null
        // Extra parameters are sent only for WiFi requests with at least one field filled. If only
        // the phone is entered, both values are still encoded, with the name as an empty string.
        if (wifiAuth && (userName.isNotEmpty() || phone.isNotEmpty())) {
            // WiFi 认证的附加参数：JSON 序列化后以 Base64 (NO_WRAP) 编码
            val extraParam = ExtraParam(userName, phone)
            val extraParamJson = AppUtils.toJson2(extraParam)
            val extraParamByteArray = extraParamJson.toByteArray()
            extraParamString = Base64.encodeToString(extraParamByteArray, Base64.NO_WRAP)
        }
        // The callback runs for success and for failure alike. Both outcomes show a message,
        // notify the bus and finish.
        reCheckToken(this, userId!!, token, opType, extraParamString) { isSuccess ->
            dismissLoading()
            // Only "1" counts as confirm. Any other op type picks the refuse messages.
            val msg = if (opType == "1") {
                if (isSuccess) getString(R.string.auth_confirm_success)
                else getString(R.string.auth_confirm_failed)
            } else {
                if (isSuccess) getString(R.string.auth_refuse_success)
                else getString(R.string.auth_refuse_failed)
            }
            Toast.makeText(
                this,
                msg,
                Toast.LENGTH_SHORT
            ).show()
            // MainAct moves the authenticator tab's pending list on
            Bus.send("refresh_push_list")
            finish()
        }
    }

    private fun fetchAuthInfo(token: String?) {
        // A null or empty token shows the error dialog without calling the network.
        if (token.isNullOrEmpty()) {
            showErrorDialog()
            return
        }
        showLoading(getString(R.string.get_auth_info))
        rePushFetch(this, token) {
            dismissLoading()
            if (null != it) {
                // The fetched info is given the request token because bindAuthInfo copies
                // authInfo.token back into the token field.
                it.token = token
                bindAuthInfo(it)
            } else {
                showErrorDialog()
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        // The presence of the "token" key alone decides the path. In the token path the authInfo
        // field is not assigned, so checkVerifyRedirect can still run.
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token") ?: ""
            accountUserId = intent.getStringExtra("account_userid")
            wifiAuth = intent.getBooleanExtra("wifi_auth", false)
            fetchAuthInfo(token)
        } else {
            authInfo = intent.getParcelableExtra("authinfo")
            bindAuthInfo(authInfo!!)
        }
    }

    /**
     * Falls back to the current user's email, then phone, then employee number when the request
     * has no user name. For example, if both the user name and the email are empty and a phone is
     * set, the phone is shown.
     */
    private fun resolveAccount(accountName: String?): String? {
        var resolvedAccountName = accountName
        if (resolvedAccountName.isNullOrEmpty()) {
            val userInfo = IDaasManager.instance.user
            if (!userInfo.email.isNullOrEmpty()) resolvedAccountName = userInfo.email
            else if (!userInfo.phone.isNullOrEmpty()) resolvedAccountName = userInfo.phone
            else resolvedAccountName = userInfo.employeenum
        }
        return resolvedAccountName
    }

    // 未处于验证页面时，按保护方式跳转到指纹或手势验证
    private fun checkVerifyRedirect() {
        if (null != authInfo) return
        val hasAppVerify = AppUtils.getAppProtectType() != 0
        val gestureVerifyShowing = AppUtils.isGestureVerifyShowing()
        // Treats a verify screen as already present if this intent was reordered to the front or
        // if either verify activity is on top. This avoids stacking another one.
        val hasVerifyDialog =
            0 != (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) || isActivityAtTop(
                FingerVerifyAct::class.java.name
            ) || isActivityAtTop(GestureVerifyAct::class.java.name)
        // A redirect needs all of these: no verify screen present, a valid user, a non-zero
        // protect type, and the gesture-verify flag set.
        if (!hasVerifyDialog && AppUtils.hasValidUser() && hasAppVerify && gestureVerifyShowing) {
            try {
                // The finger-verify flag chooses fingerprint. Otherwise gesture verification is
                // opened.
                if (AppUtils.isFingerVerifyShowing())
                    startActivity(
                        Intent(this@AuthAct, FingerVerifyAct::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    )
                else startActivity(
                    Intent(this@AuthAct, GestureVerifyAct::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindAuthInfo(authInfo: AuthInfo) {
        // The app name is inserted into the localized title format.
        findViewById<TextView>(R.id.authtitle).text =
            String.format(getString(R.string.auth_str_format), authInfo.appname)
        findViewById<TextView>(R.id.accountTv).text = resolveAccount(authInfo.username)
        findViewById<TextView>(R.id.ipAddressTv).text = authInfo.ip
        findViewById<TextView>(R.id.locationTv).text = authInfo.location
        findViewById<TextView>(R.id.timeTv).text = authInfo.dateTime
        token = authInfo.token
        findViewById<LinearLayout>(R.id.wifiLl).visibility =
            if (wifiAuth) View.VISIBLE else View.GONE
        // ttl is in seconds: a ttl of 60 shows the timeout dialog after 60000 ms. Each bind replaces
        // the earlier timer.
        startCountDownFinishAuth(authInfo.ttl)
    }

    private fun showErrorDialog() {
        // The dialog cannot be cancelled, so the only way out is its button, which also finishes
        // the activity.
        showTipDialog(getString(R.string.get_authinfo_error), "").apply {
            setCancelable(false)
            this.setSureListener {
                it?.dismiss()
                finish()
            }
        }
    }

    private fun startCountDownFinishAuth(ttl: Int) {
        countDownJob?.cancel()
        // Runs on the main dispatcher so the dialog is shown on the UI thread. A ttl of 0 shows it
        // right away.
        countDownJob = GlobalScope.launch(Dispatchers.Main) {
            delay((ttl * 1000).toLong())
            showTipDialog(getString(R.string.auth_timeout), "").apply {
                setCancelable(false)
                this.setSureListener {
                    it?.dismiss()
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_auth

    override fun initData(savedInstanceState: Bundle?) {
        initTitleRes(titleRes = R.string.auth_title)
        // Must run before checkVerifyRedirect, because that method reads the authInfo field set
        // here.
        handleIntent(intent)
        findViewById<IButton>(R.id.btn_yes).setDebouncedClick {
            // Only the confirm action is reported as a stat event.
            StatHelper.reportEvent(this, "event_authLogin", null)
            startAuth("1")
        }
        findViewById<TextView>(R.id.tv_refuse).setDebouncedClick {
            startAuth("2")
        }
        checkVerifyRedirect()
    }

    /**
     * A new request delivered to this same instance is rebound, and bindAuthInfo restarts the
     * countdown for it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Cancelling here stops the pending timeout dialog from being shown after the activity is
        // destroyed.
        countDownJob?.cancel()
        super.onDestroy()
    }
}
