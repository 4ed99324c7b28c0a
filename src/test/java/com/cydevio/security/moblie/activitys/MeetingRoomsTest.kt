package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.view.CustomTwoDialog
import com.cydevio.security.moblie.view.VHTableView
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.core.common.SharedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Meeting rooms from MeetingRoomAct (OfficeAppFragment's meeting app) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MeetingRoomsTest {
    @Before
    fun setUp() {
        // the tests' application has pointed the app at the stand-in server
        AppUtils.putPreference("userid", "u1001")
    }

    /** A tap the screens' debounce accepts (one per 500 ms). */
    private fun View.tap() {
        Thread.sleep(600)
        performClick()
    }

    /** Tomorrow's board, so that its quarters are not past whatever the time. */
    private fun MeetingRoomAct.tomorrow() {
        val days = findViewById<RecyclerView>(R.id.recylerView)!!
        @Suppress("UNCHECKED_CAST") val dayAdapter = days.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        dayAdapter.createViewHolder(days, dayAdapter.getItemViewType(1)).also { dayAdapter.bindViewHolder(it, 1) }.itemView.tap()
        settle()
    }

    /** The board's cell view at a row and column of SharedState.dataBeanLists (column 0 is the room). */
    private fun MeetingRoomAct.cell(row: Int, col: Int): View {
        val list = findViewById<VHTableView>(R.id.tb_meeting)!!.getChildAt(1) as ListView
        val rowView = list.adapter.getView(row, null, list) as LinearLayout
        return ((rowView.getChildAt(1) as HorizontalScrollView).getChildAt(0) as LinearLayout).getChildAt(col - 1)
    }

    /** The rooms on the board, by id (each room's rows carry it in their first cell). */
    private fun rooms() = SharedState.dataBeanLists.map { it[0].appId }.distinct()

    /** The views of the latest popup (building, floor or filter), by text. */
    private fun popupViews(): Map<String, View> {
        val views = mutableMapOf<String, View>()
        fun walk(v: View) {
            if (v is TextView) views[v.text.toString()] = v
            if (v is ListView) (0 until v.adapter.count).forEach { walk(v.adapter.getView(it, null, v)) }
            else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        return views
    }

    /** Opens a popup from the filter bar and taps its options in turn. */
    private fun MeetingRoomAct.choose(bar: Int, vararg options: String) {
        findViewById<View>(bar)!!.tap()
        val views = popupViews()
        options.forEach { views.getValue(it).performClick() }
        settle()
    }

    @Test
    fun aFreeQuarterOnTheBoardOpensTheBookingScreenWhichValidates() {
        val board = start(Intent(), MeetingRoomAct::class.java)
        board.tomorrow()
        // Row 0 names the first room; its quarter rows follow. Find a free (type 3) quarter.
        val cells = SharedState.dataBeanLists
        assertTrue(cells.size > 1)
        val row = (1 until cells.size).first { r -> r % 5 != 4 && cells[r].drop(1).any { it.type == 3 } }
        val col = (1 until cells[row].size).first { cells[row][it].type == 3 }
        board.cell(row, col).performClick()
        val next = shadowOf(board).nextStartedActivity
        assertEquals(ReserveMeetingAct::class.java.name, next.component!!.className)
        assertEquals(cells[row][col].appId, SharedState.meetingRequest.roomId)

        val reserve = start(next, ReserveMeetingAct::class.java)
        assertTrue(reserve.findViewById<TextView>(R.id.room_name_tv)!!.text.isNotEmpty())
        // Without a subject the hint is shown; with one, a missing time range is refused.
        reserve.findViewById<View>(R.id.bt_reserve)!!.tap()
        assertEquals(reserve.findViewById<TextView>(R.id.themTV)!!.hint.toString(), ShadowToast.getTextOfLatestToast())
        reserve.findViewById<TextView>(R.id.themTV)!!.text = "周会"
        reserve.findViewById<View>(R.id.bt_reserve)!!.tap()
        assertEquals("请选择预约时间段", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChosenBuildingAndFloorReloadTheBoardAndAreKeptForTheNextStart() {
        val board = start(Intent(), MeetingRoomAct::class.java)
        assertEquals(listOf("101", "102", "103", "201", "202"), rooms())
        board.choose(R.id.buildingTV, "A座")
        assertEquals(listOf("101", "102", "103"), rooms())
        board.choose(R.id.floorTV, "5F")
        assertEquals(listOf("103"), rooms())
        assertEquals("A座|5", AppUtils.getPreference("default_building_floor", "|"))

        SharedState.dataBeanLists.clear() // the next board's own load fills it
        val next = start(Intent(), MeetingRoomAct::class.java)
        assertEquals(listOf("103"), rooms())
        assertEquals("A座", next.findViewById<TextView>(R.id.buildingTV)!!.text.toString())
        assertEquals("5F", next.findViewById<TextView>(R.id.floorTV)!!.text.toString())
        // Another building offers its own floors; "全部" drops the floor, then the building.
        next.choose(R.id.buildingTV, "B座")
        assertEquals(listOf("201", "202"), rooms())
        next.findViewById<View>(R.id.floorTV)!!.tap()
        assertEquals(setOf("全部", "2F"), popupViews().keys)
        next.choose(R.id.buildingTV, "全部")
        assertEquals(5, rooms().size)
        assertEquals("|", AppUtils.getPreference("default_building_floor", "|"))
    }

    @Test
    fun theFilterSendsSeatsAndLevelAndTheBoardShowsOnlyMatchingRooms() {
        val board = start(Intent(), MeetingRoomAct::class.java)
        // Seeded rooms (seats, levels): 101 (8, A-D), 102 (12, B C), 103 (20, A-D), 201 (6, C D), 202 (4, D).
        board.choose(R.id.screenTV, "<=10", "确定")
        assertEquals(listOf("101", "201", "202"), rooms())
        // The popup opens with the applied choice; one option of each group at most.
        board.choose(R.id.screenTV, "A", "确定")
        assertEquals(listOf("101"), rooms())
        board.choose(R.id.screenTV, ">10", "D", "确定")
        assertEquals(listOf("103"), rooms())
        board.choose(R.id.screenTV, "D", "确定") // unchecked
        assertEquals(listOf("102", "103"), rooms())
        board.choose(R.id.screenTV, "清空", "确定")
        assertEquals(5, rooms().size)
    }

    @Test
    fun aBookedQuarterShowsTheBookingAndGoesOnToBookTheRoom() {
        val board = start(Intent(), MeetingRoomAct::class.java)
        board.tomorrow()
        // The seeded 周例会 is tomorrow 10:00-11:00 in room 103 ("501", named on its first quarter row), booked by 张伟.
        val booked = board.cell(SharedState.dataBeanLists.indexOfFirst { it[0].name == "501" }, 10 - 8)
        fun details(): View {
            booked.performClick()
            settle()
            return (board.supportFragmentManager.findFragmentByTag("customTwoDialog") as CustomTwoDialog).requireView()
        }
        details().findViewById<View>(IdRes.cancelTv)!!.performClick() // 我知道了
        settle()
        assertEquals(null, board.supportFragmentManager.findFragmentByTag("customTwoDialog"))
        val view = details()
        assertEquals("已预约", view.findViewById<TextView>(IdRes.titleTv)!!.text.toString())
        assertEquals("预定人：张伟(信息技术部)\n\n会议主题：周例会\n\n预定时间：10:00-11:00",
            view.findViewById<TextView>(IdRes.msgTv)!!.text.toString())
        view.findViewById<View>(IdRes.sureTv)!!.performClick() // 继续预定
        assertEquals(ReserveMeetingAct::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
        assertEquals("103", SharedState.meetingRequest.roomId)

        // The title bar's right icon opens my meetings.
        board.rightIcon!!.tap()
        assertEquals(MyMeetingAct::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
    }

    @Test
    fun theServiceLevelReachesTheSharedBookingRequest() {
        // As ReserveMeetingAct starts it for a room that serves B and C.
        val service = start(Intent().putExtra("supportLevel", "B,C"), MeetingServiceAct::class.java)
        assertEquals(View.GONE, service.findViewById<View>(R.id.layout_A)!!.visibility)
        service.findViewById<View>(R.id.sureTv)!!.tap()
        assertEquals("请选择会议服务等级", ShadowToast.getTextOfLatestToast())
        service.findViewById<View>(R.id.layout_B)!!.tap()
        service.findViewById<View>(R.id.sureTv)!!.tap()
        assertEquals("B", SharedState.reserveRoomRequest.level)
        assertTrue(service.isFinishing)
    }
}
