package com.cydevio.security.moblie.activitys.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrinia.wangzai.component.main.LayoutIds

abstract class BaseRvAdapter<T>(
    private val context: Context,
    private val layoutId: Int
) : RecyclerView.Adapter<BaseRvAdapter.BaseViewHolder>() {

    private var data = mutableListOf<T>()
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
        // A null or empty list switches to the empty row. The previous items stay in data.
        if (list.isNullOrEmpty()) {
             showEmpty = true
        } else {
            this.data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun removeItem(item: T) {
        // Matching uses equals, and only the first equal item is removed.
        if (data.contains(item)) {
            data.remove(item)
            notifyDataSetChanged()
        }
    }

    fun getData(): List<T> = this.data

    open fun onBindEmpty(holder: BaseViewHolder) {}

    abstract fun bindItem(holder: BaseViewHolder, item: T, position: Int)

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout depends on showEmpty when the holder is created, not on viewType.
        val view = if (showEmpty) {
            android.view.LayoutInflater.from(context)
                .inflate(LayoutIds.layoutEmpty, parent, false)
        } else {
            android.view.LayoutInflater.from(context)
                .inflate(layoutId, parent, false)
        }

        return BaseViewHolder(view)
    }
}
