/*
 * Checks under Robolectric that BaseRvAdapter lays out a single child row when given an empty
 * list. It then checks that a later non-empty list brings back one row per item, with each row's
 * text bound through convert.
 */
package com.cydevio.security.moblie.activitys.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseRvAdapterTest {
    @Test
    fun rowsComeBackAfterAnEmptyList() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : BaseRvAdapter<String>(context, android.R.layout.simple_list_item_1) {
            // convert writes the item straight into the platform row's text1 view, so the first
            // child's text can be compared with the first list item.
            override fun convert(holder: BaseViewHolder, item: String, position: Int) =
                holder.setText(android.R.id.text1, item)
        }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // RecyclerView creates and binds child views only during measure and layout, so each
        // setData is followed by an exact 480x800 pass before childCount is read.
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
        }

        adapter.setData(emptyList())
        layOut()
        assertEquals(1, list.childCount)

        adapter.setData(listOf("a", "b"))
        layOut()
        // Two children for two items shows that the single row seen for the empty list has been
        // replaced, not kept beside the items.
        assertEquals(2, list.childCount)
        assertEquals("a", (list.getChildAt(0) as TextView).text.toString())
    }
}
