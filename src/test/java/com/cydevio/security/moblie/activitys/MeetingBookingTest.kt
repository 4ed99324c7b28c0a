/*
 * Books, edits, extends, ends and cancels meetings through the booking activities under
 * Robolectric, and checks the results in the orders stored by server.Data. Each activity is built
 * from the intent the previous screen started, and its lifecycle is driven by hand: pause and
 * resume make a screen reload, while pause, stop and destroy leave it. RecyclerView rows are bound
 * directly through their adapters instead of being laid out. reserveAs calls server.Portal.reserve
 * by reflection to create bookings as any user, which lets a test put a clash on the server while
 * a screen still shows the slot as free.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.setTimeStamp
import com.cydevio.security.moblie.view.CustomDialog
import com.cydevio.security.moblie.view.VHTableView
import com.google.gson.JsonObject
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.picker.dialog.ListPickerDialog
import com.ralrinia.wangzai.resources.ViewIds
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Booking, editing and acting on meetings through the screens, against the stand-in server's stored bookings. */
@RunWith(RobolectricTestRunner::class)
class MeetingBookingTest {
    @Before
    fun setUp() {
        // The user must be bound before any screen is built.
        AppUtils.putPreference("userid", "u1001")
    }

    /**
     * Resets the global debounce so that consecutive taps are all accepted. It does not run the
     * looper, so callers settle or wait when a tap posts work.
     */
    private fun tap(v: View?) {
        setTimeStamp(0) // the tap debounce is global
        v!!.performClick()
    }

    /** The latest toast's text; showToast shows its text in its own view. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(IdRes.toastMsg)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /**
     * Builds and resumes the activity from the intent, settles, and returns the controller so the
     * caller can drive the rest of its lifecycle.
     */
    private fun <T : Activity> open(intent: Intent, c: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(c, intent).setup().also { settle() }

    /** A bound item view of a RecyclerView's adapter (the lists are not laid out off screen). */
    private fun item(list: RecyclerView, position: Int): View {
        // Creates a fresh holder of the position's view type and binds it, so the returned view is
        // not attached to the list but carries the listeners the adapter binds.
        @Suppress("UNCHECKED_CAST") val a = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return a.createViewHolder(list, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView
    }

    // The stand-in server's stored bookings (stubs/server/Data.orders), and a booking made there by another user.
    private val data = Class.forName("server.Data")

    private fun orders() = serverData<List<JsonObject>>("orders")
    /**
     * The most recent stored order with this title; it throws if there is none.
     */
    private fun order(title: String) = orders().last { it.get("title").asString == title }
    /**
     * Collects the iamUserId of each entry in the named array, such as actor.
     */
    private fun ids(o: JsonObject, key: String) = o.getAsJsonArray(key).map { it.asJsonObject.get("iamUserId").asString }
    /**
     * Sends Portal.reserve the user's record and a body with the room, the title, level C, the
     * times as strings and the user as the only actor, then returns the stored order by its title.
     */
    private fun reserveAs(user: String, roomId: String, title: String, start: Long, end: Long): JsonObject {
        val me = data.getDeclaredMethod("user", String::class.java).apply { isAccessible = true }.invoke(null, user)
        val body = JsonObject().apply {
            addProperty("roomId", roomId); addProperty("title", title); addProperty("level", "C")
            addProperty("startTime", start.toString()); addProperty("endTime", end.toString())
            add("actor", com.google.gson.JsonArray().apply { add(JsonObject().apply { addProperty("iamUserId", user) }) })
        }
        Class.forName("server.Portal").getDeclaredMethod("reserve", JsonObject::class.java, JsonObject::class.java)
            .apply { isAccessible = true }.invoke(null, me, body)
        return order(title)
    }

    /**
     * Epoch milliseconds for today plus day days at hour:minute, with seconds and milliseconds
     * zeroed, in the default time zone; for example, at(1, 14) is tomorrow at 14:00:00.000.
     */
    private fun at(day: Int, hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Taps quarters first..last (slot views A-D) of the booking grid's hour row. */
    private fun pick(grid: RecyclerView, hour: Int, first: Int, last: Int) {
        // Grid rows start at 9:00, so hour 11 is position 2. Tapping the first and last quarter
        // selects the span between them, so pick(grid, 11, 0, 3) gives 11:00-12:00.
        val ids = listOf(R.id.slot_a_iv, R.id.slot_b_iv, R.id.slot_c_iv, R.id.slot_d_iv)
        tap(item(grid, hour - 9).findViewById(ids[first]))
        tap(item(grid, hour - 9).findViewById(ids[last]))
    }

    /** Opens the sponsor's menu of the detail (title bar icon) and picks an item. */
    private fun menu(detail: MeetingDetailAct, pick: String) {
        // The popup is the latest PopupWindow Robolectric recorded. Its items are built from the
        // list adapter, and the item whose text equals pick is tapped.
        tap(detail.rightIcon)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<ListView>(IdRes.popupList)!!
        val items = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        tap(items.first { it.findViewById<TextView>(IdRes.itemText)!!.text == pick }.findViewById(IdRes.itemText))
        settle()
    }

    private fun confirm(detail: MeetingDetailAct) {
        // The dialog must already be shown; callers reach this point after a settle.
        val dialog = detail.supportFragmentManager.findFragmentByTag("customDialog") as CustomDialog
        tap(dialog.requireView().findViewById(IdRes.sureTv))
    }

    @Test
    fun aBookingFromTheBoardReachesTheServerAfterAClashIsRefused() {
        // Another meeting's edit screen was opened and left first; the booking below is still a new meeting.
        val earlier = reserveAs("u1001", "103", "旧会", at(1, 16), at(1, 17))
        // The edit screen is opened from an existing order and then destroyed without saving
        // before the new booking starts.
        val detail = open(Intent().putExtra("orderId", earlier.get("orderId").asString), MeetingDetailAct::class.java).get()
        menu(detail, "编辑")
        open(shadowOf(detail).nextStartedActivityForResult.intent, FixedReserveMeetingAct::class.java).pause().stop().destroy()

        val boardController = open(Intent(), MeetingRoomAct::class.java)
        val board = boardController.get()
        tap(item(board.findViewById(R.id.recylerView)!!, 1)) // tomorrow
        settle()
        // Room 101 (the first room) at 11:00 opens ReserveMeetingAct.
        val row = SharedState.dataBeanLists.indexOfFirst { it[0].appId == "101" }
        val table = board.findViewById<VHTableView>(R.id.tb_meeting)!!.getChildAt(1) as ListView
        val rowView = table.adapter.getView(row, null, table) as LinearLayout
        ((rowView.getChildAt(1) as HorizontalScrollView).getChildAt(0) as LinearLayout).getChildAt(11 - 9).performClick()
        // The cell click started ReserveMeetingAct, which is built from that intent.
        val reserveController = open(shadowOf(board).nextStartedActivity, ReserveMeetingAct::class.java)
        val reserve = reserveController.get()
        val grid = reserve.findViewById<RecyclerView>(R.id.recylerView)!!
        pick(grid, 11, 0, 3)
        assertEquals("明天11:00-12:00", reserve.timeTV!!.text.toString())
        reserve.themTV.setText("项目周会")
        // The service level is chosen on MeetingServiceAct and comes back through SharedState.
        tap(reserve.findViewById(R.id.meeting_service_layout))
        val service = open(shadowOf(reserve).nextStartedActivity, MeetingServiceAct::class.java).get()
        tap(service.findViewById(R.id.layout_B))
        tap(service.findViewById(R.id.addTea2TV))
        tap(service.findViewById(R.id.sureTv))
        // Pause and resume make the booking screen read the chosen service level back from
        // SharedState.
        reserveController.pause().resume()
        assertEquals("B级会议", reserve.meetLevelTV.text.toString())

        // Another user books 11:00-11:30 while this screen still shows it free: the server's refusal is shown.
        reserveAs("u1002", "101", "另一个会", at(1, 11), at(1, 11, 30))
        tap(reserve.btReserve)
        // The server's refusal comes back as a toast, and the screen stays open.
        waitFor { toast() == "该时间段已被预订" }
        assertFalse(reserve.isFinishing)
        // Tapping the first chosen quarter drops the choice; 14:00-15:00 is booked.
        tap(item(grid, 11 - 9).findViewById(R.id.slot_a_iv))
        pick(grid, 14, 0, 3)
        tap(reserve.btReserve)
        waitFor { reserve.isFinishing }
        assertEquals("预约成功", toast())
        // The screen is destroyed so it no longer takes part in the rest of the test.
        reserveController.pause().stop().destroy()

        val booked = order("项目周会")
        assertEquals(101, booked.get("roomId").asInt)
        assertEquals(at(1, 14), booked.get("startTime").asLong)
        assertEquals(at(1, 15), booked.get("endTime").asLong)
        assertEquals("B", booked.get("level").asString)
        // The one tea added on the service screen is stored as waterNum under ready.
        assertEquals(1, booked.getAsJsonObject("ready").get("waterNum").asInt)
        assertEquals(listOf("u1001"), ids(booked, "actor"))
        // The abandoned edit left the earlier order in room 103.
        assertEquals(103, order("旧会").get("roomId").asInt)

        // Back on the board, room 101's four quarter rows are booked at 14 (column 6), and two at 11.
        boardController.pause().resume()
        // In SharedState.dataBeanLists, column hour - 8 holds that hour, so 14:00 is column 6;
        // type 2 on all four quarter rows marks the full hour that was booked.
        waitFor { (row..row + 3).all { SharedState.dataBeanLists[it][14 - 8].type == 2 } }
        // At 11:00 only the first two quarter rows carry type 2, matching the other user's
        // 11:00-11:30 booking.
        assertEquals(listOf(2, 2, 3, 3), (row..row + 3).map { SharedState.dataBeanLists[it][11 - 8].type })
    }

    @Test
    fun editingABookingFromItsDetailSendsTheChange() {
        val seeded = order("周例会") // tomorrow 10-11 in room 103, sponsored by u1001
        val detail = open(Intent().putExtra("orderId", seeded.get("orderId").asString), MeetingDetailAct::class.java).get()
        menu(detail, "编辑")
        // The detail starts the edit screen for a result; the request intent is kept so the result
        // can be delivered back at the end.
        val next = shadowOf(detail).nextStartedActivityForResult
        val editing = open(next.intent, FixedReserveMeetingAct::class.java)
        val edit = editing.get()
        assertEquals("周例会", edit.themTV.text.toString())
        assertEquals("明天10:00-11:00", edit.timeRangeTV!!.text.toString())
        assertEquals("C级会议", edit.meetLevelTV.text.toString())
        assertEquals("参会人（3）", edit.papNumTV.text.toString())

        // S14: a removed attendee leaves the strip.
        val strip = edit.findViewById<RecyclerView>(R.id.rv_papersonnel)!!
        // Removing the third attendee drops the count from 3 to 2.
        tap(item(strip, 2).findViewById(R.id.item_relative))
        assertEquals("参会人（2）", edit.papNumTV.text.toString())
        assertEquals(2, strip.adapter!!.itemCount)
        assertEquals("李娜", item(strip, 1).findViewById<TextView>(R.id.item_papersonnnel_tv)!!.text.toString())

        edit.themTV.setText("周例会（改）")
        tap(edit.btReserve)
        waitFor { edit.isFinishing }
        editing.pause().stop().destroy()
        val changed = order("周例会（改）")
        // The orderId is unchanged, so the edit updated the existing order rather than creating a
        // new one.
        assertEquals(seeded.get("orderId").asLong, changed.get("orderId").asLong)
        assertEquals(listOf("u1001", "u1002"), ids(changed, "actor"))
        // The start time was not edited and must still match the seeded order.
        assertEquals(seeded.get("startTime").asLong, changed.get("startTime").asLong)

        // The detail shows what the edit screen hands back.
        shadowOf(detail).receiveResult(next.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("周例会（改）", detail.meetingTitleTV.text.toString())
    }

    @Test
    fun theSponsorExtendsEndsAndCancelsFromTheDetail() {
        fun detail(o: JsonObject) =
            open(Intent().putExtra("orderId", o.get("orderId").asString), MeetingDetailAct::class.java).get()
        // Two days from now, 15:00-16:00, in room 102.
        val later = reserveAs("u1001", "102", "稍后的会", at(2, 15), at(2, 16))

        // Extend by 30 minutes: the list picker is shown through DialogHelper.
        var act = detail(later)
        menu(act, "延长会议")
        // The picker is an android.app dialog fragment, so it is found through the deprecated
        // fragmentManager rather than supportFragmentManager.
        @Suppress("DEPRECATION") val picker = act.fragmentManager.fragments.filterIsInstance<ListPickerDialog>().single()
        // Option child 1 is the extension that moves the end from 16:00 to 16:30, as the check
        // below shows.
        tap(picker.view!!.findViewById<LinearLayout>(ViewIds.optionContainer)!!.getChildAt(1))
        waitFor { act.isFinishing }
        assertEquals(at(2, 16, 30), order("稍后的会").get("endTime").asLong)

        // Cancel, after the confirm.
        act = detail(later)
        assertEquals(View.VISIBLE, act.cancelTV.visibility)
        tap(act.cancelTV)
        settle()
        confirm(act)
        waitFor { act.isFinishing }
        assertEquals("取消成功", toast())
        // Cancelling marks the order with _cancelled and keeps it stored.
        assertTrue(order("稍后的会").has("_cancelled"))

        // End an ongoing meeting now.
        val now = System.currentTimeMillis()
        // Started 10 minutes ago and ending in 20 minutes, so the detail shows the meeting as
        // ongoing.
        val ongoing = reserveAs("u1001", "201", "进行中的会", now - 600_000, now + 1_200_000)
        act = detail(ongoing)
        assertEquals("进行中", act.tvStatus.text.toString())
        menu(act, "立即结束")
        confirm(act)
        waitFor { act.isFinishing }
        // Ending the meeting moves its end time to no later than now.
        assertTrue(order("进行中的会").get("endTime").asLong <= System.currentTimeMillis())
    }
}
