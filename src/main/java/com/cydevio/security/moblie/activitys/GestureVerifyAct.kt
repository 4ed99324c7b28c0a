/*
 * Asks the user to draw their gesture pattern, greets them by real name, and on success either
 * returns to the interrupted task or fetches tokens for the stored user. BaseGestureAct drives the
 * pattern view and calls back onPatternUpdated, onPatternSuccess and onPatternMismatch, while
 * patternHelper supplies the tip text and the success flag. A string event bus links it to other
 * screens: it listens for "finish_gesture_act" and sends "finish_fingerverify_act" and
 * "get_refresh_token". A version check starts in initData and reports back through
 * onVersionLoaded, which may show an update dialog. A cancel link offers password or fingerprint
 * login instead.
 */
package com.cydevio.security.moblie.activitys

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.cydevio.security.moblie.activitys.base.BaseGestureAct
import com.cydevio.security.moblie.auth.genRefreshTokenThenGetToken
import com.cydevio.security.moblie.auth.getAppId
import com.cydevio.security.moblie.auth.hasMultipleAccounts
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.moveTaskToFront2
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showBottomDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showSingleButtonDialog
import com.cydevio.security.moblie.ext.showUpdateDialog
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.VersionListener
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.VersionBean
import com.ralrinia.wangzai.presenter.VersionPresenter
import com.ralrinia.wangzai.core.common.SharedState
import com.cydevio.security.moblie.IDaasManager
import kotlinx.android.synthetic.main.act_gesture_verify.*
import org.jetbrains.anko.startActivity

class GestureVerifyAct : BaseGestureAct(), VersionListener {
    private var versionPresenter: VersionPresenter? = null
    private var thirdAuth = false
    /**
     * Read from IDaasManager once, on first use in initData, so the greeting keeps that user even
     * if the manager's user changes later.
     */
    private val user: User? by lazy {
        IDaasManager.instance.user
    }
    override fun getLayoutId(): Int = R.layout.act_gesture_verify

    override val patternMode = 2

    /**
     * Another screen can close this one by sending the string "finish_gesture_act"; any other
     * string on the bus is ignored.
     */
    private fun observeFinishEvent() {
        Bus.observe<String>()
            .subscribe {
                when (it) {
                    "finish_gesture_act" -> finish()
                }
            }.registerInBus(this)
    }


    override fun initData(savedInstanceState: Bundle?) {
        // 判断是不是通过第三方跳转进入的
        thirdAuth = intent.getBooleanExtra("is_third_auth", false)
        //初始化标题
        initTitleViewRes(false, R.string.gesture_verify_title)

        // A null realname is swapped for an empty string, so the formatted title shows a blank
        // instead of "null".
        if (thirdAuth) {
            titleTv.text = String.format(
                getString(R.string.please_third_auth),
                if (user?.realname != null) user?.realname else ""
            )
        } else {
            titleTv.text = String.format(
                getString(R.string.welcome_back),
                if (user?.realname != null) user?.realname else ""
            )
        }

        // 初始化手势密码
        setupPatternLocker(patternLockerView)

        // 监听结束事件
        observeFinishEvent()

        // 进行版本升级
        versionPresenter = VersionPresenter(this, this)
        // This activity is passed in as the listener, so the result comes back in onVersionLoaded.
        versionPresenter!!.checkVersion()

        tvCancel.setDebouncedClick {
            showVerifyOptions()
        }

    }

    private fun showVerifyOptions() {
        // The second option gets fingerprint text only for protect types 2 and 3; for any other
        // type its text is empty.
        val protectType = AppUtils.getAppProtectType()
        val content1 = getString(R.string.pwd_login) // 密码登录
        val content2 =
            if (protectType == 2 || protectType == 3) getString(
                R.string.finger_login
            ) // 指纹登录
            else ""

        val dialog = showBottomDialog(bottom1Txt = content1, bottom2Txt = content2)
        dialog.setBottom1Listener {
            it?.dismiss()
            // This screen is not finished here, so it stays under the password login screen.
            startActivity<BindUserAct>("is_pwd_login" to true)
        }
        dialog.setBottom2Listener {
            it?.dismiss()
            // Unlike the password option, this one also finishes the gesture screen.
            startActivity<FingerVerifyAct>()
            finish()
        }
    }

    private fun showGestureErrorDialog() {
        val dialog = showSingleButtonDialog(getString(R.string.gesture_error_times_by_activa), "")
        dialog.setSureListener { it?.dismiss(); startActivity<ReLoginAct>() }
        // Because the dialog cannot be cancelled, confirming it and opening ReLoginAct is the only
        // way out of it.
        dialog.setCancelable(false)
    }

    override fun onPatternSuccess() {
        tipTv.text = patternHelper.msg
        // The fingerprint screen is told to close only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bus.send("finish_fingerverify_act")
        }
        // With an empty app id, another listener is asked for the refresh token and the task is
        // brought forward with this intent. Otherwise the user picks an account when there are
        // several, or a loading dialog stays up until genRefreshTokenThenGetToken calls back.
        if (getAppId().isEmpty()) {
            Bus.send("get_refresh_token")
            finish()
            moveTaskToFront2(this, intent)
        } else {
            if (hasMultipleAccounts()) {
                startActivity<MultipleAccountsChooseAct>()
            } else {
                //获取refresh_token
                showLoading()
                genRefreshTokenThenGetToken(this, AppUtils.getUserId()) { dismissLoading() }
            }
        }


    }

    override fun onPatternUpdated() {
        tipTv.text = patternHelper.msg
        // The colour follows patternHelper.isSuccess: the normal colour on success and the error
        // colour otherwise.
        tipTv.setTextColor(
            ContextCompat.getColor(
                this,
                if (patternHelper.isSuccess) R.color.gesture_tip_normal else R.color.gesture_tip_error
            )
        )
    }

    override fun onPatternMismatch() {
        showGestureErrorDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and passed to AppUtils.handleBackPress, so this screen is not simply
        // popped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            AppUtils.handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so coming back to a locked-out screen shows the error
        // dialog again.
        if (isTooManyAttempts()) {
            tipTv.text = getString(R.string.gesture_too_many_attempts)
            tipTv.setTextColor(ContextCompat.getColor(this, R.color.gesture_tip_error))
            showGestureErrorDialog()
        }
    }

    override fun onVersionLoaded(versionBean: VersionBean?, responseInfo: ResponseInfo?) {
        versionBean?.let {
            if (it.code == 200) {
                // An update is offered only for a 200 response when the app is not the latest
                // version and SharedState allows update dialogs.
                if (!versionBean.data.isLatestVersion && SharedState.updateDialogEnabled) {
                    // Only "FORCE" maps to "1"; any other update type maps to "0".
                    val force =
                        if (versionBean.data.updateType == "FORCE") "1" else "0"
                    showUpdateDialog(
                        versionBean.data.remark,
                        force,
                        "https://app.example${versionBean.data.packageAddress}"
                    )
                }

            }
        }
    }
}
