/*
 * Drives the sign-in screens under Robolectric against the server the tests' application points
 * at: binding with an SMS code, password re-login, approvals opened from a push, from the
 * authenticator tab and from a scanned QR frame, and the child-app call through RemoteAct. Each
 * test builds activities directly, taps or types into their views, and waits on the main looper
 * until answers posted from other threads arrive. signedIn() sets the state that a finished
 * binding leaves, and most tests call it first. Each started screen is read back with next() and
 * then built from that same intent, so a chain of screens is followed one hop at a time. Toasts
 * are read through toast(), and most tests end by checking which screen or answer intent comes
 * next.
 */
package com.cydevio.security.moblie.activitys

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.cydevio.security.moblie.auth.RemoteAct
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.fragment.CertificationFragment
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.http.reGetRefreshTokenResult
import com.cydevio.security.moblie.http.reUserInfoResult
import com.cydevio.security.moblie.receiver.CydevioPushReceiver
import com.eightbitlab.rxbus.Bus
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.util.privacy.PrivacyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import security.sdk.user.store.DB
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import java.time.Duration

/**
 * Sign-in against the stand-in server (fresh seed data for each test, at the same address, since
 * RetrofitClient reads its host once): binding, re-login, approvals from a push and from a QR
 * frame, the child-app sign-in with several accounts.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * This is a getter, so each use asks Robolectric for the application of the test that is
     * running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Three stores are written: the privacy flag, the user id preference and the user's DB row. A
     * test that needs another account passes its id instead of the default.
     */
    private fun signedIn(userId: String = "u1001") {
        // bound as the binding screen leaves it, with the privacy agreement that the home screen records
        PrivacyManager.agree()
        AppUtils.putPreference("userid", userId)
        DB.addUser(app, userId)
    }

    /**
     * This member hides the top-level waitFor for this class. It idles 20 ms of looper time and
     * sleeps 20 ms of wall time per round, so OkHttp threads can post their answers. It throws
     * "timed out" after 10 s of nanoTime instead of asserting.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!cond()) {
            // The deadline is checked at the start of each round, so a condition that already
            // holds never fails, and a slow one fails only after at least 10 s.
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun tap(activity: Activity, id: Int) {
        // clicks are debounced by 500 ms of the wall clock
        Thread.sleep(510)
        // Work posted earlier, such as a toast or a layout pass, runs before the click lands.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails at once if the id is not in this screen's layout.
        activity.findViewById<View>(id)!!.performClick()
    }

    /**
     * Setting the text directly runs the field's text watchers without any key events.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    /**
     * Returns null before any toast has shown. Only the latest toast is seen, so a test that
     * expects the same text twice has to reset ShadowToast in between, as refused() does.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let {
        it.view?.findViewById<TextView>(IdRes.toastMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /**
     * Each call removes the intent it returns, so calling it again yields the following start, or
     * null when there is none.
     */
    private fun next(activity: Activity? = null): Intent? =
        if (activity != null) shadowOf(activity).nextStartedActivity else shadowOf(app).nextStartedActivity

    @Test
    fun bindThisDeviceWithTheSmsCode() {
        // With both fields empty, the code request fails with the login-failed toast.
        val bind = Robolectric.buildActivity(BindUserAct::class.java, Intent(app, BindUserAct::class.java)).setup().get()
        tap(bind, R.id.getCodeBtn)
        assertEquals(bind.getString(R.string.lock_pwd_login_failed), toast())

        type(bind, R.id.accountEt, "E1002")
        type(bind, R.id.pwdEt, "abc12345")
        // The server prints the SMS code to standard output, so stdout is captured until the code
        // line appears.
        val console = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(console, true))
        try {
            tap(bind, R.id.getCodeBtn)
            waitFor { Regex("SMS code for E1002: \\d{6}").containsMatchIn(console.toString()) }
        } finally {
            // Restoring stdout in finally means a timeout cannot leave later output captured.
            System.setOut(out)
        }
        // The six digits come from the same line the wait matched, for example "SMS code for
        // E1002: 482913" gives "482913".
        val code = Regex("SMS code for E1002: (\\d{6})").find(console.toString())!!.groupValues[1]

        // The wrong code always differs from the real one: a real code of 000000 gets 111111, and
        // any other code gets 000000.
        type(bind, R.id.codeEt, if (code == "000000") "111111" else "000000")
        tap(bind, R.id.loginBtn)
        waitFor { toast() == bind.getString(R.string.bind_active_failed) }
        // A rejected code must leave no valid user behind.
        assertFalse(AppUtils.hasValidUser())

        type(bind, R.id.codeEt, code)
        tap(bind, R.id.loginBtn)
        waitFor { bind.isFinishing }
        // The employee number E1002 binds user u1002, and the user object filled from the server
        // carries that same number.
        assertEquals("u1002", AppUtils.getUserId())
        assertTrue(AppUtils.hasValidUser())
        assertEquals("E1002", IDaasManager.instance.user.employeenum)
        assertEquals(MainAct::class.java.name, next(bind)!!.component!!.className)
    }

    /**
     * ShadowToast is reset first so that an identical toast left over from an earlier step cannot
     * satisfy the wait. The screen must then stay open.
     */
    private fun refused(a: Activity, account: String, pwd: String) {
        type(a, R.id.accountEt, account)
        type(a, R.id.pwdEt, pwd)
        ShadowToast.reset()
        tap(a, R.id.loginBtn)
        waitFor { toast() == a.getString(R.string.lock_pwd_login_failed) }
        assertFalse(a.isFinishing)
    }

    @Test
    fun reLoginOnlyAsTheBoundUserThenANewGesture() {
        // The password fallback and ReLoginAct compare against the user held by IDaasManager, so
        // it is filled before either screen is built.
        signedIn()
        // the bound user as binding stored it
        IDaasManager.instance.user = runBlocking { reUserInfoResult() }
        // the lock screens' password fallback
        val pwdLogin = Robolectric.buildActivity(BindUserAct::class.java,
            Intent(app, BindUserAct::class.java).putExtra("is_pwd_login", true)).setup().get()
        // The password is right but the account is not the bound user, so this is refused.
        refused(pwdLogin, "E1005", "abc12345")
        // Only the account changes; the password field still holds the right password typed by
        // refused().
        type(pwdLogin, R.id.accountEt, "E1001")
        tap(pwdLogin, R.id.loginBtn)
        waitFor { pwdLogin.isFinishing }

        val relogin = Robolectric.buildActivity(ReLoginAct::class.java).setup().get()
        // The right account with a wrong password is refused.
        refused(relogin, "E1001", "wrong")
        // Another user's right password is refused as well.
        refused(relogin, "E1005", "abc12345")

        type(relogin, R.id.accountEt, "E1001")
        type(relogin, R.id.pwdEt, "abc12345")
        tap(relogin, R.id.loginBtn)
        waitFor { relogin.isFinishing }
        val gesture = next(relogin)!!
        assertEquals(GestureInitAct::class.java.name, gesture.component!!.className)
        // The gesture screen is started with its key extra set to true.
        assertTrue(gesture.getBooleanExtra(GestureInitAct.getKey(), false))
    }

    // the task list the screens look at (Robolectric keeps none)
    private fun onTop(cls: Class<*>) = shadowOf(app.getSystemService(ActivityManager::class.java))
        .setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, cls) }))

    /**
     * The JSON string is passed as the push SDK's EXTRA_EXTRA. The receiver picks the screen to
     * open from the fields in that JSON.
     */
    private fun push(action: String, extra: String) {
        CydevioPushReceiver().onReceive(app, Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra))
    }

    @Test
    fun aPushedApprovalIsConfirmedOnceThenExpired() {
        signedIn()
        // The splash screen is built first, and its own start is thrown away by the next() that
        // follows.
        Robolectric.buildActivity(SplashAct::class.java).setup()
        next()
        // A payload that holds only a token opens AuthAct.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, """{"token":"auth-0001"}""")
        val opened = next()!!
        assertEquals(AuthAct::class.java.name, opened.component!!.className)

        val events = mutableListOf<String>()
        // The subscription starts before the screen so that the refresh event sent on confirm is
        // caught.
        val sub = Bus.observe<String>().subscribe { events.add(it) }
        onTop(AuthAct::class.java)
        val auth = Robolectric.buildActivity(AuthAct::class.java, opened).setup().get()
        // The title shows only after the request fetched by the token has answered.
        waitFor { auth.findViewById<TextView>(R.id.authtitle)!!.text.contains("移动审批") }
        tap(auth, R.id.btn_yes)
        waitFor { auth.isFinishing }
        assertEquals(auth.getString(R.string.auth_confirm_success), toast())
        assertTrue("refresh_push_list" in events)
        // Disposing the subscription keeps it from collecting events in later tests.
        sub.dispose()

        // the answered request is gone: its token no longer fetches
        val again = Robolectric.buildActivity(AuthAct::class.java, opened).setup().get()
        // Rebuilding from the same intent fetches the token again. The failure shows as an error
        // message in the screen's fragment, not as a toast.
        waitFor { again.supportFragmentManager.fragments.any { it.view?.findViewById<TextView?>(IdRes.msgTv)?.text == again.getString(R.string.get_authinfo_error) } }
    }

    @Test
    fun aDelegatedRequestIsRefused() {
        signedIn()
        Robolectric.buildActivity(SplashAct::class.java).setup()
        next()
        // With flag "1", the payload carries the request's details itself and opens AuthTwoAct
        // instead of AuthAct.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
            """{"token":"auth-0001","flag":"1","content":"代为登录","userName":"张伟","userjobNum":"E1001","authName":"李娜","authjobNum":"E1002","submitTime":"2026-12-16 10:00","appIP":"10.0.0.8","ipaddr":"上海"}""")
        val opened = next()!!
        assertEquals(AuthTwoAct::class.java.name, opened.component!!.className)
        val two = Robolectric.buildActivity(AuthTwoAct::class.java, opened).setup().get()
        // The title comes from the payload's content field, so it is checked straight after setup
        // without waiting for the server.
        assertEquals("代为登录", two.findViewById<TextView>(R.id.authtitle)!!.text.toString())
        tap(two, R.id.tv_refuse)
        waitFor { two.isFinishing }
        assertEquals(two.getString(R.string.auth_refuse_success), toast())
        // refused once, the request cannot be answered again
        val late = Robolectric.buildActivity(AuthTwoAct::class.java, opened).setup().get()
        // Confirming a request that was already refused fails on the server and shows the
        // confirm-failed toast.
        tap(late, R.id.btn_yes)
        waitFor { late.isFinishing }
        assertEquals(late.getString(R.string.auth_confirm_failed), toast())
    }

    @Test
    fun aMessagePushWithoutCreateTimeOpensTheMessage() {
        signedIn()
        Robolectric.buildActivity(SplashAct::class.java).setup()
        next()
        // A DEFAULT message without a createTime field opens the message detail, which is given
        // the message id as its extra.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, """{"type":"DEFAULT","applicationName":"移动审批","messageId":"m-1"}""")
        val opened = next()!!
        assertEquals(MessageDetailAct::class.java.name, opened.component!!.className)
        assertEquals("m-1", opened.getStringExtra("messageId"))
    }

    @Test
    fun theAuthenticatorTabOpensThePendingRequest() {
        signedIn()
        // the OTP ring animates without end: frames only as the clock moves
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        var cert: CertificationFragment? = null
        // cert is assigned inside the wait so that the fragment that was found is kept for the
        // click below.
        waitFor {
            cert = main.supportFragmentManager.fragments.filterIsInstance<CertificationFragment>().firstOrNull()
            cert?.certificationTv?.text?.contains("移动审批") == true
        }
        // The click bypasses tap(), so the debounce interval is waited out here.
        Thread.sleep(510)
        cert!!.certificationTv.performClick()
        val opened = next(main)!!
        assertEquals(AuthAct::class.java.name, opened.component!!.className)
        // The pending request reaches AuthAct as a parcelled AuthInfo, not as a token string.
        assertEquals("auth-0001", opened.getParcelableExtra<AuthInfo>("authinfo")!!.token)
    }

    /** An NV21 preview frame of the camera's preview size: the luminance plane shows the QR code. */
    private fun qrFrame(text: String, camera: Camera): ByteArray {
        // The encoder draws the code at the full preview size, so it fills the luminance plane one
        // module pattern per pixel.
        val size = camera.parameters.previewSize
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        // NV21 holds width×height luma bytes followed by half as many chroma bytes. For a 640×480
        // preview that is 307200 + 153600 = 460800 bytes.
        return ByteArray(size.width * size.height * 3 / 2) {
            // Luma byte i is pixel (i % width, i / width). Dark modules become 0 (black) and
            // everything else, chroma included, becomes -1, which is 0xFF (white).
            if (it < size.width * size.height && matrix[it % size.width, it / size.width]) 0 else -1
        }
    }

    @Test
    fun aScannedTokenOpensTheApproval() {
        signedIn()
        ShadowChoreographer.setPaused(true)
        // Granting the camera permission lets the scan screen open the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        // The scan icon is tapped only once the authenticator fragment exists.
        waitFor { main.supportFragmentManager.fragments.any { it is CertificationFragment } }
        tap(main, R.id.scanIcon)
        val scan = next(main)!!
        assertEquals(QRCodeAct::class.java.name, scan.component!!.className)
        val qr = Robolectric.buildActivity(QRCodeAct::class.java, scan).setup().get()
        // a frame without a code: the camera waits for the next one
        shadowOf(qr.camera).invokePreviewCallback(ByteArray(640 * 480 * 3 / 2))
        // A frame without a code leaves the scan screen open.
        assertFalse(qr.isFinishing)

        shadowOf(qr.camera).invokePreviewCallback(qrFrame("auth-0001", qr.camera!!))
        val auth = next(qr)!!
        assertEquals(AuthAct::class.java.name, auth.component!!.className)
        // The decoded text reaches AuthAct as its token extra, and the scan screen closes.
        assertEquals("auth-0001", auth.getStringExtra("token"))
        assertTrue(qr.isFinishing)
    }

    @Test
    fun aChildAppCallWithoutAppidJustCloses() {
        signedIn()
        val remote = Robolectric.buildActivity(RemoteAct::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse("xwbankwzcom://remote?type=1"))).setup().get()
        // The screen finishes during setup, with no request made.
        assertTrue(remote.isFinishing)
    }

    /** The answer a child app's call gets once the signed-in user picks the account. */
    private fun chosenAccountAnswer(extra: String = ""): Intent {
        // Binds the user and blocks on the refresh-token request, so that state is in place before
        // RemoteAct starts.
        signedIn()
        runBlocking { reGetRefreshTokenResult() }
        val remote = Robolectric.buildActivity(RemoteAct::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse("xwbankwzcom://remote?type=1&appid=7c2e5a9d1b4f4c8e9a3d6b0f2e5c8a41$extra"))).setup().get()
        var chooser: Intent? = null
        // RemoteAct starts the chooser only after its answers arrive, so the wait polls next() and
        // keeps the intent it finds.
        waitFor { chooser = next(remote); chooser != null }
        assertEquals(MultipleAccountsChooseAct::class.java.name, chooser!!.component!!.className)

        val choose = Robolectric.buildActivity(MultipleAccountsChooseAct::class.java, chooser).setup().get()
        tap(choose, IdRes.sureTv)
        waitFor { choose.isFinishing }
        // The intent the chooser starts is the answer the child app receives.
        return next(choose)!!
    }

    @Test
    fun aChildAppGetsTheChosenAccountsToken() {
        val back = chosenAccountAnswer().data.toString()
        // With no package named, the answer uses the approval scheme and carries both a token and
        // an access ticket. The whole URI is the failure message.
        assertTrue(back, back.startsWith("approval://open?token=") && "&access_ticket=" in back)
    }

    @Test
    fun aChildAppsTokenGoesOnlyToThePackageItNames() {
        // When the query names a reciver_package, the answer uses that package's sdk handler
        // scheme and is addressed only to that package.
        val back = chosenAccountAnswer("&reciver_package=com.example.child")
        assertTrue(back.data.toString().startsWith("sdk://com.example.child.hanlder?token="))
        assertEquals("com.example.child", back.`package`)
    }
}
