/*
 * Lets the user turn gesture and fingerprint app protection on or off with two checkboxes, each
 * change confirmed in a dialog. The stored protection code works like a pair of flags: 1 means
 * gesture, 2 means fingerprint, 3 means both and 0 means neither. Turning a method on hands off to
 * its setup screen and closes this one. Turning it off rewrites the code and removes that method's
 * stored key.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.showDialog
import com.cydevio.security.moblie.fingerprint.FingerprintUiHelper
import com.ralrinia.wangzai.component.main.R
import kotlinx.android.synthetic.main.activity_protect_type.*
import org.jetbrains.anko.startActivity

class ProtectTypeAct : BaseActivity() {
    /**
     * Lazy, so it is built on first use and then shared by initData and onResume.
     */
    private val fingerprintHelper by lazy {
        FingerprintUiHelper(this)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back press, so the default back handling never runs and
        // AppUtils.checkAppProtect() runs instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            AppUtils.checkAppProtect()
            true
        } else super.onKeyDown(keyCode, event)
    }

    @Override
    override fun getLayoutId(): Int {
        return R.layout.activity_protect_type
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText(false, R.string.protect_type)

        //根据指纹状态设置是否展示指纹项（状态为1时不展示）
        fingerGp.visibility =
            if (fingerprintHelper.getAvailabilityStatus() == 1) View.GONE else View.VISIBLE

        //根据当前保护方式编码初始化勾选状态
        val storedTypeCode = AppUtils.getAppProtectType()
        // For example, a stored code of 3 checks both boxes, and 0 checks neither.
        gestureCb.isChecked = storedTypeCode == 1 || storedTypeCode == 3
        fingerCb.isChecked = storedTypeCode == 2 || storedTypeCode == 3

        // Reads the stored code again on each toggle rather than using storedTypeCode, so a change
        // saved by an earlier dialog is taken into account.
        gestureCb.setOnCheckedChangeListener { _, isChecked ->
            //获取当前保护方式编码
            val protectTypeCode = AppUtils.getAppProtectType()
            if (isChecked && (protectTypeCode == 0 || protectTypeCode == 2)) {
                val dialog = showDialog(getString(R.string.gesture_open))
                dialog.setCancelable(false)
                dialog.setCancelListener {
                    it?.dismiss()
                    // Reverting the box fires this listener again with the opposite value. The
                    // stored code has not changed, so neither branch matches and no second dialog
                    // appears.
                    gestureCb.isChecked = !isChecked
                }
                dialog.setSureListener {
                    it?.dismiss()
                    // The code is not saved here; this screen only starts setup and closes.
                    startActivity<GestureInitAct>()
                    finish()
                }
            } else if (!isChecked && (protectTypeCode == 1 || protectTypeCode == 3)) {
                val dialog = showDialog(getString(R.string.gesture_close))
                dialog.setCancelable(false)
                dialog.setCancelListener {
                    it?.dismiss()
                    gestureCb.isChecked = !isChecked
                }
                dialog.setSureListener {
                    // Clears only the gesture flag: 3 becomes 2, and 1 becomes 0.
                    AppUtils.putPreference("app_protect_type", if (3 == protectTypeCode) 2 else 0)
                    AppUtils.removePreference("gesture")
                    it?.dismiss()
                }
            }
        }
        fingerCb.setOnCheckedChangeListener { _, isChecked ->
            //获取当前保护方式编码
            val protectTypeCode = AppUtils.getAppProtectType()
            if (isChecked && (protectTypeCode == 0 || protectTypeCode == 1)) {
                val dialog = showDialog(getString(R.string.finger_open))
                dialog.setCancelable(false)
                dialog.setCancelListener {
                    it?.dismiss()
                    fingerCb.isChecked = !isChecked
                }
                dialog.setSureListener {
                    it?.dismiss()
                    startActivity<FingerOpenAct>()
                    finish()
                }
            } else if (!isChecked && (protectTypeCode == 2 || protectTypeCode == 3)) {
                val dialog = showDialog(getString(R.string.finger_close))
                dialog.setCancelable(false)
                dialog.setCancelListener {
                    it?.dismiss()
                    fingerCb.isChecked = !isChecked
                }
                dialog.setSureListener {
                    // Clears only the fingerprint flag: 3 becomes 1, and 2 becomes 0.
                    AppUtils.putPreference("app_protect_type", if (3 == protectTypeCode) 1 else 0)
                    AppUtils.removePreference("fingerprint_id")
                    it?.dismiss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the fingerprint row follows the current availability status. It
        // is skipped when initData hid the whole group.
        if (fingerGp.visibility == View.VISIBLE) {
            // A status of 2 shows the enrolled-finger text and hides the checkbox, so only one of
            // the two is ever shown.
            enrolledfingerTv.visibility =
                if (fingerprintHelper.getAvailabilityStatus() == 2) View.VISIBLE else View.GONE
            fingerCb.visibility =
                if (enrolledfingerTv.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}
