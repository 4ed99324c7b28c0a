/*
 * Shows and toggles gesture protection. On every resume the CheckBox is re-derived from the stored
 * protect type, and the modify-gesture group's visibility follows the CheckBox. A click opens a
 * non-cancelable confirmation dialog. Confirming "open" hands off to GestureInitAct, which writes
 * the preference itself. Confirming "close" rewrites the preference here.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomDialog
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import org.jetbrains.anko.startActivity

// 仅负责：手势开关状态展示、点击提示、修改手势入口
class GestureAct : BaseActivity() {

    override fun getLayoutId(): Int = LayoutIds.activity_gesture

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(titleRes = MainStringIds.gesture_setting_title)

        // By the time this listener runs, the CheckBox has already flipped, so isChecked is the
        // state the user is asking for, not the old one.
        findViewById<CheckBox>(IdRes.gestureCb).setOnClickListener {
            handleToggle(findViewById<CheckBox>(IdRes.gestureCb).isChecked)
        }
        findViewById<TextView>(IdRes.modifyGestureTv).setDebouncedClick  {
            startActivity<GestureModifyAct>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Order matters: refreshModifyVisibility reads the CheckBox, so the status must be set
        // first.
        refreshGestureStatus()
        refreshModifyVisibility()
    }

    // 纯粹UI刷新，不做任何业务判断
    private fun refreshGestureStatus() {
        val type = AppUtils.getAppProtectType()
        // Only types 1 and 3 show as checked; 0, 2 or any other value leaves it unchecked.
        findViewById<CheckBox>(IdRes.gestureCb).isChecked =
            type == 1 ||
                    type == 3
    }

    // 仅展示修改手势
    private fun refreshModifyVisibility() {
        findViewById<Group>(IdRes.modifyGestureRp).visibility =
            if (findViewById<CheckBox>(IdRes.gestureCb).isChecked) View.VISIBLE else View.GONE
    }

    private fun handleToggle(isOpen: Boolean) {
        // Read once when tapped, so the close branch maps the value as it was before the dialog.
        val protectType = AppUtils.getAppProtectType()

        if (isOpen) {
            showCustomDialog(getString(MainStringIds.gesture_open)).apply {
                setCancelable(false)
                setCancelListener {
                    it?.dismiss()
                    // 取消时恢复开关原状态
                    this@GestureAct.findViewById<CheckBox>(IdRes.gestureCb).isChecked = !isOpen
                    refreshModifyVisibility()
                }
                // The CheckBox stays checked and nothing is stored here; if the user backs out of
                // GestureInitAct without finishing, onResume re-reads the type and unchecks it
                // again.
                setSureListener {
                    it?.dismiss()
                    //初始化手势
                    startActivity<GestureInitAct>()
                }
            }
        } else if(!isOpen) {
            showCustomDialog(getString(MainStringIds.gesture_close)).apply {
                setCancelable(false)
                setCancelListener {
                    it?.dismiss()
                    // 取消时恢复开关原状态
                    this@GestureAct.findViewById<CheckBox>(IdRes.gestureCb).isChecked = !isOpen
                    refreshModifyVisibility()
                }
                setSureListener {
                    //关闭手势
                    AppUtils.putPreference("app_protect_type", if (3 == protectType) 2 else 0)
                    AppUtils.removePreference("gesture")
                    it?.dismiss()
                    refreshModifyVisibility()
                }
            }
        }

    }
}
