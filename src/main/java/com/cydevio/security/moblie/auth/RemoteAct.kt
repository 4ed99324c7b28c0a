/*
 * Handles a deep-link launch by reading appid, reciver_package and type from the incoming URI and
 * storing the first two in the shared IDaasManager auth map. Users without a valid account are
 * sent to the splash screen. Otherwise a loading image spins while the multi-user check runs, and
 * only a positive check leads on to handleAuthType.
 */
package com.cydevio.security.moblie.auth

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.MultipleAccountsChooseAct
import com.cydevio.security.moblie.activitys.SplashAct
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.http.reDeleteDevice
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainAttrIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import sdk.data.store.impl.AddressStore
import java.io.IOException

class RemoteAct : AppCompatActivity() {
    private val animation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            MainAttrIds.mainAttrSecond
        )
    }
    /**
     * Read from AppUtils once, on first access, and reused by the type "1" token request.
     */
    private val userId: String by lazy {
        AppUtils.getUserId()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.remoteLayout)
        // Only scheme launches that carry URI data are handled; any other launch leaves the layout
        // showing with nothing started.
        if (intent.scheme != null) {
            intent.data?.let { uri ->
                //                启动app
                val queryType = uri.getQueryParameter("type")
                val appID = uri.getQueryParameter("appid")
                // A missing or empty appid closes the activity before anything is written to the
                // auth map.
                if (appID.isNullOrEmpty()) {
                    finish()
                    return@let
                }
                var receiver_package = uri.getQueryParameter("reciver_package")
                // Falls back to the literal value "scheme" when the caller gives no receiver
                // package.
                if (receiver_package.isNullOrEmpty()) {
                    receiver_package = "scheme"
                }
                IDaasManager.instance.authMap["reciver_packageName"] = receiver_package
                IDaasManager.instance.authMap["appid"] = appID
                if (!AppUtils.hasValidUser()) {
                    // CLEAR_TOP with NEW_TASK restarts at the splash screen instead of stacking it
                    // over existing screens.
                    startActivity(
                        Intent(
                            this@RemoteAct,
                            SplashAct::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    finish()
                } else {
                    findViewById<ImageView>(IdRes.loadingIv).startAnimation(animation)
                    //        多用户检查
                    reCheckMutileUserInfo(this@RemoteAct) { proceed ->
                        if (proceed) {
                            // When the check returns false, nothing further runs and the loading
                            // animation keeps spinning.
                            handleAuthType(queryType)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any type other than "1" or "2", including null, does nothing and leaves the loading screen
     * up.
     */
    private fun handleAuthType(queryType: String?) {
        when (queryType) {
            "1" -> {
                findViewById<TextView>(IdRes.loadingTv).text = getString(MainStringIds.authLoadingText)
                startGetAccessToken(
                    userId
                ) {
                    // On success the chooser opens on top while this activity stays alive; on
                    // failure this activity closes.
                    if (it) {
                        startActivity(
                            Intent(
                                this@RemoteAct,
                                MultipleAccountsChooseAct::class.java
                            )
                        )
                    } else {
                        finish()
                    }
                }
            }
            "2" -> {
                findViewById<TextView>(IdRes.loadingTv).text = getString(MainStringIds.resetLoadingText)
                val full_address = AddressStore.getAddress(WZFrameApplication.getApplication(), AppUtils.getUserId())
                // Example: a 40-character address gives substring(3, 35), the 32 characters at
                // indices 3 to 34. An address of 35 or fewer characters, or none at all, skips the
                // delete and resets directly.
                if (full_address != null && full_address.length > 35) {
                    val new_address = full_address.substring(3, 35)
                    // The reset runs from the doResult callback, so it happens only after the
                    // delete request reports back.
                    reDeleteDevice(this@RemoteAct, new_address, doResult = {
                        AppUtils.resetToBindUser(this@RemoteAct)
                    })
                } else {
                    AppUtils.resetToBindUser(this@RemoteAct)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animation?.cancel()
    }
}
