package com.cydevio.security.moblie.activitys.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrinia.wangzai.component.main.LayoutIds

// View type of the empty row. A top-level constant: a companion would become `this` in subclasses' super calls.
private const val EMPTY_TYPE = 1

abstract class BaseRvAdapter<T>(
    activity: Context,
    private val layoutId: Int
) : RecyclerView.Adapter<BaseRvAdapter.BaseViewHolder>() {

    private val context = activity

    val data = mutableListOf<T>()
    /**
     * When true, the list shows one row from the empty layout instead of the data.
     */
    private var showEmpty = false

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val lazyViews: SparseArray<View> by lazy { SparseArray() }

        /**
         * Each view is looked up once per holder and then cached. A missing id caches null and is
         * searched again next time. The cast is unchecked, so a wrong type fails where the view is
         * used.
         */
        fun <T : View> getView(viewId: Int): T {
            var view = lazyViews.get(viewId)
            if (view == null) {
                view = itemView.findViewById<View>(viewId)
                lazyViews.put(viewId, view)
            }
            return view as T
        }

        fun setText(viewId: Int, text: String) {
            val tv = getView<android.widget.TextView>(viewId)
            if (text.isEmpty()) {
                tv.text = ""
            } else {
                tv.text = text
            }
        }

        fun setVisible(viewId: Int, isVisible: Boolean) {
            val view = getView<View>(viewId)
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setData(list: List<T>?) {
        // A null or empty list switches to the empty row, a list with items back to the rows.
        showEmpty = list.isNullOrEmpty()
        this.data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        // Matching uses equals, and only the first equal item is removed.
        if (data.contains(item)) {
            data.remove(item)
            notifyDataSetChanged()
        }
    }

    open fun onBindEmpty(holder: BaseViewHolder) {}

    // Subclasses bind a row in bindItem or, the other name they use, convert.
    open fun bindItem(holder: BaseViewHolder, item: T, position: Int) = convert(holder, item, position)
    open fun convert(holder: BaseViewHolder, item: T, position: Int) {}

    override fun onBindViewHolder(viewholder: BaseViewHolder, position: Int) {
        if (showEmpty) {
            onBindEmpty(viewholder)
        } else {
            bindItem(viewholder, data[position], position)
        }
    }

    override fun getItemCount(): Int {
        return if (showEmpty) 1 else data.size
    }

    // The empty row has its own view type, so its holder is never reused for a data row.
    override fun getItemViewType(position: Int) = if (showEmpty) EMPTY_TYPE else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = if (viewType == EMPTY_TYPE) {
            android.view.LayoutInflater.from(context)
                .inflate(LayoutIds.layoutEmpty, parent, false)
        } else {
            android.view.LayoutInflater.from(context)
                .inflate(layoutId, parent, false)
        }

        return BaseViewHolder(view)
    }
}
