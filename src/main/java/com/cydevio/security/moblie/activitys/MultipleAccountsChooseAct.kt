package com.cydevio.security.moblie.activitys

import android.os.Bundle
import com.cydevio.security.moblie.auth.genRefreshTokenThenGetToken
import org.jetbrains.anko.startActivity

class MultipleAccountsChooseAct: MultipleAccountsShowAct() {

    private var token: String = ""
    private var wifiAuth: Boolean = false

    override val selectMode: Int
        get() = 2

    override fun initData(savedInstanceState: Bundle?) {
        // The extras are read before super.initData so token and wifiAuth are already set when the
        // base class runs.
        token = intent.getStringExtra("token") ?: ""
        wifiAuth = intent.getBooleanExtra("wifi_auth", false)
        super.initData(savedInstanceState)
    }

    override fun onSelectionChanged() {
        // Without a sign-in token this is the third-party sign-in of the unlock screens and
        // RemoteAct: the chosen account's token goes back to the calling app.
        if (token.isEmpty()) {
            genRefreshTokenThenGetToken(this, getCheckedUserId()) {}
            return
        }
        startActivity<AuthAct>("token" to token, "account_userid" to getCheckedUserId(),
            "wifi_auth" to wifiAuth)
        finish()
    }
}
