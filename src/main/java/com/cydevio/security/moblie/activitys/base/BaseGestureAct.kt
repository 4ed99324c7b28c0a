/*
 * Base activity that attaches a listener to a PatternLockerView and sends each drawn pattern to a
 * PatternHelper according to the subclass's patternMode. Mode 1 goes to handleGestureConfirm, mode
 * 2 goes to verifyUnlockGesture, and any other value goes to handleGestureSetup. The view then
 * shows its error state unless the helper reports success, and the hooks onPatternDrawn and
 * onPatternUpdated run. When the pattern clears, the success or mismatch callback fires only if
 * the helper marks the gesture verified.
 */
package com.cydevio.security.moblie.activitys.base

import com.cydevio.security.moblie.helper.PatternHelper
import com.cydevio.security.moblie.patternlocker.PatternLockerListener
import com.cydevio.security.moblie.patternlocker.PatternLockerView
import com.ralrinia.wangzai.util.PushUtil

abstract class BaseGestureAct : BaseActivity() {
    val patternHelper: PatternHelper by lazy { PatternHelper() }

    /**
     * The result is read from the helper's isSuccess state after the call, not from a return
     * value.
     */
    private fun processPattern(hitIndexList: List<Int>): Boolean {
        when (patternMode) {
            1 -> patternHelper.handleGestureConfirm(hitIndexList)
            2 -> patternHelper.verifyUnlockGesture(hitIndexList)
            else -> patternHelper.handleGestureSetup(hitIndexList)
        }

        return patternHelper.isSuccess
    }

    fun setupPatternLocker(patternLockerView: PatternLockerView) {
        patternLockerView.setOnPatternChangedListener(object : PatternLockerListener {
            override fun onPatternStart(view: PatternLockerView, hitIndexList: List<Int>) {
                val success = processPattern(hitIndexList)
                view.updateStatus(!success)

                onPatternDrawn(hitIndexList, !success)
                onPatternUpdated()

                PushUtil.registerPush(this@BaseGestureAct, true)
            }

            override fun onPatternCleared(view: PatternLockerView) {
                if (patternHelper.isGestureVerified) {
                    if (patternHelper.isSuccess) {
                        onPatternSuccess()
                    } else {
                        onPatternMismatch()
                    }
                }
            }

            override fun onPatternComplete(view: PatternLockerView, hitIndexList: List<Int>) {
            }

            override fun onPatternCancelled(view: PatternLockerView) {
            }
        })
    }

    open fun onPatternDrawn(hitIndexList: List<Int>, isError: Boolean) {}

    open fun onPatternMismatch() {}

    /**
     * Five or more errors counted by the helper count as too many attempts.
     */
    fun isTooManyAttempts(): Boolean = patternHelper.getErrorCount() >= 5

    override fun isVerifyEnabled(): Boolean = false

    // 子类需要实现的抽象方法
    abstract val patternMode: Int
    abstract fun onPatternSuccess()
    abstract fun onPatternUpdated()
}
