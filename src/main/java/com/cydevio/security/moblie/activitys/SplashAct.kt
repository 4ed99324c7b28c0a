package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.navToMain
import com.ralrinia.wangzai.component.main.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The launcher: shows the start screen, then the home screen when a user is bound on this device,
 * else the binding screen.
 */
class SplashAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    // MainAct asks for the lock itself when it opens.
    override fun isVerifyEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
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
