/*
 * Starts AllNewsTitlesAct under Robolectric with three column titles and position 0 selected, then
 * taps the third row. It checks that the activity finishes with result code 200 and the tapped
 * index 2 in "selected_pos".
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.utils.setTimeStamp
import com.ralrinia.wangzai.component.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * "All columns" as MessageFragment opens it: tapping a column hands its position back.
 */
@RunWith(RobolectricTestRunner::class)
class AllNewsTitlesActTest {
    @Test
    fun tappedColumnIsHandedBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AllNewsTitlesAct::class.java)
            .putExtra("titles_list", arrayListOf("要闻", "通知", "党建")).putExtra("selected_pos", 0)
        val act = Robolectric.buildActivity(AllNewsTitlesAct::class.java, intent).setup().get()
        // Runs the tasks posted to the main looper during setup before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val list = act.findViewById<RecyclerView>(R.id.recylerView)!!
        // There is one row for each title passed in the extra.
        assertEquals(3, list.adapter!!.itemCount)
        setTimeStamp(0) // the tap debounce is global; no earlier tap counts
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(act.isFinishing)
        assertEquals(200, shadowOf(act).resultCode)
        assertEquals(2, shadowOf(act).resultIntent.getIntExtra("selected_pos", -1))
    }
}
