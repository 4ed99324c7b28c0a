/*
 * Base activity that runs fingerprint authentication through a lazily built FingerprintUiHelper
 * and shows the result on two views that subclasses supply. Listening starts in onResume, where
 * the success, failure and error callbacks are attached, and it stops in onPause. A success goes
 * to onFingerAuthSuccess. A failure shows the failed text and restores the hint one second later.
 * initData shows a toast when the helper reports status 2.
 */
package com.cydevio.security.moblie.activitys.base

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.getFingerprintAuthenticatorId
import com.cydevio.security.moblie.fingerprint.FingerprintUiHelper
import com.ralrinia.wangzai.component.main.MainStringIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFingerAct : BaseActivity() {
    private val helpIds: ArrayList<Int> by lazy { arrayListOf<Int>() }
    private val fingerprintUiHelper: FingerprintUiHelper by lazy {
        FingerprintUiHelper(this)
    }

    override fun isVerifyEnabled(): Boolean = false

    private fun registerFingerListeners() {
        fingerprintUiHelper.setOnAuthenticated {
            onFingerAuthSuccess()
        }
        fingerprintUiHelper.setOnAuthentFailed {
            onFingerState(true)
        }
        // Error codes below 5 take the same timed failed-and-reset path as a rejected finger.
        // Codes of 5 and up leave the helper's message on screen with no reset.
        fingerprintUiHelper.setOnError { errorCode, errorMsg ->
            onFingerState(errorCode < 5, errorMsg.toString())
        }
    }

    private fun onFingerState(failed: Boolean, msg: String? = "") {
        fingerIcon.isSelected = true
        fingerStateText.isSelected = true
        if (failed) {
            fingerStateText.text = getString(MainStringIds.fingerAuthFailed)
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                fingerIcon.isSelected = false
                fingerStateText.isSelected = false
                fingerStateText.text = getString(MainStringIds.fingerAuthHint)
            }
        } else {
            fingerStateText.text = msg
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 状态 2：指纹信息已变更
        if (fingerprintUiHelper.getAvailabilityStatus() == 2) {
            val msg = getString(MainStringIds.fingerChanged)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        super.initData(savedInstanceState)
    }

    /**
     * Returns true in two cases. The first is when no id is saved yet and the device reports one;
     * that id is then saved, so later calls compare against it. The second is when the saved id
     * equals the device id. It returns false when both ids are empty or when they differ.
     */
    fun checkFingerprintChanged(): Boolean {
        val preferenceFinger = AppUtils.getPreference("fingerprint_id", "") as String
        val deviceFinger: String = getFingerprintAuthenticatorId(this)
        if (preferenceFinger.isEmpty()) {
            if (deviceFinger.isNotEmpty()) {
                AppUtils.putPreference("fingerprint_id", deviceFinger)
                return true
            }
        } else if (preferenceFinger == deviceFinger) {
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        fingerprintUiHelper.stopListening()
    }

    override fun onResume() {
        super.onResume()
        fingerprintUiHelper.startListening()
        registerFingerListeners()
    }

    // 子类需要实现以下抽象方法
    abstract fun onFingerAuthSuccess()
    abstract val fingerIcon: android.widget.ImageView
    abstract val fingerStateText: TextView
}
