package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showToast
import com.cydevio.security.moblie.http.reCheckUserInfo
import com.ralrinia.wangzai.component.main.R

/**
 * Binds the user to this device. Opened with is_pwd_login=true by the lock screens as their
 * password fallback: account and password are checked, then the lock screens close.
 * (The device binding itself belongs to the sign-in work, issue 8.)
 */
class BindUserAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lock_pwd_login

    override fun isVerifyEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(true, R.string.pwd_login)
        findViewById<Button>(R.id.loginBtn).setDebouncedClick {
            val account = findViewById<EditText>(R.id.accountEt).text.toString().trim()
            val pwd = findViewById<EditText>(R.id.pwdEt).text.toString()
            if (account.isEmpty() || pwd.isEmpty()) {
                showToast(getString(R.string.lock_pwd_login_failed))
                return@setDebouncedClick
            }
            showLoading()
            reCheckUserInfo(this, account, pwd) { status, _ ->
                dismissLoading()
                if (status == 1000 && intent.getBooleanExtra("is_pwd_login", false)) {
                    Bus.send("finish_gesture_act")
                    Bus.send("finish_fingerverify_act")
                    finish()
                } else if (status != 1000) {
                    showToast(getString(R.string.lock_pwd_login_failed))
                }
            }
        }
    }
}
