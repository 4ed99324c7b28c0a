/*
 * Runs the about screen. It shows the version name and, on a check-update tap, asks
 * VersionPresenter2 to load. This activity is a VersionListener, so the result comes back through
 * onVersionLoaded. That callback opens an update dialog when a newer version exists, shows a toast
 * when the app is current, and shows the server message when the code is not 200.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showUpdateDialog
import com.ralrinia.wangzai.config.GlobalSettings
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.frame.bean.VersionBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.VersionPresenter2
import com.ralrinia.wangzai.net.listener.VersionListener

class AboutAct : BaseActivity(),
    VersionListener {

    // 连续点击次数, 满5次显示版本信息
    var versionIndex = 0
    /**
     * The presenter is assigned in initData, so the click handler that calls load can only run
     * after that.
     */
    lateinit var versionUpdateImp: VersionPresenter2

    override fun getLayoutId(): Int
        = LayoutIds.activityAbout

    override
    fun initData(savedInstanceState: Bundle?) {
        setTitleBar(titleRes = MainStringIds.aboutTitle)

        versionUpdateImp = VersionPresenter2(this, this)
        findViewById<TextView>(IdRes.appVersionTv).text = "V" + GlobalSettings.VERSION_NAME

        // Each debounced tap adds one to the count. On the fifth tap the count goes back to 0, so
        // the toast shows again on every fifth tap. Time does not reset the count, so taps spread
        // apart still add up.
        findViewById<TextView>(IdRes.versionLabelTv).setDebouncedClick {
            versionIndex++
            if (versionIndex == 5) {
                versionIndex = 0
                // The toast reads as the version code, a comma, then the build info, for example
                // "12," followed by BUILD_INFO.
                Toast.makeText(
                    this@AboutAct,
                    GlobalSettings.VERSION_CODE
                        .toString() + "," + GlobalSettings.BUILD_INFO,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<TextView>(IdRes.checkUpdateTv).setDebouncedClick {
            versionUpdateImp.load()
        }

    }

    override fun onVersionLoaded(
        bean: VersionBean?,
        info: ResponseInfo?
    ) {
        // A null bean shows no message, and info is never read.
        if (bean != null) {
            // Only a code of 200 reads bean.data; any other code shows bean.msg.
            if (bean.code == 200) {
                // 更新
                if (!bean.data.isLatestVersion) {
                    // updateType "FORCE" becomes "1", any other value "0"; the package address is
                    // appended to the server setting (pref "base_url"), else the download host.
                    showUpdateDialog(
                        this,
                        bean.data.remark,
                        if (bean.data.updateType == "FORCE") "1" else "0",
                        AppUtils.getPreference<String>("base_url", "https://downloads.example") + bean.data.packageAddress
                    )
                } else {
                    Toast.makeText(this,"当前已是最新版本",Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
            }
        }
    }

}
