/*
 * Shows one app's messages as a paged list that can be searched and filtered by a date range, with
 * an edit mode for deleting many messages and a long-press delete for one. The filters live in
 * fields (searchText, startDate, endDate, pageNum). Each change resets pageNum to 1 and calls
 * onResume, which sends all of them to listPresenter. The results come back to
 * onMessageNextListLoaded, which merges them into messages and hands that list to the inner
 * adapter. The adapter owns selectedIds and mirrors it in each row's isSelect flag. A delete runs
 * from showDeleteDialog to deletePresenter.submit, and onBaseLoaded then leaves edit mode and
 * either drops the row locally or reloads.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.auth.getTokenForChildApp
import com.cydevio.security.moblie.auth.getTokenForWebView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.createConfirmDialog
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.ralrinia.wangzai.stats.DateUtil
import com.ralrinia.wangzai.picker.dialog.DatePickerDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.net.listener.BaseLoadListener
import com.ralrinia.wangzai.net.listener.BaseSaveListener
import com.ralrinia.wangzai.net.listener.MessageNextListListener
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.MessageNextListPresenter
import com.ralrinia.wangzai.presenter.NoticePresenter
import com.ralrinia.wangzai.presenter.SubmitPresenter
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.MessageNextListBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.startActivity

class MessageCenterNextAct : BaseActivity(), MessageNextListListener, BaseSaveListener, BaseLoadListener,
    TextWatcher, BaseRvAdapter.OnItemClickListener {

    /**
     * Read once from the launching intent. appIdLazy goes with every list load and with the single
     * NoticePresenter load in initView.
     */
    private val titleLazy by lazy { intent.getStringExtra("title") }
    private val appIdLazy by lazy { intent.getStringExtra("appId") }
    private val adapterLazy by lazy { MessageCenterNextAdapter() }
    /**
     * The list shown in the adapter. Page 1 replaces its contents and later pages append to it.
     * The same instance is passed to setData and read by the adapter for its select-all check.
     */
    val messages: MutableList<MessageNextListBean.DataBean.MessageList>? = ArrayList()
    /**
     * Set by a row's long-press just before its delete dialog opens. It is read only when
     * isDeletingSingle is true, and only the long-press path sets that flag.
     */
    lateinit var currentMessage: MessageNextListBean.DataBean.MessageList
    /**
     * Flipped by the title's right text. The adapter reads it to show checkboxes and to ignore row
     * taps that would open a detail screen.
     */
    var isEditing = false
    private var listPresenter: MessageNextListPresenter? = null
    private var appPresenter: NoticePresenter? = null
    var deletePresenter: SubmitPresenter? = null
    /**
     * Remembers which delete path the pending request came from, so onBaseLoaded knows whether to
     * remove one row locally or reload the list.
     */
    private var isDeletingSingle = false
    /**
     * Page numbers start at 1. Every filter change resets it to 1, load-more adds one, and a
     * failed list load takes one back.
     */
    var pageNum = 1
    private var pageSize = 10
    var searchText: String = ""
    var startDate = ""
    var endDate = ""

    //1全选 0不是全选
    var selectMode: Int = 0
    private var selectAllListener: SelectAllListener? = null
    /**
     * 0 sends the next date picked into the start field and 1 into the end field. It is set by
     * whichever text view was tapped, because both share one picker listener.
     */
    var timeType = 0

    /**
     * When a delete is confirmed this is rebound to the adapter's selectedIds, so it refers to the
     * same list object from then on.
     */
    private var selectedIds = arrayListOf<String>()
    override fun getLayoutId() = R.layout.act_message_center_next
    lateinit var layoutReserve: RelativeLayout
    lateinit var layoutSearch: RelativeLayout
    lateinit var layoutTime: RelativeLayout
    lateinit var imgSelectAll: ImageView
    lateinit var tvSelectCount: TextView
    lateinit var tvStartTime: TextView
    lateinit var tvEndTime: TextView
    lateinit var tvClearTime: TextView
    lateinit var btReserve: LinearLayout
    lateinit var etSearch: EditText
    lateinit var ivDeleteSearch: ImageView
    var datePicker: DatePickerDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        initTitleViewRightText(true, titleLazy, "编辑")
        layoutReserve = findViewById(R.id.layout_reserve)
        layoutSearch = findViewById(R.id.layout_search)
        layoutTime = findViewById(R.id.layout_time)
        imgSelectAll = findViewById(R.id.img_selectAll)
        tvSelectCount = findViewById(R.id.tv_selectCount)
        btReserve = findViewById(R.id.bt_reserve)
        tvStartTime = findViewById(R.id.start_time)
        tvEndTime = findViewById(R.id.end_time)
        tvClearTime = findViewById(R.id.clear_time)
        etSearch = findViewById(R.id.et_search_actor)
        ivDeleteSearch = findViewById(R.id.delete_search)
        layoutSearch.visibility = View.VISIBLE
        layoutTime.visibility = View.VISIBLE
        // Each presenter gets this activity as context and listener. List results arrive in
        // onMessageNextListLoaded, and onBaseLoaded treats a code 200 as a finished delete.
        listPresenter = MessageNextListPresenter(this, this)
        appPresenter = NoticePresenter(this, this)
        deletePresenter = SubmitPresenter(this, this)
        etSearch.addTextChangedListener(this)
        // setText("") also fires afterTextChanged, which resets searchText and pageNum and starts
        // its own load before the onResume at the end of this block.
        ivDeleteSearch.setOnClickListener {
            pageNum = 1
            etSearch.setText("")
            searchText = ""
            ivDeleteSearch.visibility = View.GONE
            onResume()
        }

        datePicker = DatePickerDialog()
        datePicker?.setDialogTitle("选择时间")
        datePicker!!.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                pageNum = 1
                if (timeType == 0) {
                    // The date is shown without zero padding, so month 3 and day 7 appear as
                    // "-3-7".
                    tvStartTime.text = "$year-$month-$day"
                    // The start of the range is the part before the first ":" in getDayRange's
                    // result, and the end date below uses the part after it. If getDayRange
                    // returns null, Kotlin's toString on null yields the text "null", which is
                    // then stored.
                    startDate = DateUtil.getDayRange(year, month, day)?.split(":")?.get(0).toString()

                } else {
                    tvEndTime.text = "$year-$month-$day"
                    endDate = DateUtil.getDayRange(year, month, day)?.split(":")?.get(1).toString()

                }
                // Calling onResume directly runs super.onResume and then the list load with the
                // updated filters. The same reload trigger is used throughout the file.
                onResume()
            }
        })
        // timeType must be set before show, so the shared listener knows which field the picked
        // date belongs to.
        tvStartTime.setDebouncedClick {
            timeType = 0
            datePicker?.show(fragmentManager, "")
        }
        tvEndTime.setDebouncedClick {
            timeType = 1
            datePicker?.show(fragmentManager, "")
        }
        tvClearTime.setDebouncedClick {
            // When both fields are already empty, nothing changes, so no reload is sent.
            if (tvStartTime.text.isNullOrEmpty() && tvEndTime.text.isNullOrEmpty()) {
                return@setDebouncedClick
            }
            pageNum = 1
            tvStartTime.text = ""
            tvEndTime.text = ""
            startDate = ""
            endDate = ""
            onResume()
        }
        // The adapter calls this for each row it binds. Only a true argument sets selectMode to 1;
        // a false one leaves selectMode unchanged and only updates the label and icon.
        selectAllListener = object : SelectAllListener {
            override fun onSelectAllChanged(isSelected: Boolean) {
                if (isSelected) {
                    selectMode = 1
                    tvSelectCount.text = "全选（${messages?.size}）"
                    imgSelectAll.setImageResource(R.drawable.pic_box)
                } else {
                    tvSelectCount.text = "全选（${adapterLazy.selectedIds.size}）"
                    imgSelectAll.setImageResource(R.drawable.corners_box)
                }
            }
        }
        // Trace with 3 messages: if selectMode is 0 and none are selected, it flips to 1 and all 3
        // ids are added. If selectMode is 1 and all 3 are selected, it flips to 0 and everything
        // is cleared. Whenever fewer ids are selected than there are messages, the result is
        // always "select all".
        imgSelectAll.setDebouncedClick {
            selectMode = if (selectMode == 0) 1 else 0
            var selectSize = adapterLazy.selectedIds.size
            if (selectSize < messages!!.size) {
                //全选
                selectMode = 1
            }
            // The ids are rebuilt from messages so they match the isSelect flags set in the loop.
            adapterLazy.selectedIds.clear()
            if (messages != null && messages.size > 0) {
                for (index in messages.indices) {
                    if (selectMode == 1) {
                        adapterLazy.selectedIds.add(messages[index].messageId.toString())
                        messages[index].isSelect = 1
                    } else {
                        messages[index].isSelect = 0
                    }
                }
                tvSelectCount.text = "全选（${adapterLazy.selectedIds.size}）"
                adapterLazy.notifyDataSetChanged()
            }
        }
        // The empty msgId tells showDeleteDialog to use the adapter's selection. The size check
        // here keeps it from ever submitting an empty id list.
        btReserve.setDebouncedClick {
            if (adapterLazy.selectedIds.size > 0) {
                showDeleteDialog("", false)
            } else {
                Toast.makeText(this, "请选择要删除的消息", Toast.LENGTH_SHORT).show()
            }
        }
        appPresenter?.load(appIdLazy)
        adapterLazy.setSelectAllListener(selectAllListener)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recylerView).apply {
            this.layoutManager = layoutManager
            this.adapter = adapterLazy
        }
        adapterLazy.setItemListener(this)
        // finishRefresh and finishLoadMore run at once, before the request returns, so the spinner
        // stops immediately. The data arrives later in onMessageNextListLoaded.
        findViewById<SmartRefreshLayout>(R.id.refreshlayout).let {
            it.setupRefresh {
                pageNum = 1
                it.finishRefresh()
                onResume()
            }
            it.setupLoadMore {
                pageNum += 1
                it.finishLoadMore()
                onResume()
            }
        }
    }

    /**
     * Serves both as the lifecycle callback and as the reload trigger. Returning to the screen
     * fetches the current pageNum again, and duplicate rows are filtered out when it arrives.
     */
    override fun onResume() {
        super.onResume()
        listPresenter?.load(appIdLazy, pageNum.toString(), pageSize.toString(), searchText, startDate, endDate)
    }


    /**
     * isEditing flips only at the end, so each branch tests the old state. Entering edit mode
     * disables pull-to-refresh but not load-more, and clears every row's selection. The final
     * notifyDataSetChanged shows or hides the checkboxes.
     */
    override fun onRightTextClick() {
        super.onRightTextClick()
        if (!isEditing) {
            initTitleViewRightText(true, titleLazy, "取消")
            layoutReserve.visibility = View.VISIBLE
            layoutSearch.visibility = View.GONE
            layoutTime.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(false)
            selectMode = 0
            if (messages != null && messages.size > 0) {
                for (index in messages.indices) {
                    adapterLazy.selectedIds.clear()
                    messages[index].isSelect = 0
                }
                adapterLazy.notifyDataSetChanged()
            }
            tvSelectCount.text = "全选（0）"
        } else {
            initTitleViewRightText(true, titleLazy, "编辑")
            layoutReserve.visibility = View.GONE
            layoutSearch.visibility = View.VISIBLE
            layoutTime.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(true)
        }
        isEditing = !isEditing
        adapterLazy.notifyDataSetChanged()
    }

    /**
     * isCurrent is true only for a long-press. isDeletingSingle is set as soon as the dialog
     * opens, even if the user then cancels; the next dialog overwrites it.
     */
    private fun showDeleteDialog(msgId: String, isCurrent: Boolean) {
        isDeletingSingle = isCurrent
        createConfirmDialog("是否删除所选消息？", rightText = "删除").apply {
            setCancelListener {
                it?.dismiss()
            }
            setSureListener {
                it?.dismiss()
                this@MessageCenterNextAct.showLoading()
                // A bulk delete reloads from page 1 after it succeeds. A single delete keeps
                // pageNum because that row is removed locally.
                if (!isCurrent) pageNum = 1
                selectedIds = adapterLazy.selectedIds
                // The ids are joined with commas and no trailing comma, so ["4","9","12"] becomes
                // "4,9,12". A non-empty msgId, which only comes from a long-press, is sent on its
                // own.
                if (msgId.isEmpty() && selectedIds.size > 0) {
                    val sbBuilder = StringBuilder()
                    for (index in 0 until selectedIds.size) {
                        if (index == selectedIds.size - 1) {
                            sbBuilder.append(selectedIds[index])
                        } else {
                            sbBuilder.append("${selectedIds[index]},")
                        }
                    }
                    deletePresenter?.submit(sbBuilder.toString())
                } else {
                    deletePresenter?.submit(msgId)
                }

            }
        }

    }

    override fun onMessageNextListLoaded(bean: MessageNextListBean?, responseInfo: ResponseInfo?) {
        // Only a non-null bean with code 200 counts as success. Anything else, including a null
        // bean, goes to the rollback branch.
        if (bean != null && bean.code == 200) {
            if (pageNum == 1) {
                messages?.clear()
            }
            // Rows already in the list, such as a page fetched again on return, are not added twice.
            val newRows = bean.data.rows.filter { row -> messages?.none { it.messageId == row.messageId } ?: true }
            messages?.addAll(newRows)
            findViewById<RecyclerView>(R.id.recylerView).visibility =
                if (messages.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.noDataTv).visibility =
                if (messages.isNullOrEmpty()) View.VISIBLE else View.GONE
            // While select-all is on, each newly loaded row joins the selection, so the
            // all-selected state carries over to later pages. The contains check keeps each id
            // from being listed twice.
            if (selectMode == 1) {
                newRows.forEach {
                    it.isSelect = 1
                    if (!adapterLazy.selectedIds.contains(it.messageId.toString()))
                        adapterLazy.selectedIds.add(it.messageId.toString())
                }
            }
            // setData is skipped when the list is empty. In that case the RecyclerView is already
            // hidden and the no-data text is shown.
            if (!messages.isNullOrEmpty()) {
                adapterLazy.setData(messages)
            }
        } else {
            // A failed load-more steps pageNum back, so the next one asks for that page again.
            if (pageNum > 1) pageNum -= 1
            bean?.let {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only hides the loading indicator. pageNum is not taken back here, unlike in the failure
     * branch of onMessageNextListLoaded.
     */
    override fun onError(responseInfo: ResponseInfo?, e: Exception?) {
        dismissLoading()
    }

    /**
     * On code 200 the screen leaves edit mode, matching the exit branch of onRightTextClick, and
     * the selection ids and label are reset. Any other code only shows the server's msg.
     */
    override fun onBaseLoaded(baseBean: BaseBean?, responseInfo: ResponseInfo?) {
        dismissLoading()
        baseBean?.let {
            if (it.code == 200) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
                tvSelectCount.text = "全选（0）"
                adapterLazy.selectedIds.clear()
                imgSelectAll.setImageResource(R.drawable.corners_box)
                initTitleViewRightText(true, titleLazy, "编辑")
                layoutReserve.visibility = View.GONE
                layoutSearch.visibility = View.VISIBLE
                layoutTime.visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(true)
                isEditing = false
                if (isDeletingSingle) {
                    // The row is removed from the list without a new request, and the shortened
                    // list is pushed to the adapter.
                    messages?.remove(currentMessage)
                    adapterLazy.setData(messages)
                } else {
                    // pageNum was set to 1 when the bulk delete was confirmed, so this reload
                    // starts from the first page.
                    listPresenter?.load(appIdLazy, pageNum.toString(), pageSize.toString(), searchText, startDate, endDate)
                }
            } else {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only a non-200 result is shown to the user; a success passes silently.
     */
    override fun onBaseSaved(baseBean: BaseBean?, responseInfo: ResponseInfo?) {
        baseBean?.let {
            if (it.code != 200) {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Each edit of the text resets to page 1 and starts a load right away. The clear icon is
     * visible only while there is text.
     */
    override fun afterTextChanged(s: Editable?) {
        searchText = s.toString()
        pageNum = 1
        if (searchText.isEmpty()) {
            ivDeleteSearch.visibility = View.GONE
        } else {
            ivDeleteSearch.visibility = View.VISIBLE
        }
        onResume()
    }

    /**
     * The adapter passes its selected-id count here, not a row position, so the label shows how
     * many rows are selected.
     */
    override fun onItemClick(position: Int) {
        tvSelectCount.text = "全选（$position）"

    }

    /**
     * An inner class, so it reads the activity's isEditing, messages and selectMode directly,
     * while it keeps its own selectedIds and listeners.
     */
    inner class MessageCenterNextAdapter :
        BaseRvAdapter<MessageNextListBean.DataBean.MessageList>(this@MessageCenterNextAct, R.layout.item_message_next) {
        private var selectAllListener: SelectAllListener? = null
        private var itemListener: BaseRvAdapter.OnItemClickListener? = null
        /**
         * Holds messageId values as strings. The activity reads, clears and refills this list
         * directly.
         */
        val selectedIds = ArrayList<String>()

        fun setSelectAllListener(listener: SelectAllListener?) {
            selectAllListener = listener
        }

        fun setItemListener(listener: BaseRvAdapter.OnItemClickListener?) {
            itemListener = listener
        }

        override fun convert(
            holder: BaseRvAdapter.BaseViewHolder,
            bean: MessageNextListBean.DataBean.MessageList,
            position: Int
        ) {
            holder.setText(R.id.tv_title, bean.title)
            holder.setText(R.id.tv_msg, bean.content)
            // Date(long) treats createTime as epoch milliseconds. It is formatted with the pattern
            // yyyy/MM/dd HH:mm in the China locale.
            val timeStr =
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(Date(bean.createTime))
            holder.setText(R.id.tv_time, timeStr)
            holder.setVisible(R.id.img_select, isEditing)
            val imgSelect = holder.getView(R.id.img_select) as ImageView
            // Each bind reports the select-all state. With 10 rows loaded, 10 selected ids give
            // true and 9 give false; a row that is not selected always reports false. Both
            // listeners use !!, so setSelectAllListener must have been called before any binding.
            if (bean.isSelect == 1) {
                imgSelect.setImageResource(R.drawable.pic_box)
                if (selectedIds.size == messages!!.size) {
                    selectAllListener!!.onSelectAllChanged(true)
                } else {
                    selectAllListener!!.onSelectAllChanged(false)
                }
            } else {
                imgSelect.setImageResource(R.drawable.corners_box)
                selectAllListener!!.onSelectAllChanged(false)
            }
            // A tap toggles the row. Unselecting one turns selectMode off, so rows from later
            // pages are no longer selected automatically.
            imgSelect.setDebouncedClick {
                if (bean.isSelect == 1) {
                    selectMode = 0
                    selectedIds.remove(bean.messageId.toString())
                    bean.isSelect = 0
                } else {
                    selectedIds.add(bean.messageId.toString())
                    bean.isSelect = 1
                }
                itemListener!!.onItemClick(selectedIds.size)
                notifyDataSetChanged()
            }
            // Row taps are ignored in edit mode. Otherwise payload.type picks the screen to open,
            // and a type that is none of the three does nothing.
            holder.itemView.setDebouncedClick {
                if (isEditing) return@setDebouncedClick
                if (bean.payload.type == "GATEH5") {
                    // The web-view token is requested first. The child-app token is requested only
                    // if there was no error, and WebViewAct opens only when sysId is null or
                    // empty, passing both the token and the ticket. A null operationId is sent as
                    // "".
                    getTokenForWebView(
                        this@MessageCenterNextAct,
                        bean.payload.operationId ?: ""
                    ) { error, token ->
                        if (error.isNullOrEmpty()) {
                            getTokenForChildApp(
                                this@MessageCenterNextAct,
                                AppUtils.getUserId(),
                                bean.payload.operationId ?: ""
                            ) { sysId, ticket, _ ->
                                if (sysId.isNullOrEmpty()) {
                                    this@MessageCenterNextAct.startActivity<WebViewAct>(
                                        "title" to bean.payload.applicationName,
                                        "token" to token,
                                        "appid" to bean.payload.operationId,
                                        "url" to bean.payload.operationValue,
                                        "access_token" to ticket
                                    )
                                }
                            }
                        }
                    }
                } else if (bean.payload.type == "MEETINGROOMORDER") {
                    this@MessageCenterNextAct.startActivity<MeetingDetailAct>(
                        "orderId" to bean.payload.operationId
                    )
                } else if (bean.payload.type == "DEFAULT") {
                    this@MessageCenterNextAct.startActivity<MessageDetailAct>(
                        "appName" to titleLazy,
                        "isRead" to bean.isRead,
                        "appId" to appIdLazy,
                        "messageId" to bean.messageId.toString()
                    )
                }
            }
            // currentMessage is recorded before the dialog opens so onBaseLoaded can remove that
            // row. Returning true consumes the event, and this works in edit mode too.
            holder.itemView.setOnLongClickListener {
                currentMessage = bean
                showDeleteDialog(bean.messageId.toString(), true)
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * The adapter uses this callback to tell the activity, row by row while binding, whether every
     * loaded message is selected.
     */
    interface SelectAllListener {
        /**
         * @param isSelected true 全部都选中
         */
        fun onSelectAllChanged(isSelected: Boolean)
    }

}
