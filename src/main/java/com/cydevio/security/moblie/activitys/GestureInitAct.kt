/*
 * First-time gesture setup, running BaseGestureAct in pattern mode 1 and reacting to its success,
 * update and drawn hooks. On success it rewrites the protect type and clears the error count. It
 * then either broadcasts "token_refresh_success" and finishes, or continues to account choice or a
 * token refresh. A boolean intent extra under getKey() marks a re-login launch, which changes the
 * title setup and makes the back key go to AppUtils.handleBackPress.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eightbitlab.rxbus.Bus
import com.cydevio.security.moblie.activitys.base.BaseGestureAct
import com.cydevio.security.moblie.auth.genRefreshTokenThenGetToken
import com.cydevio.security.moblie.auth.getAppId
import com.cydevio.security.moblie.auth.hasMultipleAccounts
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.patternlocker.PatternIndicatorView
import com.cydevio.security.moblie.patternlocker.PatternLockerView
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import org.jetbrains.anko.startActivity

class GestureInitAct : BaseGestureAct() {

    override fun getLayoutId(): Int = LayoutIds.activity_gesture_pattern
    override val patternMode = 1

    companion object {
        // 是否是重新登录
        private const val RE_LOGIN_KEY = "is_reLogin"
        /**
         * Callers put the boolean extra under this key; if it is absent, the screen behaves as a
         * normal setup.
         */
        fun getKey(): String = RE_LOGIN_KEY
    }

    /**
     * Lazy defers reading intent until first use, after the activity is attached, and caches the
     * result.
     */
    private val isReLoginLazy by lazy { intent.getBooleanExtra(getKey(), false) }
    private fun isReLogin(): Boolean = isReLoginLazy

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(!isReLogin(), MainStringIds.gesture_init_title)
        setupPatternLocker(findViewById<PatternLockerView>(IdRes.patternLockerView))
        findViewById<TextView>(IdRes.tipTv).text= getString(MainStringIds.gesture_init_tip)
    }

    override fun onPatternSuccess() {
        AppUtils.run {
            val protectType = getAppProtectType()
            // Types 2 and 3 become 3, while 0 and 1 become 1; this is the inverse of the close
            // mapping in GestureAct.
            putPreference(
                "app_protect_type",
                if (protectType == 2 || protectType == 3) 3 else 1
            )
            // A freshly set pattern starts with no recorded failed attempts.
            removePreference("app_gesture_error_count")
        }
        // With an empty app id there is no token step, so the listeners on the bus are notified
        // and the screen closes.
        if (getAppId().isEmpty()) {
            Bus.send("token_refresh_success")
            finish()
        } else {
            // 如果有多证件，先选择证件
            if (hasMultipleAccounts()) {
                startActivity<MultipleAccountsChooseAct>()
            } else {
                showLoading()
                // Only the loading indicator is cleared in the callback; this activity is not
                // finished here.
                genRefreshTokenThenGetToken(this@GestureInitAct, AppUtils.getUserId()) {
                    dismissLoading()
                }
            }
        }
    }

    override fun onPatternUpdated() {
        // Mirrors patternHelper's current msg; isSuccess false switches the tip to the error
        // color.
        findViewById<TextView>(IdRes.tipTv).text= patternHelper.msg
        findViewById<TextView>(IdRes.tipTv).setTextColor(
            ContextCompat.getColor(this, if (!patternHelper.isSuccess) ColorRes.tip_error_color else ColorRes.tip_normal_color)
        )
    }

    override fun onPatternDrawn(hitIndexList: List<Int>, isError: Boolean) {
        findViewById<PatternIndicatorView>(IdRes.patternIndicatorView).updateState(hitIndexList, isError)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only in re-login mode, and only on ACTION_DOWN; returning true consumes the key so the
        // default back handling does not run.
        if (isReLogin() && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            AppUtils.handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
