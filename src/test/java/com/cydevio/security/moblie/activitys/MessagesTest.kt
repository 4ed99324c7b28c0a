/*
 * Drives the message screens under Robolectric: a row of MessageCenterAct opens one app's
 * MessageCenterNextAct, whose rows open MessageDetailAct or, by payload type, WebViewAct or
 * MeetingDetailAct. Rows are read by binding every adapter position into a new view holder, not
 * from laid-out children, so items off screen count as well. Taps go through tap(), and settle()
 * is called after each action that loads data or shows a dialog, before anything is asserted. Some
 * tests reach the server's data class by reflection to seed older messages or read back what it
 * stored, and every test first sets the userid preference.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.view.CustomDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ralrinia.wangzai.dialog.ProblemReasonDialog
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.picker.dialog.DatePickerDialog
import com.ralrinia.wangzai.resources.ViewIds
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import security.sdk.user.store.DB
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Messages from MessageCenterAct (MainAct's right title text) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before
    fun setUp() {
        // the tests' application has pointed the app at the stand-in server
        AppUtils.putPreference("userid", "u1001")
    }

    /** Each row of the screen's list, bound by its adapter. */
    private fun Activity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.recylerView)!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A hidden list gives no rows, whatever its adapter still counts, so a screen showing its
        // empty-state view reads as zero rows.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Binding each position into its own holder is what lets a count reach 13 after a
        // load-more, even when only a few rows fit the screen.
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** A tap the screens' debounce accepts (one per 500 ms). */
    private fun View.tap() {
        // 600 ms is more than the 500 ms window, so a second tap straight after the first is still
        // accepted; without the sleep it would be dropped.
        Thread.sleep(600)
        performClick()
    }

    /**
     * Gives null when the view has no child with that id, which lets callers tell the empty row
     * apart from a message row.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * Confirms the CustomDialog tagged customDialog that a delete or a clear shows; the cast
     * throws if no such dialog was added, so it also checks that the confirmation appeared.
     */
    private fun sure(act: FragmentActivity) {
        settle()
        val dialog = act.supportFragmentManager.findFragmentByTag("customDialog") as CustomDialog
        dialog.requireView().findViewById<TextView>(IdRes.sureTv)!!.tap()
        settle()
    }

    /** One app's list, as MessageCenterAct's row opens it. */
    private fun openApp(name: String): MessageCenterNextAct {
        // A fresh center is started on each call, so one test can open two apps in turn.
        val center = start(Intent(), MessageCenterAct::class.java)
        // single() fails when the name matches no row or more than one.
        center.rows().single { it.text(R.id.msg_title) == name }.tap()
        return start(shadowOf(center).nextStartedActivity, MessageCenterNextAct::class.java)
    }

    /**
     * Looked up by name; its message method is invoked with a null receiver, so it is static.
     */
    private val data = Class.forName("server.Data")

    @Test
    fun anAppsMessagesAreSearchedReadAndDeleted() {
        val center = start(Intent(), MessageCenterAct::class.java)
        // rows are as tall as their content, so the list lays out more than one
        assertTrue(center.findViewById<RecyclerView>(R.id.recylerView)!!.childCount > 1)
        val notice = center.rows().single { it.text(R.id.msg_title) == "通知公告" }
        // The app starts with two unread messages, shown as the row's badge.
        assertEquals("2", notice.text(R.id.tvItemUnRead))
        notice.tap()
        val next = shadowOf(center).nextStartedActivity
        assertEquals(MessageCenterNextAct::class.java.name, next.component!!.className)

        val list = start(next, MessageCenterNextAct::class.java)
        // Three messages in this app before any search.
        assertEquals(3, list.rows().size)
        list.findViewById<EditText>(R.id.et_search_actor)!!.setText("升级")
        settle()
        val row = list.rows().single()
        assertEquals("系统升级", row.text(R.id.tv_title))
        row.tap()
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(MessageDetailAct::class.java.name, detailIntent.component!!.className)
        val detail = start(detailIntent, MessageDetailAct::class.java)
        assertEquals("本周六 22:00 至 24:00 系统升级维护。", detail.findViewById<TextView>(R.id.msg_content)!!.text.toString())

        // Opening the app's list marked its messages read.
        val again = start(Intent(), MessageCenterAct::class.java)
        assertEquals(View.GONE, again.rows().single { it.text(R.id.msg_title) == "通知公告" }.findViewById<View>(R.id.tvItemUnRead)!!.visibility)

        // A search without a hit, then edit mode: select all, delete, and the empty row shows.
        list.findViewById<EditText>(R.id.et_search_actor)!!.setText("没有这条")
        settle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.noDataTv)!!.visibility)
        list.findViewById<EditText>(R.id.et_search_actor)!!.setText("")
        settle()
        ((list.findViewById<RelativeLayout>(IdRes.titleRl)!!).getChildAt(3)).tap()
        list.findViewById<View>(R.id.img_selectAll)!!.tap()
        // Three selected, which is every message once the search was cleared.
        assertEquals("全选（3）", list.findViewById<TextView>(R.id.tv_selectCount)!!.text.toString())
        list.findViewById<View>(R.id.bt_reserve)!!.tap()
        settle()
        // Nothing is removed until the confirmation is accepted; after that the empty view shows.
        sure(list)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.noDataTv)!!.visibility)
    }

    @Test
    fun aMessageFromAReportingSenderIsReportedWithAReason() {
        val center = start(Intent(), MessageCenterAct::class.java)
        center.rows().single { it.text(R.id.msg_title) == "移动审批" }.tap()
        val list = start(shadowOf(center).nextStartedActivity, MessageCenterNextAct::class.java)
        list.rows().single { it.text(R.id.tv_title) == "巡检告警" }.tap()
        val detail = start(shadowOf(list).nextStartedActivity, MessageDetailAct::class.java)
        // Index 3 of the title bar is the same child that enters edit mode on the list screen;
        // here its text must read 编辑.
        val edit = detail.findViewById<RelativeLayout>(IdRes.titleRl)!!.getChildAt(3) as TextView
        assertEquals("编辑", edit.text.toString())
        edit.tap()
        settle()
        // ProblemReasonDialog is found through the activity's platform fragmentManager, not
        // supportFragmentManager.
        val dialog = detail.fragmentManager.fragments.filterIsInstance<ProblemReasonDialog>().single()
        dialog.view!!.findViewById<View>(IdRes.submitButton)!!.tap()
        // Submitting with no reason is refused with a toast, and the dialog stays open for the
        // next step.
        assertEquals("请填写问题原因", ShadowToast.getTextOfLatestToast())
        dialog.view!!.findViewById<EditText>(IdRes.reasonInput)!!.setText("已恢复")
        // The choice of typeOneButton is what the stored report carries as status "1".
        dialog.view!!.findViewById<View>(IdRes.typeOneButton)!!.performClick()
        dialog.view!!.findViewById<View>(IdRes.submitButton)!!.tap()
        settle()
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)
        // The server kept the report under _report on the message itself, holding the chosen
        // status and the typed reason.
        val messages = serverData<List<JsonObject>>("messages")
        assertEquals("""{"status":"1","remark":"已恢复"}""", messages.single { it.get("title").asString == "巡检告警" }.get("_report").toString())
    }

    @Test
    fun aLongPressClearsAnApp() {
        val center = start(Intent(), MessageCenterAct::class.java)
        val approval = center.rows().single { it.text(R.id.msg_title) == "移动审批" }
        // A long press only asks for confirmation; the app's row goes once sure() accepts it.
        approval.performLongClick()
        sure(center)
        assertFalse(center.rows().any { it.text(R.id.msg_title) == "移动审批" })
    }

    @Test
    fun aTapOpensByPayloadType() {
        // GATEH5: the app's page with the web-view token and the child app's token
        val approval = openApp("移动审批")
        approval.rows().single { it.text(R.id.tv_title) == "待办审批" }.tap()
        // The start is not immediate, so the test polls with peekNextStartedActivity, which leaves
        // the intent in place, and then takes it with nextStartedActivity.
        waitFor { shadowOf(approval).peekNextStartedActivity() != null }
        val web = shadowOf(approval).nextStartedActivity
        assertEquals(WebViewAct::class.java.name, web.component!!.className)
        assertEquals("移动审批", web.getStringExtra("title"))
        // The appid extra must equal the server's APPROVAL_APP value.
        assertEquals(serverData<String>("APPROVAL_APP"), web.getStringExtra("appid"))
        assertTrue(web.getStringExtra("url")!!.endsWith("/h5/approval"))
        assertFalse(web.getStringExtra("token").isNullOrEmpty() || web.getStringExtra("access_token").isNullOrEmpty())
        // MEETINGROOMORDER: the invitation u1002's booking sent opens that meeting
        val meeting = openApp("会议室预订")
        meeting.rows().single { it.text(R.id.tv_title) == "会议邀请" }.tap()
        val order = shadowOf(meeting).nextStartedActivity
        assertEquals(MeetingDetailAct::class.java.name, order.component!!.className)
        val detail = start(order, MeetingDetailAct::class.java)
        assertEquals("需求评审", detail.findViewById<TextView>(R.id.meeting_titleTV)!!.text.toString())
    }

    @Test
    fun theListPagesAndFiltersByDate() {
        // Eight parameters: the app id, a title, the content, a type such as DEFAULT, two strings,
        // a time in milliseconds as a primitive long, and a flag.
        val message = data.getDeclaredMethod("message", String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Long::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        val app = serverData<String>("NOTICE_APP")
        (2..11).forEach { message.invoke(null, app, "旧通知$it", "内容", "DEFAULT", "", "", System.currentTimeMillis() - it * 86_400_000L, true) }
        val notice = openApp("通知公告")
        // The first page holds 10 of the 13.
        assertEquals(10, notice.rows().size)
        val refresh = notice.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        refresh.autoLoadMore()
        waitFor { notice.rows().size == 13 }
        // From today (the picker starts on today): yesterday's and older messages go.
        notice.findViewById<View>(R.id.start_time)!!.tap()
        settle()
        // The picker is confirmed without any change, so the start date is today.
        notice.fragmentManager.fragments.filterIsInstance<DatePickerDialog>().single().view!!.findViewById<View>(ViewIds.confirm)!!.performClick()
        settle()
        // Same yyyy/MM/dd form as the start of each row's time text.
        val today = SimpleDateFormat("yyyy/MM/dd").format(Date())
        // all() also passes on an empty list, so this proves only that no older row and no 放假通知
        // remain.
        assertTrue(notice.rows().all { it.text(R.id.tv_time)!!.startsWith(today) && it.text(R.id.tv_title) != "放假通知" })
        // a pull for more, then clearing the dates: the whole list again from its first page
        assertTrue(refresh.autoLoadMore())
        settle()
        notice.findViewById<View>(R.id.clear_time)!!.tap()
        settle()
        // Clearing the dates reloads from the first page, so 10 rows, not 13.
        assertEquals(10, notice.rows().size)
    }

    @Test
    fun comingBackAfterLoadingMoreShowsEachMessageOnce() {
        val message = data.getDeclaredMethod("message", String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Long::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        val app = serverData<String>("NOTICE_APP")
        (2..11).forEach { message.invoke(null, app, "旧通知$it", "内容", "DEFAULT", "", "", System.currentTimeMillis() - it * 86_400_000L, true) }
        val center = start(Intent(), MessageCenterAct::class.java)
        center.rows().single { it.text(R.id.msg_title) == "通知公告" }.tap()
        // Built through the controller rather than start() so that its lifecycle can be driven
        // afterwards.
        val screen = Robolectric.buildActivity(MessageCenterNextAct::class.java, shadowOf(center).nextStartedActivity).setup()
        settle()
        val notice = screen.get()
        notice.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!.autoLoadMore()
        waitFor { notice.rows().size == 13 }
        // away to another screen and back
        screen.pause().stop().restart().start().resume()
        settle()
        assertEquals(13, notice.rows().size)
    }

    @Test
    fun aLongPressDeletesOneAndTheLastLeavesTheEmptyRow() {
        val notice = openApp("通知公告")
        // This search leaves a single message.
        notice.findViewById<EditText>(R.id.et_search_actor)!!.setText("安全")
        settle()
        notice.rows().single().performLongClick()
        sure(notice)
        // After the last hit is deleted, the list shows one row with no tv_title, the empty row.
        assertEquals(null, notice.rows().single().findViewById<View>(R.id.tv_title))
        // the cleared search brings the others back
        notice.findViewById<View>(R.id.delete_search)!!.performClick()
        settle()
        // The other two messages return in this order.
        assertEquals(listOf("系统升级", "放假通知"), notice.rows().map { it.text(R.id.tv_title) })
    }

    @Test
    fun theMessageTabsCountGoesDownAfterReading() {
        ShadowChoreographer.setPaused(true) // as HomeTest: the home screen's frames run only as the clock moves
        DB.addUser(RuntimeEnvironment.getApplication(), "u1001")
        val home = Robolectric.buildActivity(MainAct::class.java).setup()
        settle()
        home.get().findViewById<TabLayout>(R.id.idaasTl)!!.getTabAt(2)!!.select()
        settle()
        // The badge is the private field tutorialPrompt, read by reflection.
        val badge = MainAct::class.java.getDeclaredField("tutorialPrompt").apply { isAccessible = true }.get(home.get()) as TextView
        // Five unread messages across the apps before reading.
        assertEquals("5", badge.text.toString())
        openApp("通知公告")
        // A pause and resume makes the home screen count again.
        home.pause().resume()
        settle()
        // Opening 通知公告 marked its two unread messages read: 5 − 2 = 3.
        assertEquals("3", badge.text.toString())
    }
}
