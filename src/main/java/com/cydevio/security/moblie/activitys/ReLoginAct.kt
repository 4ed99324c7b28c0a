/*
 * A single click handler runs the whole flow. Empty fields and every failed check give the same
 * failure toast. On success the gesture screen is told over Bus to close, GestureInitAct is
 * started with the extra under GestureInitAct.getKey() set to true, and this screen finishes.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showToast
import com.cydevio.security.moblie.http.reCheckUserInfo
import com.ralrinia.wangzai.component.main.R
import org.jetbrains.anko.startActivity

/**
 * Opened by GestureVerifyAct after too many wrong gestures: the user signs in again with account
 * and password, the lock screen closes, and a new gesture is drawn (GestureInitAct in re-login mode).
 */
class ReLoginAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lock_pwd_login

    override fun isVerifyEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(false, R.string.lock_relogin_title)
        findViewById<Button>(R.id.loginBtn).setDebouncedClick {
            val account = findViewById<EditText>(R.id.accountEt).text.toString().trim()
            val pwd = findViewById<EditText>(R.id.pwdEt).text.toString()
            // The password is not trimmed, so spaces around it count, but the account is trimmed.
            if (account.isEmpty() || pwd.isEmpty()) {
                showToast(getString(R.string.lock_pwd_login_failed))
                return@setDebouncedClick
            }
            showLoading()
            reCheckUserInfo(this, account, pwd) { status, info ->
                dismissLoading()
                // Status 1000 alone is not enough. Another account with a correct password fails,
                // because the employee number must equal that of IDaasManager's current user.
                if (status == 1000 && info != null && info.employeenum == IDaasManager.instance.user.employeenum) {
                    Bus.send("finish_gesture_act")
                    startActivity<GestureInitAct>(GestureInitAct.getKey() to true)
                    finish()
                } else {
                    showToast(getString(R.string.lock_pwd_login_failed))
                }
            }
        }
    }
}
