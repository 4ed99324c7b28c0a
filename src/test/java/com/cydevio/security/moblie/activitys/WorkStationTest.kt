/*
 * Drives the work-station screens, from the floor list, the search screen and the seat screen to
 * its user picker, against the server the tests' application points at. The start() here hides the
 * top-level one: it measures and lays out the root at 1080×1920 between create and the rest of the
 * lifecycle, and then settles. clickRow lays a list out before clicking, because view holders
 * exist only after layout. Confirmation dialogs tagged customTwoDialog are answered through
 * sure(). Some tests also read the server's stored stations or SharedState directly to check what
 * the screens sent.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.setTimeStamp
import com.cydevio.security.moblie.view.CustomTwoDialog
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.dialog.SearchDialogFragment
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.request.OrgRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Work stations from WorkStationAct against the stand-in server (floor A座 3, u1001 sits at A-3-01). */
@RunWith(RobolectricTestRunner::class)
class WorkStationTest {
    /**
     * Every test runs as u1001, set before any screen is built.
     */
    @Before
    fun setUp() {
        // the tests' application has pointed the app at the stand-in server
        AppUtils.putPreference("userid", "u1001")
    }

    private fun <T : Activity> start(intent: Intent, c: Class<T>): T {
        val controller = Robolectric.buildActivity(c, intent).create()
        // The seat map draws at its laid-out width, which the first answer must find in place.
        val root = controller.get().window.decorView
        // Exact measure specs give the root a fixed 1080 px width before any answer arrives.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The rest of the lifecycle runs by hand, since create was already called above.
        return controller.start().postCreate(null).resume().visible().get().also { settle() }
    }

    /**
     * An id of 0 clicks the row itself; any other id clicks that view inside the row.
     */
    private fun RecyclerView.clickRow(i: Int, id: Int = 0) {
        // measure(0, 0) uses UNSPECIFIED specs, so the list lays out its rows and the holder for
        // row i exists.
        measure(0, 0); layout(0, 0, 1080, 1920)
        val row = findViewHolderForAdapterPosition(i)!!.itemView
        (if (id == 0) row else row.findViewById<android.view.View>(id)!!).performClick()
        settle()
    }

    /**
     * Settling first lets the answer that shows the dialog arrive. The cast fails if no dialog is
     * tagged customTwoDialog.
     */
    private fun sure(act: FragmentActivity) {
        settle()
        val dialog = act.supportFragmentManager.findFragmentByTag("customTwoDialog") as CustomTwoDialog
        dialog.requireView().findViewById<TextView>(IdRes.sureTv)!!.performClick()
        settle()
    }

    @Test
    fun aFloorRowOpensItsSeatMap() {
        val list = start(Intent(), WorkStationAct::class.java)
        // The click goes to the row's item layout, not to the row itself.
        list.findViewById<RecyclerView>(IdRes.recylerView)!!.clickRow(0, IdRes.itemLayout)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(WorkSeatTableAct::class.java.name, next.component!!.className)
        assertEquals("A座", next.getStringExtra("building"))
        // Only title, building and floor come from this starter.
        val seats = start(next, WorkSeatTableAct::class.java)
        assertEquals("A座3楼", seats.findViewById<TextView>(R.id.tv_location)!!.text.toString())
    }

    @Test
    fun searchOpensThePersonsSeat() {
        val search = start(Intent(), SearchWorkStationAct::class.java)
        // single() fails unless exactly one search dialog is present.
        val dialog = search.supportFragmentManager.fragments.filterIsInstance<SearchDialogFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.mSearchContent)!!.setText("李娜")
        settle()
        dialog.requireView().findViewById<RecyclerView>(R.id.search_station_rv)!!.clickRow(0)
        val next = shadowOf(search).nextStartedActivity
        assertEquals(WorkSeatTableAct::class.java.name, next.component!!.className)
        // The first result is the person's seat, so its code and name travel as extras, and the
        // search screen closes.
        assertEquals("A-3-02", next.getStringExtra("stationCode"))
        assertEquals("李娜", next.getStringExtra("name")?.trim())
        assertTrue(search.isFinishing)
        val seats = start(next, WorkSeatTableAct::class.java)
        // When a station code is given, the location shows the seat number after the floor.
        assertEquals("A座3楼02", seats.findViewById<TextView>(R.id.tv_location)!!.text.toString())
    }

    @Test
    fun bindingAUserWhoHasASeatAsksAndResendsWithForceThenUnbinds() {
        val intent = Intent().putExtra("title", "A座3楼").putExtra("building", "A座").putExtra("floor", "3")
            .putExtra("number", "05").putExtra("name", "").putExtra("department", "").putExtra("stationCode", "A-3-05")
        val seats = start(intent, WorkSeatTableAct::class.java)
        // The edit button opens the user picker for this seat.
        seats.findViewById<TextView>(R.id.tv_edit)!!.performClick()
        val pick = shadowOf(seats).nextStartedActivity
        assertEquals(ChooseUserAct::class.java.name, pick.component!!.className)
        // The picker opens on the org tree the seat screen loaded; 李娜 is found by name and handed back.
        val controller = Robolectric.buildActivity(ChooseUserAct::class.java, pick).setup().also { settle() }
        val picker = controller.get()
        val tree = picker.findViewById<RecyclerView>(R.id.recylerView)!!
        val search = picker.findViewById<EditText>(R.id.et_search_actor)!!
        fun firstRow(): String {
            tree.measure(0, 0); tree.layout(0, 0, 1080, 1920)
            return tree.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(IdRes.orgNameText)!!.text.toString()
        }
        assertEquals("总部", firstRow())
        // Back from 总部's own level, a cleared search shows this level's tree again.
        tree.clickRow(0)
        // That nested picker is closed and the first one is paused and resumed, as when returning
        // from it.
        Robolectric.buildActivity(ChooseUserAct::class.java, shadowOf(picker).nextStartedActivity).setup().get().finish()
        controller.pause().resume()
        search.setText("李")
        settle()
        // Clearing the search right after typing must bring back the tree of this level.
        search.setText("")
        assertEquals("总部", firstRow())
        search.setText("李娜")
        settle()
        tree.clickRow(0)
        setTimeStamp(0)
        picker.findViewById<View>(R.id.bt_reserve)!!.performClick()
        // The reserve button sets result code 200 on the picker.
        assertEquals(200, shadowOf(picker).resultCode)
        // The result is handed back with null data, so the seat screen does not read the pick from
        // the result intent.
        shadowOf(seats).receiveResult(pick, 200, null)
        settle()
        sure(seats) // 402304: "该用户已经有工位，是否确定添加新工位？"
        settle()
        // The name view shows a trailing space after the name.
        assertEquals("李娜 ", seats.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        seats.findViewById<TextView>(R.id.tv_clear)!!.performClick()
        sure(seats)
        // After unbinding, the location drops the seat number.
        assertEquals("A座3", seats.findViewById<TextView>(R.id.tv_location)!!.text.toString())
    }

    @Test
    fun aConfirmedForceBindDoesNotForceTheNextBind() {
        val intent = Intent().putExtra("title", "A座3楼").putExtra("building", "A座").putExtra("floor", "3")
            .putExtra("number", "05").putExtra("name", "").putExtra("department", "").putExtra("stationCode", "A-3-05")
        val seats = start(intent, WorkSeatTableAct::class.java)
        // Picks a person by name in the seat picker and hands them back to the seat screen.
        fun bind(name: String) {
            setTimeStamp(0)
            seats.findViewById<TextView>(R.id.tv_edit)!!.performClick()
            val pick = shadowOf(seats).nextStartedActivity
            val picker = Robolectric.buildActivity(ChooseUserAct::class.java, pick).setup().get().also { settle() }
            picker.findViewById<EditText>(R.id.et_search_actor)!!.setText(name)
            settle()
            picker.findViewById<RecyclerView>(R.id.recylerView)!!.clickRow(0)
            setTimeStamp(0)
            picker.findViewById<View>(R.id.bt_reserve)!!.performClick()
            shadowOf(seats).receiveResult(pick, 200, null)
            settle()
        }
        bind("李娜")
        sure(seats) // 李娜 sits at A-3-02: asked, then sent with force
        // 刘洋 sits at A-3-03: the next bind must ask again rather than move him silently.
        bind("刘洋")
        // The second bind shows the dialog again instead of sending with force.
        assertTrue(seats.supportFragmentManager.findFragmentByTag("customTwoDialog") is CustomTwoDialog)
        val stations = serverData<List<com.google.gson.JsonObject>>("stations")
        // The server's stored stations are read directly: user u1004 must still hold only A-3-03,
        // with no silent move to A-3-05.
        assertEquals(listOf("A-3-03"), stations.filter { it.get("_user")?.asString == "u1004" }.map { it.get("stationCode").asString })
    }

    @Test
    fun aDepartmentIsNotTickedWhileASubDepartmentBelowTheScreenIsNot() {
        // SharedState is static and shared across tests, so leftover requests are cleared first.
        SharedState.actorRequests.clear()
        SharedState.orgRequests.clear()
        // Thirty sub-departments of hq, each of type 3 with no children. The last one sits below
        // the 1920 px screen.
        SharedState.childrenList = (1..30).map { i ->
            BookBean.DataBean.Rows().apply {
                type = 3
                children = ArrayList()
                orgInfo = BookBean.DataBean.Rows.OrgInfo().apply { iamId = "d$i"; name = "部门$i"; iamParentId = "hq" }
            }
        }
        // every sub-department but the last is chosen
        (1..29).forEach { i -> SharedState.orgRequests.add(OrgRequest().apply { iamId = "d$i" }) }
        Robolectric.buildActivity(ChooseUserAct::class.java, Intent().putExtra("title", "总部")).setup()
        settle()
        // One sub-department is not chosen, so the parent hq must not be added to the chosen orgs.
        assertTrue(SharedState.orgRequests.none { it.iamId == "hq" })
    }
}
