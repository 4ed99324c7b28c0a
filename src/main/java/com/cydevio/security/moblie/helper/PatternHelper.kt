/*
 * Runs the gesture-lock flows: changing a pattern after checking the stored one, capturing a
 * pattern drawn twice, and unlocking with a failure limit. Each public handler first resets
 * isSuccess, then sets msg, isSuccess and isGestureVerified for the caller to read afterwards. msg
 * is lateinit, so it can only be read after a handler has run. Patterns are encoded through
 * GestureCipher with the user id and stored under the "gesture" preference. The failure count is
 * kept in "app_gesture_error_count". firstGesture, patternSet and errorCount persist between calls
 * on the same instance.
 */
package com.cydevio.security.moblie.helper

import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import gesture.crypto.sdk.core.GestureCipher

class PatternHelper {

    private val settingMsg by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_setting_msg)
    }
    private val reDrawMsg by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_redraw_msg)
    }
    private val settingSuceessMsg by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_setting_success)
    }
    private val checkingSuccessMsg by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_checking_success)
    }
    private val sizeErrorMsg by lazy {
        var message = WZFrameApplication.getInstance().getString(R.string.gesture_size_error)
        // The 4 put into the message matches the minimum of four points that every handler
        // enforces.
        message = message.format(4)
        return@lazy message
    }
    private val diffPreErrorMsg by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_diff_pre_error)
    }
    private val gestureError by lazy {
        WZFrameApplication.getInstance().getString(R.string.gesture_error)
    }


    /**
     * Holds the first drawing as its toString form, such as "[0, 1, 2, 4]", until a second drawing
     * is compared against it. It is cleared after a mismatch or a too-short drawing, which
     * restarts the two-draw capture.
     */
    private var firstGesture: String? = null
    /**手势错误次数*/
    private var errorCount: Int = AppUtils.getPreference("app_gesture_error_count", 0)
    /**原手势已验证*/
    private var patternSet = false

    /**手势流程已结束*/
    var isGestureVerified = false
        private set

    /**当前操作结果*/
    var isSuccess = false
        private set

    /**提示消息*/
    lateinit var msg: String

    /**
     * Reads the persisted count rather than the errorCount field, which is loaded only once, at
     * construction.
     */
    fun getErrorCount() = AppUtils.getPreference<Int>("app_gesture_error_count", 0)


    fun handleGestureSetup(pattern: List<Int>?) {
        isSuccess = false
        if (pattern == null || pattern.size < 4) {
            firstGesture = null
            msg = sizeErrorMsg
            return
        }
        // Until a drawing matches the stored gesture, each call only re-verifies. After the first
        // match, later calls switch to the two-draw capture below.
        if (!patternSet) {
            //设置新手势之前先验证原手势
            if (verifyGesture(pattern)) {
                msg = settingMsg
                isSuccess = true
                patternSet = true
            } else {
                msg = gestureError
            }
            return
        }
        if (firstGesture.isNullOrEmpty()) {
            firstGesture = pattern.toString()
            msg = reDrawMsg
            isSuccess = true
            return
        }

        // Comparing toString forms means the same points must appear in the same order.
        if (firstGesture == pattern.toString()) {
            msg = settingSuceessMsg
            saveGesture(pattern)
            isSuccess = true
            isGestureVerified = true
            return
        }
        firstGesture = null
        msg = diffPreErrorMsg
    }

    private fun verifyGesture(gesture: List<Int>): Boolean {
        val oldUserId = AppUtils.getUserId()
        val oldGesture = AppUtils.getPreference<String>("gesture", "")
        val newGesture = encodeGesture(gesture)
        return GestureCipher.verifyGesture(WZFrameApplication.getInstance(), oldUserId, oldGesture, newGesture)
    }

    /**
     * Performs the same two-draw capture as handleGestureSetup but skips the stored-gesture check.
     * It also resets isGestureVerified on every call.
     */
    fun handleGestureConfirm(pattern: List<Int>?) {
        isGestureVerified = false

        isSuccess = false
        if (pattern == null || pattern.size < 4) {
            firstGesture = null
            msg = sizeErrorMsg
            return
        }

        if (firstGesture.isNullOrEmpty()) {
            firstGesture = pattern.toString()
            msg = reDrawMsg
            isSuccess = true
            return
        }

        if (firstGesture == pattern.toString()) {
            msg = settingSuceessMsg
            saveGesture(pattern)
            isSuccess = true
            isGestureVerified = true
            return
        }
        firstGesture = null
        msg = diffPreErrorMsg
    }

    fun verifyUnlockGesture(pattern: List<Int>?) {
        isSuccess = false
        if (pattern == null || pattern.size < 4) {
            // A too-short drawing counts as a failure. When errorCount goes from 4 to 5, the flow
            // ends with isGestureVerified true and isSuccess false, and the message shows 0
            // attempts left.
            isGestureVerified = ++errorCount > 4
            msg = formatErrorMessage()
            saveErrorCount()
            return
        }
        if (verifyGesture(pattern)) {
            msg = checkingSuccessMsg
            isSuccess = true
            isGestureVerified = true
            clearErrorCount()
            return
        }

        isGestureVerified = ++errorCount > 4
        msg = formatErrorMessage()
        saveErrorCount()
    }

    /**
     * 清除手势错误次数
     */
    private fun clearErrorCount() {
        AppUtils.removePreference("app_gesture_error_count")
    }

    /**
     * 手势密码格式化加密
     */
    private fun encodeGesture(gesture: List<Int>): String {
        val userId = AppUtils.getUserId()
        val key = IntArray(9)
        // initKeys fills the nine-slot key array. Each pattern point must be an index from 0 to 8,
        // because it selects key[index] to append.
        GestureCipher.initKeys(WZFrameApplication.getInstance(), userId, key, 3)
        for (index in gesture) {
            GestureCipher.appendPoint(WZFrameApplication.getInstance(), key[index])
        }
        // A null or empty cipher result is stored and compared as "".
        val result = GestureCipher.getResult(WZFrameApplication.getInstance(), userId)
        return if (result.isNullOrEmpty()) "" else result
    }

    /**
     * 获取剩余可操作次数提示消息
     */
    private fun formatErrorMessage(): String {
        val messageFormat = WZFrameApplication.getInstance().getString(R.string.gesture_pwd_error)
        return messageFormat.format(remainingAttempts())
    }

    /**
     * 剩余手势操作次数  0-5
     */
    private fun remainingAttempts(): Int {
        // For example, errorCount 3 gives 2 attempts left. A count of 5 or more gives 0.
        return if (errorCount < 5) 5 - errorCount else 0
    }

    /**
     * 保存手势操作错误次数
     */
    private fun saveErrorCount() {
        AppUtils.putPreference("app_gesture_error_count", errorCount)
    }

    /**
     * 保存手势
     */
    private fun saveGesture(list: List<Int>) {
        val encodeGesture = encodeGesture(list)
        AppUtils.putPreference("gesture", encodeGesture)
    }
}
