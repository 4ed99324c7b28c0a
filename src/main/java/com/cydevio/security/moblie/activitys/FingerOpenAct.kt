/*
 * Supplies BaseFingerAct with its icon and status views and handles its success callback. On
 * success the screen stores the fingerprint authenticator id and updates app_protect_type. It then
 * takes one of three paths: it finishes, it opens MultipleAccountsChooseAct when several accounts
 * exist, or it fetches a new token for the current user.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.activitys.base.BaseFingerAct
import com.cydevio.security.moblie.auth.genRefreshTokenThenGetToken
import com.cydevio.security.moblie.auth.getAppId
import com.cydevio.security.moblie.auth.hasMultipleAccounts
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.getFingerprintAuthenticatorId
import com.cydevio.security.moblie.ext.showLoading
import com.ralrinia.wangzai.component.main.R
import org.jetbrains.anko.startActivity

class FingerOpenAct: BaseFingerAct() {

    override fun initView(bundle: Bundle?) {
        initTitleBar(titleRes = R.string.finger_open_title)
    }

    /**
     * This is a getter, so each access calls findViewById again instead of caching the view.
     */
    override val fingerIcon: ImageView
        get() = findViewById(R.id.fingerBg)

    override val fingerStateText: TextView
        get() = findViewById(R.id.tipTv)

    override fun onFingerAuthSuccess() {
        val tv = findViewById<TextView>(R.id.tipTv)
        tv.text = getString(R.string.finger_open_success)

        AppUtils.putPreference("fingerprint_id", getFingerprintAuthenticatorId(this))
        val appProtectType = AppUtils.getAppProtectType()
        // Stored types 1 and 3 both become 3, and every other value becomes 2; e.g. 0 gives 2 and
        // 2 gives 2.
        val protectType = if (appProtectType == 1 || appProtectType == 3) 3 else 2
        AppUtils.putPreference("app_protect_type", protectType)

        // With no app id no token is requested; Bus.send is passed "token_refresh_success" and the
        // screen finishes.
        if (getAppId().isEmpty()) {
            Bus.send("token_refresh_success")
            finish()
        } else {
            if (hasMultipleAccounts()) {
                startActivity<MultipleAccountsChooseAct>()
            } else {
                showLoading()
                // The loader is dismissed in the callback whatever result it receives.
                genRefreshTokenThenGetToken(this, AppUtils.getUserId()) {
                    dismissLoading()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_finger_open
}
