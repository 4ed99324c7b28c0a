package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.navToMain
import com.cydevio.security.moblie.utils.showAgreementDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.util.privacy.PrivacyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The launcher: shows the start screen (first the privacy agreement, until the user has agreed),
 * then the home screen when a user is bound on this device, else the binding screen.
 */
class SplashAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    // MainAct asks for the lock itself when it opens.
    override fun isVerifyEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        if (PrivacyManager.isAgreed()) goOn()
        else showAgreementDialog("", getString(R.string.privacy_agreement_msg)) { goOn() }
    }

    private fun goOn() {
        lifecycleScope.launch {
            delay(SHOW_MILLIS)
            if (AppUtils.hasValidUser()) {
                navToMain()
            } else {
                startActivity(Intent(this@SplashAct, BindUserAct::class.java))
            }
            finish()
        }
    }

    companion object {
        const val SHOW_MILLIS = 1500L
    }
}
