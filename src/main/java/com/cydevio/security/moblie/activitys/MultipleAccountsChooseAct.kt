package com.cydevio.security.moblie.activitys

import android.os.Bundle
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
        startActivity<AuthAct>("token" to token, "account_userid" to getCheckedUserId(),
            "wifi_auth" to wifiAuth)
        finish()
    }
}
