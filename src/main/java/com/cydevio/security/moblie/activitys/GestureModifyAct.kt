/*
 * Screen for changing an existing gesture. It reuses the shared pattern layout with BaseGestureAct
 * in mode 3, with verification enabled. The tip text and indicator follow the base class's hooks.
 * On success it shows a toast and closes, returning to GestureAct, whose onResume refreshes the
 * switch.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydevio.security.moblie.activitys.base.BaseGestureAct
import com.cydevio.security.moblie.ext.showToast
import com.cydevio.security.moblie.patternlocker.PatternIndicatorView
import com.cydevio.security.moblie.patternlocker.PatternLockerView
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds

class GestureModifyAct : BaseGestureAct() {

    override fun getLayoutId(): Int = LayoutIds.activity_gesture_pattern
    override val patternMode = 3
    /**
     * Returning true turns on the base class's verify path for this screen, unlike GestureInitAct,
     * which keeps the default.
     */
    override fun isVerifyEnabled(): Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(true, MainStringIds.gesture_modify_title)
        setupPatternLocker(findViewById<PatternLockerView>(IdRes.patternLockerView))
        findViewById<TextView>(IdRes.tipTv).text= getString(MainStringIds.gesture_modify_tip)
    }

    /**
     * Nothing is stored here; only the toast and finish happen in this class.
     */
    override fun onPatternSuccess() {
        showToast(getString(MainStringIds.gesture_modify_success))
        finish()
    }

    /**
     * Same tip handling as GestureInitAct: the message comes from patternHelper, and the color is
     * red-style when isSuccess is false.
     */
    override fun onPatternUpdated() {
        findViewById<TextView>(IdRes.tipTv).text= patternHelper.msg
        findViewById<TextView>(IdRes.tipTv).setTextColor(
            ContextCompat.getColor(this, if (!patternHelper.isSuccess) ColorRes.tip_error_color else ColorRes.tip_normal_color)
        )
    }

    override fun onPatternDrawn(hitIndexList: List<Int>, isError: Boolean) {
        findViewById<PatternIndicatorView>(IdRes.patternIndicatorView).updateState(hitIndexList, isError)
    }

}
