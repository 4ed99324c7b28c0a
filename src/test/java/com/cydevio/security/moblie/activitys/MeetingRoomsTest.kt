package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.view.VHTableView
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.core.common.SharedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun aFreeQuarterOnTheBoardOpensTheBookingScreenWhichValidates() {
        val board = start(Intent(), MeetingRoomAct::class.java)
        // Tomorrow's board, so that its quarters are not past whatever the time.
        val days = board.findViewById<RecyclerView>(R.id.recylerView)!!
        @Suppress("UNCHECKED_CAST") val dayAdapter = days.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        dayAdapter.createViewHolder(days, dayAdapter.getItemViewType(1)).also { dayAdapter.bindViewHolder(it, 1) }.itemView.tap()
        settle()
        val table = board.findViewById<VHTableView>(R.id.tb_meeting)!!
        val list = table.getChildAt(1) as ListView
        // Row 0 names the first room; its quarter rows follow. Find a free (type 3) quarter.
        val cells = SharedState.dataBeanLists
        assertTrue(cells.size > 1)
        val row = (1 until cells.size).first { r -> r % 5 != 4 && cells[r].drop(1).any { it.type == 3 } }
        val col = (1 until cells[row].size).first { cells[row][it].type == 3 }
        val rowView = list.adapter.getView(row, null, list) as LinearLayout
        val cell = ((rowView.getChildAt(1) as HorizontalScrollView).getChildAt(0) as LinearLayout).getChildAt(col - 1)
        cell.performClick()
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
