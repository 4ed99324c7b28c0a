/*
 * Shows a three-column grid of title strings and lets the user pick one. The titles come from the
 * intent's "titles_list" extra, and the item at "selected_pos" is highlighted. Tapping an item
 * sends its position back to the caller under "selected_pos" with result code 200, then closes the
 * screen.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.view.DividerGridItemDecoration
import com.ralrinia.wangzai.component.main.R

class AllNewsTitlesAct : BaseActivity() {
    /**
     * Three spans per row, so seven titles lay out as rows of 3, 3 and 1.
     */
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(this, 3) }

    private val adapter: NewsTitlesListAdapter by lazy { NewsTitlesListAdapter() }
    /**
     * The extra must be an ArrayList<String>. If it is missing or of another type, the cast throws
     * on first access, which happens in initData.
     */
    private val titlesList by lazy { intent.getSerializableExtra("titles_list") as ArrayList<String> }
    /**
     * When the caller passes no position, the default of 0 highlights the first title.
     */
    private val selectedPosition by lazy { intent.getIntExtra("selected_pos", 0) }

    override fun getLayoutId(): Int = R.layout.act_all_titles

    override fun initData(savedInstanceState: Bundle?) {
        initTitle(title = "所有栏目")
        findViewById<RecyclerView>(R.id.recylerView).run {
            layoutManager = this@AllNewsTitlesAct.layoutManager
        }
        findViewById<RecyclerView>(R.id.recylerView).addItemDecoration(
            DividerGridItemDecoration(
                this, R.drawable.app_bg_color
            )
        )
        findViewById<RecyclerView>(R.id.recylerView).adapter = adapter

        adapter.setData(titlesList)
    }


    /**
     * Runs for each bound row and applies the highlight by comparing the row position with
     * selectedPosition.
     */
    inner class NewsTitlesListAdapter : BaseRvAdapter<String>(this@AllNewsTitlesAct, R.layout.recyclerview_titles_item) {
        override fun convert(holder: BaseRvAdapter.BaseViewHolder, title: String, position: Int) {
            holder.setText(R.id.all_title_tv, title)

            // Both branches set the background and the text colour. A recycled holder keeps its
            // earlier styling, so without the else branch a reused row could stay highlighted.
            if (position == selectedPosition) {
                (holder.getView(R.id.all_title_tv) as TextView).setBackgroundResource(R.drawable.shape_red_reverse)
                (holder.getView(R.id.all_title_tv) as TextView).setTextColor(resources.getColor(com.ralrinia.wangzai.component.main.R.color.text_color_white))
            } else {
                (holder.getView(R.id.all_title_tv) as TextView).setBackgroundResource(R.drawable.shape_more_page_title_bg)
                (holder.getView(R.id.all_title_tv) as TextView).setTextColor(resources.getColor(com.ralrinia.wangzai.component.main.R.color.text_color_red))
            }

            // The position is captured when the row is bound. That value is what the caller
            // receives as the chosen index.
            holder.itemView.setDebouncedClick {
                setResult(
                    200, Intent().putExtra("selected_pos", position)
                )
                finish()
            }
        }
    }
}
