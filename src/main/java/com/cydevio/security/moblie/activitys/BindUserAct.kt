/*
 * Both modes share checkUser. In bind mode the code button runs checkUser then applyCode, and the
 * login button runs activate. In password-login mode the code row is hidden, and the login button
 * only runs checkUser and then closes the lock screens. checkUser stores userNo and checkToken,
 * which applyCode and activate both send, so a code must be requested after a successful check on
 * this screen. activate chains reActiveUser, reUserInfo and reSpInfo, and countDown holds the code
 * button's timer until it is replaced or the screen is destroyed.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.navToMain
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showToast
import com.cydevio.security.moblie.ext.verifyCodeCountDown
import com.cydevio.security.moblie.http.reActiveUser
import com.cydevio.security.moblie.http.reApplyActivce
import com.cydevio.security.moblie.http.reCheckUserInfo
import com.cydevio.security.moblie.http.reSpInfo
import com.cydevio.security.moblie.http.reUserInfo
import com.ralrinia.wangzai.component.main.R
import io.reactivex.disposables.CompositeDisposable
import security.sdk.user.store.DB

/**
 * Binds the user to this device: account and password are checked (reCheckUserInfo), an SMS code
 * is requested for the checked user (reApplyActivce) and activates this device (reActiveUser);
 * the user id, the user and the SP info are then stored and the home screen opens.
 * Opened with is_pwd_login=true by the lock screens as their password fallback: account and
 * password are checked, then the lock screens close.
 */
class BindUserAct : BaseActivity() {

    /**
     * Lazy, so the intent is read on first use in initData.
     */
    private val isPwdLogin by lazy { intent.getBooleanExtra("is_pwd_login", false) }

    // the checked user's employee number and the token of the check, sent with apply and active
    private var userNo = ""
    /**
     * Stays empty until a check succeeds; in bind mode the login button refuses while it is empty.
     */
    private var checkToken = ""

    private var countDown: CompositeDisposable? = null

    override fun getLayoutId(): Int = R.layout.act_bind_user

    override fun isVerifyEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        if (isPwdLogin) {
            initTitleViewRes(true, R.string.pwd_login)
            findViewById<View>(R.id.codeLl).visibility = View.GONE
        } else {
            initTitleViewRes(false, R.string.bind_title)
        }
        // The check runs again on every tap, so each code request carries the token of the latest
        // check.
        findViewById<Button>(R.id.getCodeBtn).setDebouncedClick {
            checkUser { applyCode() }
        }
        findViewById<Button>(R.id.loginBtn).setDebouncedClick {
            if (isPwdLogin) {
                checkUser {
                    // Both lock screens are told over Bus to close before this screen finishes.
                    Bus.send("finish_gesture_act")
                    Bus.send("finish_fingerverify_act")
                    finish()
                }
                return@setDebouncedClick
            }
            val code = findViewById<EditText>(R.id.codeEt).text.toString().trim()
            // An empty checkToken means no check has succeeded yet, for example when a code is
            // typed without tapping the code button first.
            if (code.isEmpty() || checkToken.isEmpty()) {
                showToast(getString(R.string.bind_code_empty))
                return@setDebouncedClick
            }
            activate(code)
        }
    }

    private fun checkUser(next: () -> Unit) {
        val account = findViewById<EditText>(R.id.accountEt).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.pwdEt).text.toString()
        if (account.isEmpty() || pwd.isEmpty()) {
            showToast(getString(R.string.lock_pwd_login_failed))
            return
        }
        showLoading()
        reCheckUserInfo(this, account, pwd) { status, info ->
            dismissLoading()
            // In password-login mode the checked employee must also match the user held by
            // IDaasManager, while in bind mode any checked user passes. A bad status, a null info
            // or another employee all give the same failure toast.
            if (status == 1000 && info != null && (!isPwdLogin || info.employeenum == IDaasManager.instance.user.employeenum)) {
                userNo = info.employeenum
                // A null token is stored as empty, which later makes login refuse in bind mode.
                checkToken = info.token ?: ""
                next()
            } else {
                showToast(getString(R.string.lock_pwd_login_failed))
            }
        }
    }

    private fun applyCode() {
        reApplyActivce(this, userNo, ACTIVE_TYPE, checkToken) { status ->
            if (status != 1000) {
                showToast(getString(R.string.bind_code_send_failed))
                return@reApplyActivce
            }
            val codeBtn = findViewById<Button>(R.id.getCodeBtn)
            // The earlier timer is disposed first, so two countdowns never drive the same button.
            countDown?.dispose()
            countDown = verifyCodeCountDown { done, text ->
                codeBtn.isEnabled = done
                // Only a non-empty text replaces the label; the enabled state follows done.
                if (text.isNotEmpty()) codeBtn.text = text
            }
        }
    }

    private fun activate(code: String) {
        showLoading()
        reActiveUser(this, userNo, ACTIVE_TYPE, code, checkToken) { status, info ->
            if (status != 1000 || info == null) {
                // Loading is dismissed here on failure; on success it stays up until reSpInfo
                // answers.
                dismissLoading()
                showToast(getString(R.string.bind_active_failed))
                return@reActiveUser
            }
            // mode-1 requests are sealed for the stored user id from here on
            AppUtils.putPreference("userid", info.userid)
            DB.addUser(this, info.userid)
            reUserInfo(this) { user ->
                if (user != null) IDaasManager.instance.user = user
                reSpInfo(this, null) { spInfo ->
                    dismissLoading()
                    if (spInfo != null) IDaasManager.instance.spInfo = spInfo
                    navToMain()
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown so it no longer touches the button of a destroyed screen.
        countDown?.dispose()
        super.onDestroy()
    }

    companion object {
        // activation by SMS code
        private const val ACTIVE_TYPE = "1"
    }
}
