/*
 * Drives the home activity (MainAct) and the screens its tabs and Mine rows start, under
 * Robolectric, against StandInServer, whose data the tests seed and read by reflection on
 * server.Data. setUp pauses the Choreographer and binds user u1001 before each test, so frames run
 * only when waitFor or idleFor moves the main looper's clock. Navigation is followed rather than
 * performed: tap clicks with the debounce reset, and follow waits for the started intent, checks
 * its target class and builds that activity from the same intent. GlobalSettings.isTest and the
 * server are restored in finally blocks by the tests that change them.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.setTimeStamp
import com.cydevio.security.moblie.view.CustomDialog
import com.cydevio.security.moblie.view.UpdateDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.config.GlobalSettings
import com.ralrinia.wangzai.core.common.SharedState
import com.eightbitlab.rxbus.Bus
import com.ralrinia.wangzai.developer.DeveloperActivity
import com.ralrinia.wangzai.feedback.FeedbackActivity
import com.ralrinia.wangzai.share.ShareAppActivity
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import push.sdk.core.util.DeviceTokenUtil
import security.sdk.user.store.DB
import server.StandInServer
import java.time.Duration

/**
 * The home screen for a bound user (u1001) and the settings screens its Mine tab opens, each
 * started with the intent the tap before it started; the stand-in server is reseeded per test.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A getter, so each access returns the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // With the Choreographer paused, layout and pager frames run only when the main looper's
        // clock advances, which is why waitFor and mineTab use idleFor rather than a plain idle.
        ShadowChoreographer.setPaused(true)
        // The user must be bound before any activity starts; toBinding later treats this
        // preference becoming empty as the sign that the user was unbound.
        AppUtils.putPreference("userid", "u1001")
        // Protect type 1 is also the value the fingerprint test expects after switching the
        // fingerprint off; that test sets 3 itself.
        AppUtils.putPreference("app_protect_type", 1)
        // Registers u1001 in the app's local store for this test's application.
        DB.addUser(app, "u1001")
    }

    /**
     * Polls cond for up to 10 seconds of wall time. Each round moves the paused looper 20 ms and
     * sleeps 10 ms, so both posted frames and background requests to the server can progress.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            // frames (layout, the pager's pages) run only as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // idleFor moves only the looper's clock; the real sleep gives other threads time to
            // finish their work.
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a condition that became true on the last round
        // still passes, and a timeout fails here.
        assertTrue(cond())
    }

    /** Calls the stand-in server's Data.[name] with [args] (strings and booleans). */
    private fun data(name: String, vararg args: Any): JsonObject? = Class.forName("server.Data").declaredMethods
        .first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }
        .invoke(null, *args) as JsonObject?

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()

    private fun tap(v: View) {
        setTimeStamp(0) // the tap debounce is global
        v.performClick()
        // idle runs what the click posted without advancing the clock, so delayed frames still
        // wait for a later waitFor.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for from to start an activity and pops that intent, so later checks see only newer
     * ones. It asserts the component is cls and returns a fully set-up instance built from the
     * same intent, so the intent's extras reach the new screen.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Peeking leaves the intent queued until it is consumed on the next line.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /**
     * Each call creates and resumes a new MainAct that is never destroyed; the update-dialog test
     * has to deal with these leftovers.
     */
    private fun main(): MainAct = Robolectric.buildActivity(MainAct::class.java).setup().get()

    /** MainAct on its Mine tab, chosen once the first frame has laid the pages out (as a tap can). */
    private fun mineTab(): MainAct = main().also { main ->
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Tab index 3 is the Mine tab; the 100 ms idle before it lets the first frame lay out the
        // pages.
        main.findViewById<TabLayout>(R.id.idaasTl)!!.getTabAt(3)!!.select()
    }

    /** The Mine tab's row, once the tab shows it. */
    private fun <T : Activity> mine(row: Int, cls: Class<T>): T {
        val main = mineTab()
        // The row is tapped only once it is actually shown on the Mine tab.
        waitFor { main.findViewById<View>(row)?.isShown == true }
        // Drains intents queued while MainAct started, so follow sees the one started by this tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(main.findViewById(row)!!)
        return follow(main, cls)
    }

    /**
     * Waits until the dialog tagged customDialog has a view, then taps sureTv, or cancelTv when
     * sure is false.
     */
    private fun sure(a: FragmentActivity, sure: Boolean = true) {
        waitFor { a.supportFragmentManager.findFragmentByTag("customDialog")?.view != null }
        val d = a.supportFragmentManager.findFragmentByTag("customDialog") as CustomDialog
        tap(d.requireView().findViewById(if (sure) R.id.sureTv else R.id.cancelTv)!!)
    }

    /**
     * The binding screen's intent is read from the application's shadow, not the activity's,
     * because that is where the test expects BindUserAct to be started.
     */
    private fun toBinding(a: Activity) {
        waitFor { AppUtils.getPreference<String>("userid", "") == "" && a.isFinishing }
        assertEquals(BindUserAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun tabsTitlesAndBadge() {
        // There are four tabs. In the title bar, child 1 is the title, child 3 is the action shown
        // on tab 0 (it opens SearchPortalAct), and child 2 is the right-hand text on tab 2 (it
        // opens MessageCenterAct).
        val main = main()
        val tabs = main.findViewById<TabLayout>(R.id.idaasTl)!!
        assertEquals(4, tabs.tabCount)
        val bar = main.findViewById<ViewGroup>(R.id.titleRl)!!
        assertEquals(main.getString(R.string.tabCertification), (bar.getChildAt(1) as TextView).text.toString())
        tabs.getTabAt(0)!!.select()
        val sub = bar.getChildAt(3)
        assertEquals(View.VISIBLE, sub.visibility)
        tap(sub)
        follow(main, SearchPortalAct::class.java)
        tabs.getTabAt(2)!!.select()
        val right = bar.getChildAt(2) as TextView
        assertEquals(main.getString(R.string.message_center), right.text.toString())
        tap(right)
        follow(main, MessageCenterAct::class.java)
        // the unread count from the server reaches the Message tab's badge
        val badge = MainAct::class.java.getDeclaredField("tutorialPrompt").apply { isAccessible = true }
        // The badge is a private field read by reflection. It is waited for because it becomes
        // visible only after the server's unread count arrives.
        waitFor { (badge.get(main) as TextView).visibility == View.VISIBLE }
    }

    @Test
    fun afterUnlockingTheNewerVersionIsOfferedOnce() {
        // Turns the update offer on for this process before MainAct is created.
        SharedState.updateDialogEnabled = true
        // earlier tests' home screens are never destroyed and still hear the bus: only this one may answer
        (Bus::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(Bus) as Map<*, *>)
            .keys.filterIsInstance<MainAct>().forEach { Bus.unregister(it) }
        val main = main()
        // Unregistering first leaves this MainAct as the only bus subscriber that answers the
        // event.
        Bus.send("get_refresh_token") // as the lock screens send it once the user is verified
        // The answer to get_refresh_token is the dialog tagged updateDialog.
        waitFor { main.supportFragmentManager.findFragmentByTag("updateDialog")?.view != null }
        (main.supportFragmentManager.findFragmentByTag("updateDialog") as UpdateDialog).dismiss()
        // A second bus event after the dismiss must not bring the dialog back, because the offer
        // is made only once.
        Bus.send("token_refresh_success")
        settle()
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("updateDialog"))
    }

    @Test
    fun messageTabShowsTheColumnsNewsAndAttachments() {
        val main = main()
        // Lets the pager lay out before tab 2 is selected, as mineTab does before selecting tab 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        main.findViewById<TabLayout>(R.id.idaasTl)!!.getTabAt(2)!!.select()
        val columns = main.findViewById<TabLayout>(R.id.newsColumnTl)!!
        val news = main.findViewById<RecyclerView>(R.id.newsRv)!!
        fun first() = news.findViewHolderForAdapterPosition(0)?.itemView
        // Two column tabs and the server's first news title in the first row together show that
        // the list has loaded.
        waitFor { columns.tabCount == 2 && first()?.findViewById<TextView>(R.id.newsTitleTv)?.text == "年度总结大会召开" }
        // Clears earlier intents, so the next started activity is the one opened by the news tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(first()!!)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewForNewsAct::class.java.name, page.component?.className)
        // The page URL carries the news id as its id query parameter.
        assertTrue(page.getStringExtra("url")!!.endsWith("/h5/news-1?id=n-1"))
        // all columns, where the second is chosen; its news has an attachment, fetched before it opens
        tap(main.findViewById(R.id.allColumnsTv)!!)
        val all = shadowOf(main).nextStartedActivity
        assertEquals(AllNewsTitlesAct::class.java.name, all.component?.className)
        // Result code 200 with selected_pos 1 is the reply the all-columns screen gives when the
        // second column is picked.
        shadowOf(main).receiveResult(all, 200, Intent().putExtra("selected_pos", 1))
        waitFor { columns.selectedTabPosition == 1 && first()?.findViewById<TextView>(R.id.newsTitleTv)?.text?.startsWith("考勤管理办法") == true }
        tap(first()!!)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val attachment = shadowOf(main).nextStartedActivity
        assertEquals(WebViewForFirstAttachmentsAct::class.java.name, attachment.component?.className)
        // The attachment was downloaded to a local file before the viewer was started, so the path
        // must exist and have content.
        assertTrue(java.io.File(attachment.getStringExtra("file_path")!!).length() > 0)
    }

    @Test
    fun mineShowsTheUserAndItsRowsOpenTheirScreens() {
        val main = mineTab()
        waitFor { text(main, R.id.usernameTv) == "张伟" }
        // The department is compared with the server's record rather than with a literal, so it
        // follows the seed data.
        assertEquals(data("user", "u1001")!!.get("cdepartment").asString, text(main, R.id.departmentTv))
        // Each mine call builds a fresh MainAct on the Mine tab, so every row is tapped from the
        // same starting state.
        for ((row, cls) in listOf(R.id.userDetailTv to UserDetailAct::class.java,
                R.id.devicesManagerLlTv to DevicesManagerAct::class.java,
                R.id.passwordTv to FixPasswordAct::class.java, R.id.aboutTv to AboutAct::class.java,
                R.id.share_app to ShareAppActivity::class.java)) {
            mine(row, cls)
        }
    }

    @Test
    fun developerEntryOnlyInTestBuildsAndItSetsTheServer() {
        // While GlobalSettings.isTest is false, the developer row is hidden.
        assertEquals(View.GONE, mineTab().findViewById<View>(R.id.developer)!!.visibility)
        GlobalSettings.isTest = true
        // The finally block restores the flag even when an assertion fails, so later tests see the
        // row hidden again.
        try {
            val dev = mine(R.id.developer, DeveloperActivity::class.java)
            dev.findViewById<EditText>(R.id.developerBaseUrl)!!.setText("http://localhost:9/")
            tap(dev.findViewById(R.id.developerSave)!!)
            // Saving writes the entered URL to the base_url preference.
            assertEquals("http://localhost:9/", AppUtils.getPreference<String>("base_url", ""))
        } finally {
            GlobalSettings.isTest = false
        }
    }

    @Test
    fun feedbackNeedsTitleAndDetailsThenSendsThemWithTheUploadedLog() {
        val act = mine(R.id.feedback, FeedbackActivity::class.java)
        // With every field empty, submitting only shows the feedback_empty toast.
        tap(act.findViewById(R.id.feedbackSubmit)!!)
        assertEquals(act.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        act.findViewById<EditText>(R.id.feedbackTitle)!!.setText("闪退")
        act.findViewById<EditText>(R.id.feedbackDetails)!!.setText("打开会议室时闪退")
        act.findViewById<EditText>(R.id.feedbackContact)!!.setText("13800000000")
        assertTrue(act.findViewById<CheckBox>(R.id.feedbackLog)!!.isChecked) // 附带日志
        tap(act.findViewById(R.id.feedbackSubmit)!!)
        // The activity finishes only after the server has accepted the feedback.
        waitFor { act.isFinishing }
        // The server records each request it gets in its reports list: the path, the body and, for
        // the upload, the address it returned.
        val reports = serverData<List<JsonObject>>("reports")
        val upload = reports.single { it["path"].asString == "upload/feedbackLog" }
        val sent = reports.single { it["path"].asString == "feedback/feedback" }["body"].asJsonObject
        // The feedback body must carry the typed fields plus the address returned by the log
        // upload, so the upload has to finish before the feedback request is sent.
        assertEquals(listOf("闪退", "打开会议室时闪退", "13800000000", upload["address"].asString),
            listOf("title", "details", "contact", "logAddress").map { sent[it].asString })
    }

    @Test
    fun fingerprintSwitchOffKeepsTheGestureAndOnOpensEnrolment() {
        // Fingerprint hardware, one enrolled print and a secure keyguard are all set, so the app
        // treats fingerprint unlocking as available.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        // Protect type 3 makes the fingerprint box start out checked.
        AppUtils.putPreference("app_protect_type", 3)
        val main = mineTab()
        val box = main.findViewById<CheckBox>(R.id.fingerCb)!!
        waitFor { box.isShown && box.isChecked }
        tap(box)
        sure(main)
        // Confirming the switch-off writes protect type 1.
        assertEquals(1, AppUtils.getAppProtectType())
        // The first dialog must be gone before the second tap, or sure would find the old one.
        waitFor { main.supportFragmentManager.findFragmentByTag("customDialog") == null }
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(box)
        sure(main)
        // Switching the fingerprint on, once confirmed, starts FingerOpenAct for enrolment.
        follow(main, FingerOpenAct::class.java)
    }

    @Test
    fun unbindLogsOutDeletesTheDeviceAndGoesToBinding() {
        // this device as the server knows it (the push token carries its id)
        val id = DeviceTokenUtil.getDeviceToken(app, "u1001")!!.substring(3, 35)
        // Registers this device on the server under that id, so unbinding has a record to delete;
        // the other arguments follow the parameter order of server.Data.device.
        data("device", "u1001", id, "本机", "Android", "15", false)
        val detail = mine(R.id.userDetailTv, UserDetailAct::class.java)
        tap(detail.findViewById(R.id.deleteDevicesTv)!!)
        sure(detail)
        toBinding(detail)
        // The server's devices map is polled until the delete for this id has been applied.
        waitFor { !serverData<Map<String, JsonObject>>("devices").containsKey(id) }
    }

    @Test
    fun userDetailCountsTheAccountsItsAccountsScreenLists() {
        val main = mineTab()
        waitFor { text(main, R.id.usernameTv) == "张伟" } // the user, with its accounts, is in
        val detail = mine(R.id.userDetailTv, UserDetailAct::class.java)
        tap(detail.findViewById(R.id.accountMoreTv)!!)
        // The accounts screen is built from the intent the detail started.
        val list = follow(detail, MultipleAccountsShowAct::class.java).findViewById<RecyclerView>(R.id.recylerView)!!
        waitFor { list.adapter!!.itemCount > 0 } // the accounts, or the one 暂无数据 row
        // The count shown on the detail must equal the size of the accounts screen adapter's data
        // list.
        assertEquals(text(detail, R.id.accountTv), (list.adapter as BaseRvAdapter<*>).data.size.toString())
    }

    /**
     * Opens the device manager through the Mine tab, then waits until exactly two devices are
     * listed and the first row has a holder.
     */
    private fun devices(): Pair<DevicesManagerAct, RecyclerView> {
        val act = mine(R.id.devicesManagerLlTv, DevicesManagerAct::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recylerView)!!
        waitFor { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        return act to list
    }

    /**
     * Only laid-out rows have a holder, so callers scroll to a position before reading it.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun devicesListedOwnFirstAndPushToggleRevertsOnFailure() {
        val (act, list) = devices()
        // The device itself is listed first, under the devices_self label.
        assertEquals(act.getString(R.string.devices_self), row(list, 0).findViewById<TextView>(R.id.deviceNameTv)!!.text.toString())
        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val box = row(list, 1).findViewById<CheckBox>(R.id.pushCheckBox)!!
        assertTrue(box.isChecked)
        tap(box)
        sure(act)
        // The success toast shows that the server took the change, and only then is the box
        // expected to be unchecked.
        waitFor { ShadowToast.getTextOfLatestToast() == act.getString(R.string.setting_success) }
        assertFalse(box.isChecked)
        // With the server stopped, the request fails and the box must keep its previous, unchecked
        // state.
        StandInServer.stop()
        try {
            tap(box)
            sure(act)
            // Both conditions are required: the box stays unchecked, and the latest toast is not
            // the success message.
            waitFor { !box.isChecked && ShadowToast.getTextOfLatestToast() != act.getString(R.string.setting_success) }
        } finally {
            // The server is restarted in finally, so later tests have it even if this one fails.
            StandInServer.restart()
        }
    }

    @Test
    fun deletingOwnDeviceGoesToBinding() {
        val (act, list) = devices()
        // A long press on the device's own row opens a menu; its delete entry is found by its
        // text.
        row(list, 0).performLongClick()
        val root = act.findViewById<ViewGroup>(R.id.rootView)!!
        // A depth-first search that returns the first TextView whose text equals devices_delete,
        // or null.
        fun find(v: View): View? = if (v is TextView && v.text == act.getString(R.string.devices_delete)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        tap(find(root)!!)
        sure(act)
        toBinding(act)
    }

    @Test
    fun passwordRulesThenUpdate() {
        val act = mine(R.id.passwordTv, FixPasswordAct::class.java)
        // Fills the three fields and resets the toast record, so only this submit's toast is read.
        // It returns the latest toast text, or null if none was shown.
        fun submit(old: String, new: String, again: String): String? {
            act.findViewById<EditText>(R.id.et_oldPasd)!!.setText(old)
            act.findViewById<EditText>(R.id.et_setPasd)!!.setText(new)
            act.findViewById<EditText>(R.id.et_affirmPasd)!!.setText(again)
            ShadowToast.reset()
            tap(act.findViewById(R.id.btn_login)!!)
            return ShadowToast.getTextOfLatestToast()
        }
        // The local rules are checked one case at a time: an empty old password, a seven-character
        // new one, letters only, new equal to old, and a mismatched confirmation.
        assertEquals("请输入密码", submit("", "abcd1234", "abcd1234"))
        assertEquals("密码不少于8位", submit("abc12345", "abc1234", "abc1234"))
        assertEquals("密码必须同时包含字母和数字", submit("abc12345", "abcdefgh", "abcdefgh"))
        assertEquals("新密码不能与原密码相同", submit("abc12345", "abc12345", "abc12345"))
        assertEquals("两次密码输入不一致", submit("abc12345", "abcd1234", "abcd1235"))
        // A wrong old password passes the local checks and is refused by the server, so its toast
        // arrives later and is waited for.
        submit("wrong123", "abcd1234", "abcd1234")
        waitFor { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertFalse(act.isFinishing)
        // The server's user object is fetched before the update and read again afterwards, which
        // relies on the server changing that same object.
        val user = data("user", "u1001") as JsonObject
        submit("abc12345", "abcd1234", "abcd1234")
        waitFor { act.isFinishing }
        assertEquals("abcd1234", user.get("_password").asString)
    }

    @Test
    fun aboutShowsVersionAndOffersTheUpdate() {
        val act = mine(R.id.aboutTv, AboutAct::class.java)
        // The label is V followed by GlobalSettings.VERSION_NAME.
        assertEquals("V" + GlobalSettings.VERSION_NAME, text(act, R.id.appVersionTv))
        tap(act.findViewById(R.id.checkUpdateTv)!!)
        waitFor { act.supportFragmentManager.findFragmentByTag("updateDialog")?.view != null }
        val dialog = act.supportFragmentManager.findFragmentByTag("updateDialog") as UpdateDialog
        // The progress button starts downloading the package.
        tap(dialog.requireView().findViewById(R.id.updateProgressButton)!!)
        // the package comes down, then goes to the installer through the FileProvider
        waitFor { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        // The installer gets the APK MIME type and a content URI, not a file path.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
    }
}
