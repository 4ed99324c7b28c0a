/*
 * Shows the current user's profile and lets them delete this device after confirming. Deleting
 * runs presenter.load(), whose result arrives in logoutSuccess. On code 200 a loading dialog
 * appears, the device token is sent to reDeleteDevice when it is long enough, and logout() then
 * clears the dialog and resets the app to the bind-user screen. Code 401 goes straight to
 * logout(), and any other code or a null bean does nothing.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.http.reDeleteDevice
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.LogoutPresenter
import com.ralrinia.wangzai.net.listener.MeetingReserveListener
import com.ralrinia.wangzai.util.PushUtil
import org.jetbrains.anko.startActivity
import push.sdk.core.util.DeviceTokenUtil

class UserDetailAct : BaseActivity(), MeetingReserveListener {
    private val userLazy by lazy { IDaasManager.instance.user }
    private val user: User get() = userLazy
    private var presenter: LogoutPresenter? = null

    override fun initView(bundle: Bundle?) {
        setTitleBarRes(titleRes = R.string.userdetails)
        // The second argument is this activity as the MeetingReserveListener, which is how
        // logoutSuccess gets called.
        presenter = LogoutPresenter(this, this)
        user.accounts.let {
            if (it.isNullOrEmpty()) {
                findViewById<Group>(R.id.accountGp).visibility = View.GONE
            } else {
                findViewById<Group>(R.id.accountGp).visibility = View.VISIBLE
                // Shows one less than the list size, so three accounts display "2".
                findViewById<TextView>(R.id.accountTv).text = (it.size - 1).toString()
                findViewById<TextView>(R.id.accountMoreTv).setDebouncedClick {
                    openMultipleAccounts()
                }
            }
        }
        findViewById<TextView>(R.id.usernameTv).text = user.realname
        findViewById<TextView>(R.id.departmentTv).text = user.department
        findViewById<TextView>(R.id.emailTv).text = user.email
        findViewById<TextView>(R.id.employeeTv).text = user.employeenum
        findViewById<TextView>(R.id.deleteDevicesTv).setDebouncedClick {
            deleteDivices()
        }
    }

    private fun deleteDivices() {
        showCustomDialog(this, getString(R.string.delete_devices_tip)).apply {
            // Cancel only closes the dialog and sends no request.
            cancelListener = { it?.dismiss() }
            sureListener = {
                it?.dismiss()
                presenter?.load()
            }
        }
    }

    private fun logout() {
        // Pairs with showLoading in the 200 branch; on the 401 path no loading dialog was shown
        // first.
        dismissLoading(this)
        AppUtils.resetToBindUser(this@UserDetailAct)

    }

    private fun openMultipleAccounts() {
        startActivity<MultipleAccountsShowAct>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_detail
    }

    override fun logoutSuccess(bean: BaseBean?, responseInfo: ResponseInfo?) {
        when (bean?.code) {
            200 -> {
                showLoading(this, getString(R.string.deleteing));
                val temp = DeviceTokenUtil.getDeviceToken(WZFrameApplication.application, AppUtils.getUserId())
                // Only tokens longer than 35 characters are sent, because the substring below
                // needs index 35 to exist.
                if (temp != null && temp.length > 35)
                //有token
                {
                    // Takes the 32 characters at indices 3 through 34, so a 40-character token
                    // loses its first three and last five.
                    val s = temp.substring(3, 35)
                    // logout is passed as the completion block, so the reset waits for this call
                    // to report back.
                    reDeleteDevice(this, s) {
                        logout();
                    };
                } else {
                    logout();
                }
                //赋值为false
                PushUtil.registerPush(this, false)
            }
            401 -> {
                logout()
            }
        }
    }
}
