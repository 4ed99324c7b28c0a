/*
 * Drives the app-lock screens under Robolectric. Each test stores user u1 and builds the real
 * activities. It then either sends touch sequences to the PatternLockerView or calls
 * FingerprintUiHelper's callbacks, and checks the tip texts, the stored protect type, the
 * finishing state and the next activity started. setGesture() is the shared first step of the
 * gesture tests, and sensor() stubs the hardware, enrolment and a secure keyguard through shadows.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.fingerprint.FingerprintUiHelper
import com.cydevio.security.moblie.helper.PatternHelper
import com.cydevio.security.moblie.patternlocker.PatternLockerView
import com.cydevio.security.moblie.view.CustomTwoDialog
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import security.sdk.user.store.DB
import java.time.Duration

/**
 * The app lock through its screens: a gesture is drawn on the real pad with touch events; the
 * fingerprint sensor is a device, so its results come in through FingerprintUiHelper's callbacks
 * (the platform's key store, which the crypto object needs, is not there under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    /**
     * Cells are numbered 0 to 8 row by row, so gesture is the top row followed by the middle-right
     * cell. other is the bottom row followed by the same cell 5, the only cell the two share.
     */
    private val gesture = listOf(0, 1, 2, 5)
    private val other = listOf(6, 7, 8, 5)

    /**
     * Runs before each test and puts the same id both into the preferences and into the user DB.
     */
    @Before
    fun user() {
        AppUtils.putPreference("userid", "u1")
        DB.addUser(RuntimeEnvironment.getApplication(), "u1")
    }

    /**
     * Lets any main-looper work posted with a delay of up to two seconds run before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun draw(activity: Activity, cells: List<Int>) {
        val pad = activity.findViewById<PatternLockerView>(IdRes.patternLockerView)!!
        // The pad is treated as a centred square of 3x3 blocks. Example: a 600 by 900 pad gives
        // block 200, left 0 and top 150, so cell 5 is touched at (500, 450).
        val block = minOf(pad.width, pad.height) / 3f
        val left = (pad.width - block * 3) / 2
        val top = (pad.height - block * 3) / 2
        // All events share one down time, and their event times rise one millisecond apart, as in
        // a continuous drag.
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, cell ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                left + (cell % 3 + 0.5f) * block, top + (cell / 3 + 0.5f) * block, 0))
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.size, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
    }

    private fun tip(activity: Activity) = activity.findViewById<TextView>(IdRes.tipTv)!!.text.toString()

    /**
     * Draws the same gesture twice on GestureInitAct. The first draw must prompt for a redraw, and
     * the second confirms the gesture.
     */
    private fun setGesture(): GestureInitAct {
        val init = Robolectric.buildActivity(GestureInitAct::class.java).setup().get()
        draw(init, gesture)
        assertEquals(init.getString(R.string.gesture_redraw_msg), tip(init))
        draw(init, gesture)
        return init
    }

    @Test
    fun setGestureTwice() {
        val init = setGesture()
        assertTrue(init.isFinishing)
        // After a gesture is set, the stored protect type is 1. The fingerprint test below expects
        // 2.
        assertEquals(1, AppUtils.getAppProtectType())
        assertTrue(PatternHelper().apply { verifyUnlockGesture(gesture) }.isSuccess)
    }

    @Test
    fun protectTypeShowsTheGestureLockOn() {
        setGesture()
        val screen = Robolectric.buildActivity(ProtectTypeAct::class.java).setup().get()
        assertTrue(screen.findViewById<CheckBox>(R.id.gestureCb)!!.isChecked)
        assertFalse(screen.findViewById<CheckBox>(R.id.fingerCb)!!.isChecked)
    }

    @Test
    fun changeGesture() {
        setGesture()
        val modify = Robolectric.buildActivity(GestureModifyAct::class.java).setup().get()
        // GestureModifyAct first asks for the current gesture. A wrong one gives the error tip,
        // then the right one is drawn, then the new gesture is drawn twice.
        draw(modify, other)
        assertEquals(modify.getString(R.string.gesture_error), tip(modify))
        draw(modify, gesture)
        draw(modify, other)
        draw(modify, other)
        assertTrue(modify.isFinishing)
        // The success message is shown in a custom toast view, so its text is read from that
        // view's toastMsg TextView.
        assertEquals(modify.getString(R.string.gesture_modify_success),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(IdRes.toastMsg)!!.text.toString())
        // The new gesture now verifies, which shows the stored gesture was replaced.
        assertTrue(PatternHelper().apply { verifyUnlockGesture(other) }.isSuccess)
    }

    @Test
    fun verifyGestureRightThenWrongFiveTimes() {
        setGesture()
        val right = Robolectric.buildActivity(GestureVerifyAct::class.java).setup().get()
        draw(right, gesture)
        assertTrue(right.isFinishing)

        val verify = Robolectric.buildActivity(GestureVerifyAct::class.java).setup().get()
        // Four wrong draws on a fresh screen leave one attempt, shown as the error string
        // formatted with 1. The fifth brings up the CustomTwoDialog, whose confirm button leads to
        // ReLoginAct.
        repeat(4) { draw(verify, other) }
        assertEquals(verify.getString(R.string.gesture_pwd_error).format(1), tip(verify))
        draw(verify, other)
        val dialog = verify.supportFragmentManager.fragments.filterIsInstance<CustomTwoDialog>().single()
        dialog.requireView().findViewById<TextView>(IdRes.sureTv)!!.performClick()
        assertEquals(ReLoginAct::class.java.name, shadowOf(verify).nextStartedActivity.component?.className)
    }

    private fun fingerHelper(activity: FragmentActivity): FingerprintUiHelper {
        // A Kotlin by-lazy property is stored in a field with the $delegate suffix on the class
        // that declares it, here the activity's superclass. Calling value creates the helper if it
        // does not exist yet.
        val field = activity.javaClass.superclass.getDeclaredField("fingerprintUiHelper\$delegate")
        field.isAccessible = true
        return (field.get(activity) as Lazy<*>).value as FingerprintUiHelper
    }

    /** A secure device with a fingerprint sensor and [fingers] enrolled fingers. */
    private fun sensor(fingers: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            // Passing 0 leaves the sensor present but with no finger enrolled.
            setDefaultFingerprints(fingers)
        }
        // The keyguard is marked secure, as on a device with a screen lock.
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager).setIsKeyguardSecure(true)
    }

    @Test
    fun protectTypeShowsTheFingerSwitchOrTheEnrolHint() {
        // Each round builds a new ProtectTypeAct after changing the sensor. One finger shows the
        // switch and no fingers show the enrol hint, never both.
        for (fingers in listOf(1, 0)) {
            sensor(fingers)
            val screen = Robolectric.buildActivity(ProtectTypeAct::class.java).setup().get()
            idle()
            assertEquals(fingers > 0, screen.findViewById<View>(R.id.fingerCb)!!.isShown)
            assertEquals(fingers == 0, screen.findViewById<View>(R.id.enrolledfingerTv)!!.isShown)
        }
    }

    @Test
    fun fingerprintOpenAndVerify() {
        sensor(1)
        val open = Robolectric.buildActivity(FingerOpenAct::class.java).setup().get()
        assertEquals(0, fingerHelper(open).getAvailabilityStatus())
        // The callbacks are called directly, in the order the sensor would call them. A failure
        // only changes the tip, while a success stores protect type 2 and finishes the screen.
        fingerHelper(open).onAuthenticationFailed()
        assertEquals(open.getString(R.string.fingerAuthFailed), tip(open))
        fingerHelper(open).onAuthenticationSucceeded(null)
        assertEquals(open.getString(R.string.finger_open_success), tip(open))
        assertEquals(2, AppUtils.getAppProtectType())
        assertTrue(open.isFinishing)

        // The lock screen compares the stored and the device's authenticator id; at API 35 the
        // platform no longer gives one, so a recognised finger is told as "fingerprints changed".
        val verify = Robolectric.buildActivity(FingerVerifyAct::class.java).setup().get()
        fingerHelper(verify).onAuthenticationSucceeded(null)
        assertEquals(verify.getString(R.string.finger_changed), tip(verify))
        assertFalse(verify.isFinishing)
    }

    @Test
    fun lockAfterBackground() {
        // Protect type 1 is the gesture lock that should apply when the app returns from the
        // background.
        AppUtils.putPreference("app_protect_type", 1)
        val screen = Robolectric.buildActivity(GestureAct::class.java).setup()
        screen.pause().stop()
        assertTrue(WZFrameApplication.lastStopTime > 0)
        // The app's start count is static and outlives earlier tests' screens: this screen is the
        // only one started, and it went to the background longer ago than the session lasts.
        WZFrameApplication::class.java.getDeclaredField("startedCount").apply { isAccessible = true }.setInt(null, 0)
        assertFalse(WZFrameApplication.isSessionExpired())
        // Moving lastStopTime to one second beyond SESSION_TIMEOUT in the past makes the session
        // count as expired.
        WZFrameApplication.lastStopTime = System.currentTimeMillis() - WZFrameApplication.SESSION_TIMEOUT - 1000
        // Restarting brings the screen back to the foreground, and the lock then starts
        // GestureVerifyAct.
        screen.restart()
        assertEquals(GestureVerifyAct::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
    }
}
