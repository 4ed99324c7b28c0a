/*
 * Builds the account screen: it shows the current user's name and department, sends each menu
 * entry to its activity, and manages the fingerprint-unlock switch. Row visibility is fixed once
 * in initViews and depends on whether a valid user exists. Each time the fragment becomes visible,
 * it fetches fresh user info, stores it in IDaasManager and binds it again. On each resume it
 * re-reads the fingerprint status and the stored protect type, so the switch reflects whatever
 * FingerOpenAct or the disable dialog saved.
 */
package com.cydevio.security.moblie.fragment

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.AboutAct
import com.cydevio.security.moblie.activitys.DevicesManagerAct
import com.cydevio.security.moblie.activitys.FingerOpenAct
import com.cydevio.security.moblie.activitys.FixPasswordAct
import com.cydevio.security.moblie.activitys.GestureAct
import com.cydevio.security.moblie.activitys.MainAct
import com.cydevio.security.moblie.activitys.UserDetailAct
import com.cydevio.security.moblie.activitys.base.BaseFragment
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.fingerprint.FingerprintUiHelper
import com.cydevio.security.moblie.http.reSyncDynamicPw
import com.cydevio.security.moblie.http.reUserInfo
import com.ralrinia.wangzai.config.GlobalSettings
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.developer.DeveloperActivity
import com.ralrinia.wangzai.feedback.FeedbackActivity
import com.ralrinia.wangzai.share.ShareAppActivity
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {
    /**
     * Created lazily on first access from initViews, so baseActivity is already attached when the
     * helper is built.
     */
    private val fingerprintHelper by lazy { FingerprintUiHelper(baseActivity) }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initViews() {
        LogHelper.debug("mine fragment go to onFragmentFirstVisible")
        requireView().findViewById<ConstraintLayout>(R.id.fingerGp).apply {
            // The group is hidden when the helper reports status 1 or there is no valid user;
            // updateFingerprintState later depends on this visibility, which is set only here.
            visibility = if (fingerprintHelper.getAvailabilityStatus() == 1 || !AppUtils.hasValidUser()
            ) View.GONE else View.VISIBLE
        }

        // Gesture, password, OTP sync, device, feedback and share rows and their dividers appear
        // only for a valid user.
        setFeatureVisibility(AppUtils.hasValidUser())

        bindUserInfo(IDaasManager.instance.user)

        requireView().findViewById<TextView>(R.id.userDetailTv).setDebouncedClick {
            baseActivity.startActivity<UserDetailAct>()
        }
        requireView().findViewById<TextView>(R.id.devicesManagerLlTv).setDebouncedClick {
            baseActivity.startActivity<DevicesManagerAct>()
        }

        requireView().findViewById<TextView>(R.id.otpSyncTv).setDebouncedClick {
            syncOtp()
        }

        requireView().findViewById<TextView>(R.id.gestureTv).setDebouncedClick {
            baseActivity.startActivity<GestureAct>()
        }

        requireView().findViewById<TextView>(R.id.share_app).setDebouncedClick {
            baseActivity.startActivity(Intent(baseActivity, ShareAppActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.aboutTv).setDebouncedClick {
            baseActivity.startActivity<AboutAct>()
        }
        // The developer entry is made visible only for debug or test builds with a valid user; its
        // click listener is attached in every case.
        if ((GlobalSettings.isDebug || GlobalSettings.isTest) && AppUtils.hasValidUser()) {
            requireView().findViewById<TextView>(R.id.developer).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.developer).setDebouncedClick {
            baseActivity.startActivity(Intent(baseActivity, DeveloperActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.passwordTv).setDebouncedClick {
            baseActivity.startActivity(Intent(baseActivity, FixPasswordAct::class.java))
        }
        requireView().findViewById<TextView>(R.id.feedback).setDebouncedClick {
            baseActivity.startActivity(Intent(baseActivity, FeedbackActivity::class.java))
        }
        // A plain click listener is used, so isChecked is read after the box has already toggled;
        // the dialog handlers below may reverse it.
        requireView().findViewById<CheckBox>(R.id.fingerCb).setOnClickListener {
            onFingerprintToggled(requireView().findViewById<CheckBox>(R.id.fingerCb).isChecked)
        }
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        // Refreshes user info each time the fragment becomes visible, but only when a valid user
        // exists.
        if (isVisible && AppUtils.hasValidUser()) {
            requestUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.hasValidUser()) {
            // Runs on every resume, so returning from FingerOpenAct or the disable dialog updates
            // the checkbox from the stored protect type.
            updateFingerprintState()
        }
    }

    private fun updateFingerprintState() {
        // Does nothing when initViews hid the fingerprint group.
        if (requireView().findViewById<ConstraintLayout>(R.id.fingerGp).visibility == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.enrolledfingerTv).apply {
                // Status 2 shows the enrolled-fingerprint text instead of the switch; any other
                // status shows the switch.
                visibility = if (fingerprintHelper.getAvailabilityStatus() == 2) {
                    View.VISIBLE
                } else View.GONE
            }
            // The switch is the opposite of the text, so exactly one of the two is visible.
            requireView().findViewById<CheckBox>(R.id.fingerCb).visibility =
                if (requireView().findViewById<TextView>(R.id.enrolledfingerTv).visibility != View.VISIBLE)
                    View.VISIBLE else View.GONE
            // The checked state is only synced while the switch is shown; with status 2 it stays
            // as it was.
            if (requireView().findViewById<CheckBox>(R.id.fingerCb).visibility == View.VISIBLE) {
                val protectType = AppUtils.getAppProtectType()
                // protect types 2 and 3 include fingerprint unlock
                requireView().findViewById<CheckBox>(R.id.fingerCb).isChecked =
                    (protectType == 2 || protectType == 3)
            }
        }
        
    }

    private fun onFingerprintToggled(isChecked: Boolean) {
        val protectType = AppUtils.getAppProtectType()
        if (isChecked) {
            // 开启指纹解锁
            baseActivity.showCustomDialog(getString(R.string.finger_open)).apply {
                setCancelable(false)
                setCancelListener {
                    it?.dismiss()
                    // Cancelling reverts the box to its state before the click, because nothing
                    // was saved.
                    requireView().findViewById<CheckBox>(R.id.fingerCb).isChecked = !isChecked
                }
                setSureListener {
                    it?.dismiss()
                    // The box is left checked here; the next onResume resets it from the protect
                    // type that FingerOpenAct leaves behind.
                    baseActivity.startActivity<FingerOpenAct>()
                }
            }
        } else if (!isChecked) {
            // 关闭指纹解锁
            baseActivity.showCustomDialog(getString(R.string.finger_close)).apply {
                setCancelable(false)
                setCancelListener {
                    it?.dismiss()
                    requireView().findViewById<CheckBox>(R.id.fingerCb).isChecked = !isChecked
                }
                setSureListener {
                    // Drops fingerprint from the stored type: 3 becomes 1, and any other value,
                    // including 2, becomes 0.
                    AppUtils.putPreference("app_protect_type", if(3 == protectType) 1 else 0)
                    (baseActivity as MainAct).checkProtectType()
                    it?.dismiss()
                }
            }
        }
    }

    private fun bindUserInfo(user: User) {
        requireView().findViewById<TextView>(R.id.usernameTv).text = user.realname
        requireView().findViewById<TextView>(R.id.departmentTv).text = user.department
    }

    private fun requestUserInfo() {
        // A null user leaves both the stored user and the shown text unchanged.
        reUserInfo(baseActivity) { user ->
            user?.let {
                // The shared user is updated before binding, so other readers of IDaasManager see
                // the same data this screen shows.
                IDaasManager.instance.user = user
                bindUserInfo(user)
            }
        }
    }

    private fun setFeatureVisibility(visible: Boolean) {
        requireView().findViewById<TextView>(R.id.gestureTv).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.passwordTv).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.otpSyncTv).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.devicesManagerLlTv).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.feedback).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.share_app).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.divider).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.divider2).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.divider3).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun syncOtp() {
        // The loading dialog is closed in the callback whatever the result; only success shows a
        // toast, and a failure shows nothing here.
        showLoading(baseActivity, getString(R.string.sync_timeing))
        reSyncDynamicPw(baseActivity) {
            dismissLoading(baseActivity)
            if (it) {
                Toast.makeText(baseActivity, getString(R.string.sync_opt_success), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
