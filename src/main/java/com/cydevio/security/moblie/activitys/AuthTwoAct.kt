/*
 * Fills the shared auth layout from intent extras in initData, and routes both buttons through
 * startAuth, which differs only by opType: "1" picks the confirm messages and "2" the refuse
 * messages. The token extra is read once and captured by both click lambdas. Whatever the result,
 * the reCheckToken callback closes the progress, shows a toast, sends "refresh_push_list" on Bus
 * and finishes the screen.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showProgress
import com.cydevio.security.moblie.http.reCheckToken
import com.cydevio.security.moblie.view.IButton
import com.ralrinia.wangzai.component.main.R

/**
 * Confirms or refuses a delegated sign-in request (one with "flag" set): the details come as the
 * nine extras CertificationFragment and the push receiver pass; the answer goes out as in AuthAct.
 */
class AuthTwoAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_auth

    override fun initData(savedInstanceState: Bundle?) {
        initTitleRes(titleRes = R.string.auth_title)
        // A missing token becomes an empty string, and it is still sent to reCheckToken; nothing
        // here blocks the request.
        val token = intent.getStringExtra("token") ?: ""
        findViewById<TextView>(R.id.authtitle).text = intent.getStringExtra("content")
        // The four name and job-number extras fill the format arguments of auth_two_users in this
        // order, and a missing one becomes an empty string.
        findViewById<TextView>(R.id.accountTv).text = getString(
            R.string.auth_two_users,
            intent.getStringExtra("userName") ?: "", intent.getStringExtra("userjobNum") ?: "",
            intent.getStringExtra("authName") ?: "", intent.getStringExtra("authjobNum") ?: ""
        )
        findViewById<TextView>(R.id.ipAddressTv).text = intent.getStringExtra("appIP")
        findViewById<TextView>(R.id.locationTv).text = intent.getStringExtra("ipaddr")
        findViewById<TextView>(R.id.timeTv).text = intent.getStringExtra("submitTime")
        // No extra read here fills the wifi row of the shared layout, so it is hidden.
        findViewById<View>(R.id.wifiLl).visibility = View.GONE
        findViewById<IButton>(R.id.btn_yes).setDebouncedClick { startAuth(token, "1") }
        findViewById<TextView>(R.id.tv_refuse).setDebouncedClick { startAuth(token, "2") }
    }

    private fun startAuth(token: String, opType: String) {
        showProgress()
        // The progress from showProgress is dismissed only inside this callback.
        reCheckToken(this, AppUtils.getUserId(), token, opType, null) { isSuccess ->
            dismissLoading()
            val msg = if (opType == "1") {
                if (isSuccess) R.string.auth_confirm_success else R.string.auth_confirm_failed
            } else {
                if (isSuccess) R.string.auth_refuse_success else R.string.auth_refuse_failed
            }
            Toast.makeText(this, getString(msg), Toast.LENGTH_SHORT).show()
            // Sent on success and on failure alike, so the push list refreshes either way before
            // the screen finishes.
            Bus.send("refresh_push_list")
            finish()
        }
    }
}
