/*
 * Drives the screen shown after a fingerprint scan and decides where the user goes once the scan
 * succeeds. On success it first calls checkFingerprintChanged(). A false result shows an error
 * state and stops. Otherwise it registers push, posts "finish_gesture_act" on Bus, and then either
 * opens the account chooser, fetches tokens behind a loading indicator, or, when there is no app
 * id, posts "get_refresh_token" and hands control back to the calling task. initData sets the
 * welcome title and wires the fallback button. It also subscribes to a Bus close message and
 * starts a version check whose result arrives in onVersionLoaded.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseFingerAct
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
import com.cydevio.security.moblie.ext.showUpdateDialog
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.VersionBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.VersionPresenter
import com.ralrinia.wangzai.net.listener.VersionListener
import com.ralrinia.wangzai.util.PushUtil
import org.jetbrains.anko.startActivity

/**
 * 指纹验证界面
 */
class FingerVerifyAct : BaseFingerAct(), VersionListener {


    private var versionPresenter: VersionPresenter? = null
    /**
     * Resolved from IDaasManager on first access, which is the title set in initData; a null user
     * or realname leaves an empty name in the welcome text.
     */
    private val user: User? by lazy {
        IDaasManager.instance.user
    }


    /**
     * Each access calls findViewById again; onFingerAuthSuccess also looks up the same ids
     * directly.
     */
    override val fingerIcon: ImageView
        get() = findViewById(R.id.fingerBg)

    override val fingerStateText: TextView
        get() = findViewById(R.id.tipTv)

    override fun onFingerAuthSuccess() {

        //判断指纹有无变化
        if (!checkFingerprintChanged()) {
            // Selected views mean the failure state here. The success branch sets them back to
            // false, so a success after a failure clears the error look.
            findViewById<ImageView>(R.id.fingerBg).isSelected = true
            findViewById<TextView>(R.id.tipTv).isSelected = true
            findViewById<TextView>(R.id.tipTv).text = getString(R.string.finger_changed)
            Toast.makeText(
                this,
                getString(R.string.finger_error_for_activa),
                Toast.LENGTH_SHORT
            ).show()
            return
        } else {
            findViewById<ImageView>(R.id.fingerBg).isSelected = false
            findViewById<TextView>(R.id.tipTv).isSelected = false
            findViewById<TextView>(R.id.tipTv).text =
                getString(R.string.identify_success)
            PushUtil.registerPush(this, true)
            // Broadcast on Bus so a screen listening for this string can close itself.
            Bus.send("finish_gesture_act")
        }


        // Three routes: an app id with several accounts opens the chooser, an app id with one
        // account requests tokens in place, and no app id hands off via Bus.
        if (getAppId().isNotEmpty()) {

            if (hasMultipleAccounts()) {
                startActivity<MultipleAccountsChooseAct>()
            } else {
                showLoading()
                // The callback only dismisses the loading indicator shown just above.
                genRefreshTokenThenGetToken(this@FingerVerifyAct, AppUtils.getUserId()) {
                    dismissLoading()
                }
            }

        } else {
            Bus.send("get_refresh_token")
            // This screen finishes first, then its own intent is passed to bring the previous task
            // forward.
            finish()
            moveTaskToFront2(this, intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 重写返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Only the ACTION_DOWN back event is consumed; returning true stops the default back
            // handling from closing the screen.
            AppUtils.handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 显示备选方案
     */
    private fun showFallbackDialog() {
        val protectType = AppUtils.getAppProtectType()
        val pwdLogin = getString(R.string.pwd_login)
        // The gesture option is labelled only for protect types 1 or 3; for any other type the
        // second label is left blank.
        val gestureLogin = if (protectType == 1 || protectType == 3) getString(R.string.gesture_login) else ""
        showBottomDialog(bottom1Txt = pwdLogin, bottom2Txt = gestureLogin).run {
            // The password option opens BindUserAct with is_pwd_login set and keeps this screen
            // open.
            bottom1Listener = {
                it?.dismiss()
                startActivity<BindUserAct>("is_pwd_login" to true)
            }
            // The gesture option replaces this screen by finishing it after starting
            // GestureVerifyAct.
            bottom2Listener = {
                it?.dismiss()
                startActivity<GestureVerifyAct>()
                finish()
            }
        }
    }


    override fun getLayoutId() = R.layout.act_finger_verify

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        findViewById<TextView>(R.id.titleTv).text =
            String.format(getString(R.string.welcome_back), user?.realname ?: "")

        //监听点击事件
        findViewById<TextView>(R.id.btn_fallback).setDebouncedClick {
            showFallbackDialog()
        }
        //关闭act
        registerFinishListener()
        versionPresenter = VersionPresenter(this, this@FingerVerifyAct)
        versionPresenter!!.checkVersion()
    }

    private fun registerFinishListener() {
        // The subscriber receives every String posted on Bus, and only the exact
        // "finish_fingerverify_act" value closes the screen.
        val disposable = Bus.observe<String>()
            .subscribe {
                if ("finish_fingerverify_act" == it) {
                    finish()
                }
            }
        // The subscription is registered against this activity.
        disposable.registerInBus(this)
    }

    override fun onVersionLoaded(bean: VersionBean?, info: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                val data = bean.data
                // The dialog appears only when the server reports an older version and SharedState
                // allows update dialogs.
                if (!data.isLatestVersion && SharedState.updateDialogEnabled) {
                        // "FORCE" maps to "1"; any other update type maps to "0".
                        val updateType=if (data.updateType == "FORCE") "1" else "0"
                       showUpdateDialog(data.remark,updateType,"https://download.example" + data.packageAddress)

                    }
            }
        }
    }
}
