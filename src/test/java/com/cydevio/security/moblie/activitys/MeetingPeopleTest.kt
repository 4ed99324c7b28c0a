/*
 * Drives the attendee pickers (ActorListNewestAct, ActorListAct, ChooseUserAct) and MyMeetingAct
 * under Robolectric, starting each one as the booking screens, the board or the picker itself
 * would. It checks what ends up in SharedState and on screen. The chosen attendees travel through
 * SharedState.actorRequests, which setUp empties along with the other shared lists so no test sees
 * another test's choice. Lists are read by binding every adapter position into a new view, and
 * every tap resets the global debounce and settles before returning. Meetings for the paged lists
 * are created by POSTing straight to the server's meeting endpoint.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.setTimeStamp
import com.cydevio.security.moblie.view.CustomTwoDialog
import com.google.gson.JsonObject
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.DateUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** Attendee pickers and "my meetings", as the booking screens and the board start them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MeetingPeopleTest {
    @Before
    fun setUp() {
        AppUtils.putPreference("userid", "u1001")
        // These are process-wide statics, so without this a selection or a set of rows from an
        // earlier test would carry over.
        SharedState.actorRequests.clear()
        SharedState.orgRequests.clear()
        SharedState.childrenList = ArrayList()
        SharedState.bookRows.clear()
    }

    /** A tap the global debounce accepts. */
    private fun View.tap() {
        setTimeStamp(0)
        performClick()
        settle()
    }

    /** Each row of a list, bound by its adapter. */
    private fun Activity.rows(id: Int = R.id.recylerView): List<View> {
        // Binds every position into a fresh holder, so all rows come back whether or not they
        // would be on screen.
        val list = findViewById<RecyclerView>(id)!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Pops the activity that from started, checks its class, and starts it from that same intent.
     */
    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(c.name, intent.component!!.className)
        return start(intent, c)
    }

    /** The booking screen for a room, with the shared request as the board leaves it for today. */
    private fun reserve(roomId: String, building: String, floor: String) = SharedState.meetingRequest.run {
        // Takes fields 2 and 3 of the first booking slot, split on colons, as the begin and end
        // times written into the shared request.
        val today = DateUtil.getBookingSlots()[0].split(":")
        type = 1; beginTime = today[2]; endTime = today[3]; this.roomId = roomId; this.building = building; this.floor = floor
        // The screen is ready once the booking rows have loaded and the room name is shown.
        Robolectric.buildActivity(ReserveMeetingAct::class.java, Intent()).setup().also { c ->
            waitFor { SharedState.bookRows.isNotEmpty() && c.get().text(R.id.room_name_tv).isNotEmpty() }
        }
    }

    /** The booking strip's "+", which opens the picker. */
    private fun picker(reserve: ReserveMeetingAct): ActorListNewestAct {
        // The last item of the attendee strip holds the add button.
        reserve.rows(R.id.rvPaperson).last().findViewById<View>(R.id.addPaperson)!!.tap()
        return next(reserve, ActorListNewestAct::class.java)
    }

    @Test
    fun attendeesChosenInTheOrgTreeAndBySearchReachTheBookingStrip() {
        val booking = reserve("102", "A座", "3")
        val top = picker(booking.get())
        // The top level has a single organization node. The counter shows chosen over limit, and
        // the limit is the room's capacity, 12 for room 102.
        assertEquals("总部", top.rows().single().text(IdRes.title_text))
        assertEquals("确定(1/12)", top.text(R.id.person_num))
        top.rows().single().tap()
        val hq = next(top, ActorListNewestAct::class.java)
        // 刘洋 found by name; the search cleared, the whole 行政部 (王强, 陈静) by its check icon.
        hq.findViewById<EditText>(R.id.et_search_actor)!!.setText("刘")
        settle()
        hq.rows().single { it.text(IdRes.name_text) == "刘洋" }.tap()
        assertEquals("确定(2/12)", hq.text(R.id.person_num))
        hq.findViewById<View>(R.id.delete_search)!!.tap()
        // After the search is cleared, row 1 is the department; its check icon adds both of its
        // members at once.
        hq.rows()[1].findViewById<View>(IdRes.select_img)!!.tap()
        assertEquals("确定(4/12)", hq.text(R.id.person_num))
        hq.findViewById<View>(R.id.bt_reserve)!!.tap()
        // Confirming closes both levels of the picker.
        assertTrue(hq.isFinishing && top.isFinishing)

        // Pause and resume make the booking screen read the attendees back from SharedState.
        booking.pause().resume()
        assertEquals("参会人（4）", booking.get().text(R.id.papNumTV))
        // actorRequests keeps the order of selection, starting with the session user.
        assertEquals(listOf("u1001", "u1004", "u1003", "u1005"), SharedState.actorRequests.map { it.iamUserId })
    }

    @Test
    fun overCapacityIsWarnedWhileTheSeatPickerKeepsItsOneUserLimit() {
        val top = picker(reserve("202", "B座", "2").get())
        // Checking the top node selects everyone, giving 5 against room 202's capacity of 4.
        top.rows().single().findViewById<View>(IdRes.select_img)!!.tap()
        assertEquals("确定(5/4)", top.text(R.id.person_num))
        top.findViewById<View>(R.id.bt_reserve)!!.tap()
        // Over capacity, confirming shows a dialog tagged customTwoDialog instead of finishing;
        // confirming that dialog then finishes the picker.
        val dialog = top.supportFragmentManager.findFragmentByTag("customTwoDialog") as CustomTwoDialog
        assertEquals("您选择的参会人数(5人)已超过会议室容量(4人)", dialog.requireView().text(IdRes.msgTv))
        dialog.requireView().findViewById<View>(IdRes.sureTv)!!.tap()
        assertTrue(top.isFinishing)

        // S3: the room's capacity (4) is not the seat picker's limit. WorkSeatTableAct empties the list first.
        SharedState.actorRequests.clear()
        // Started with an empty list; its counter shows a limit of 1 whatever the room holds.
        val seat = start(Intent(), ChooseUserAct::class.java)
        seat.findViewById<EditText>(R.id.et_search_actor)!!.setText("李")
        settle()
        seat.rows().single().tap()
        assertEquals("确定(1/1)", seat.text(R.id.person_num))
    }

    @Test
    fun thePagedPickerOpensDepartmentsAndCountsTheChoice() {
        // ActorListAct is started by nothing but itself (a department row).
        val top = start(Intent(), ActorListAct::class.java)
        top.rows().single { it.text(IdRes.title_text) == "总部" }.tap()
        val hq = next(top, ActorListAct::class.java)
        hq.rows().single { it.text(IdRes.title_text) == "信息技术部" }.tap()
        val dept = next(hq, ActorListAct::class.java)
        assertEquals(listOf("张伟", "李娜"), dept.rows().map { it.text(IdRes.name_text) })
        dept.rows()[1].tap()
        // ActorListAct's counter shows only the number chosen, with no limit.
        assertEquals("确定(1)", dept.text(R.id.person_num))
        // A chip taken off the strip unselects its person.
        dept.rows(R.id.recylerView2).single().tap()
        assertEquals(View.GONE, dept.findViewById<View>(R.id.layout_reserve)!!.visibility)
        dept.findViewById<EditText>(R.id.et_search_actor)!!.setText("陈")
        settle()
        dept.rows().single().tap()
        // The search result replaced the earlier choice, so only this person is selected.
        assertEquals("陈静", SharedState.actorRequests.single().name)
        dept.findViewById<View>(R.id.bt_reserve)!!.tap()
        assertTrue(dept.isFinishing && hq.isFinishing && top.isFinishing)
    }

    /**
     * POSTs a booking in room 201 that lasts 900_000 ms (15 minutes) straight to the server and
     * asserts HTTP 200.
     */
    private fun bookOnServer(title: String, start: Long) {
        val c = URL(StandInServer.baseUrl() + "/app/v1/office/meeting/room").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"roomId":"201","title":"$title","startTime":"$start","endTime":"${start + 900_000}"}""".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test
    fun myMeetingsByRoleInPagesOpenTheirDetail() {
        // Twenty consecutive quarter hours starting 20 days after today's first slot, so they fall
        // outside the seeded meetings.
        val later = DateUtil.getBookingSlots()[0].split(":")[2].toLong() + 20 * 86_400_000L
        (0 until 20).forEach { bookOnServer("评审$it", later + it * 900_000L) }
        // As MeetingRoomAct's right icon starts it; u1001 is a notifier, so all three tabs show.
        val mine = start(Intent(), MyMeetingAct::class.java)
        // The third tab is visible only while the server counts u1001 as a notifier.
        assertEquals(View.VISIBLE, mine.findViewById<View>(IdRes.tableThreeTV)!!.visibility)
        // Tab one: meetings I attend, with their sponsor.
        assertEquals(listOf("周例会", "需求评审"), mine.rows().map { it.text(IdRes.meeting_title_text) })
        assertEquals("会议发起人：李娜\n会议室：301", mine.rows()[1].text(IdRes.detail_text))
        // Tab two: meetings I sponsor, 20 a page.
        mine.findViewById<View>(IdRes.tableTwoTV)!!.tap()
        // A page holds 20 rows, so load more is what brings in the 21st.
        assertEquals(20, mine.rows().size)
        mine.findViewById<SmartRefreshLayout>(IdRes.refreshlayout)!!.autoLoadMore()
        waitFor { mine.rows().size == 21 }
        mine.findViewById<View>(IdRes.tableThreeTV)!!.tap()
        assertEquals(2, mine.rows().size)

        // The first row of the third tab is opened, and its detail is built from the intent that
        // tap started.
        mine.rows()[0].tap()
        val detail = next(mine, MeetingDetailAct::class.java)
        assertEquals("周例会", detail.text(R.id.meeting_titleTV))
        // Its sponsor's "编辑" opens the edit screen, whose attendee strip's "+" opens the same picker.
        detail.rightIcon!!.tap()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(IdRes.popupList)!!
        menu.adapter.getView(0, null, menu).findViewById<View>(IdRes.itemText)!!.tap()
        val edit = next(detail, FixedReserveMeetingAct::class.java)
        waitFor { SharedState.bookRows.isNotEmpty() }
        edit.rows(R.id.rv_papersonnel).last().findViewById<View>(R.id.iv_add)!!.tap()
        // The edit screen's add button opens ActorListNewestAct at the same top level as the
        // booking screen's picker does.
        assertEquals("总部", next(edit, ActorListNewestAct::class.java).rows().single().text(IdRes.title_text))

        // Someone the config does not name a notifier sees two tabs.
        val users = serverData<Map<String, JsonObject>>("users")
        // Changes the server's user record in place, and a new MyMeetingAct built afterwards shows
        // only two tabs.
        users.getValue("u1001").addProperty("_notifier", false)
        val other = start(Intent(), MyMeetingAct::class.java)
        assertEquals(View.GONE, other.findViewById<View>(IdRes.tableThreeTV)!!.visibility)
    }

    @Test
    fun returningToMyMeetingsAfterLoadMoreShowsNoMeetingTwice() {
        val later = DateUtil.getBookingSlots()[0].split(":")[2].toLong() + 20 * 86_400_000L
        (0 until 20).forEach { bookOnServer("评审$it", later + it * 900_000L) }
        val controller = Robolectric.buildActivity(MyMeetingAct::class.java, Intent()).setup().also { settle() }
        val mine = controller.get()
        mine.findViewById<View>(IdRes.tableTwoTV)!!.tap()
        mine.findViewById<SmartRefreshLayout>(IdRes.refreshlayout)!!.autoLoadMore()
        // Loading more leaves 21 rows shown before the screen is left.
        waitFor { mine.rows().size == 21 }
        // Back from a meeting's detail.
        controller.pause().resume()
        settle()
        val titles = mine.rows().map { it.text(IdRes.meeting_title_text) }
        assertEquals(titles.distinct(), titles)
    }
}
