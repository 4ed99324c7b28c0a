/*
 * Shows a paged, searchable list of contacts for one organisation level and lets the user pick
 * people from it. BookPresenter loads each page and calls back into onBookLoaded or onError, which
 * merge the page into rows and drive the refresh layout's load-more state. Picked people are kept
 * in SharedState.actorRequests, the list shared by every nested instance of this screen. They
 * appear as horizontal chips in recyclerView2 and as the count on the confirm label. Tapping a
 * contact opens another ActorListAct for that child organisation, and confirming finishes every
 * open instance at once.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.adapter.ContactListAdapter
import com.cydevio.security.moblie.adapter.ContactListAdapter.ContactListener
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.ralrinia.wangzai.net.listener.BookListener
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BookPresenter
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import kotlinx.android.synthetic.main.activity_actor_list.*
import org.jetbrains.anko.startActivity

/**
 * The activity is its own text watcher, presenter listener and list listener, so the views below
 * must be bound before those callbacks can fire.
 */
class ActorListAct : BaseActivity(), TextWatcher, BookListener, ContactListener {
    lateinit var searchEt: EditText
    lateinit var noDataView: TextView
    lateinit var personNumView: TextView
    lateinit var deleteSearch: ImageView
    lateinit var btReserve: LinearLayout
    lateinit var recyclerView2: RecyclerView
    lateinit var layoutReserve: RelativeLayout
    lateinit var userBookImp: BookPresenter
    /**
     * One-based page index; load-more raises it and a failed load steps it back, so it always
     * names the last page asked for.
     */
    var page = 1
    var pageSize = 20
    /**
     * Never changed here, so every request sends the same value.
     */
    var pageNum = 1
    var searchText = ""
    /**
     * Every page loaded so far for the current query; positions in it are the positions the
     * contact adapter reports.
     */
    var rows = mutableListOf<BookBean.DataBean.Rows>()

    override fun getLayoutId(): Int = R.layout.activity_actor_list
    /**
     * When this extra is missing, initView uses a fixed default title.
     */
    private val titleText by lazy { intent.getStringExtra("title") }
    private val parentOrgId by lazy { intent.getStringExtra("iamParentOrgId")}

    private val actorAdapter by lazy {
        ContactListAdapter(this)
    }

    private val papersonnelAdapter by lazy { PapersonnelAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        if (titleText.isNullOrEmpty()) {
            setTitleBar(true, "添加参会人")
        } else {
            setTitleBar(true, titleText)
        }
        searchEt = findViewById(R.id.et_search_actor)
        noDataView = findViewById(R.id.no_data)
        personNumView = findViewById(R.id.person_num)
        deleteSearch = findViewById(R.id.delete_search)
        btReserve = findViewById(R.id.bt_reserve)
        recyclerView2 = findViewById(R.id.recylerView2)
        layoutReserve = findViewById(R.id.layout_reserve)

        // The presenter reports back through onBookLoaded and onError on this activity.
        userBookImp = BookPresenter(this, this)
        val layoutManager = LinearLayoutManager(this)
        recylerView.layoutManager = layoutManager
        actorAdapter.setListener(this)
        recylerView.adapter = actorAdapter

        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView2.layoutManager = layoutManager2
        recyclerView2.adapter = papersonnelAdapter


        // Registered only after deleteSearch is bound, because afterTextChanged touches it on the
        // first keystroke.
        searchEt.addTextChangedListener(this)
        deleteSearch.setOnClickListener {
            // setText triggers afterTextChanged at once, which already resets searchText to empty
            // before the load below reads it.
            searchEt.setText("")
            page = 1
            userBookImp.loadBook(page.toString(), pageSize.toString(), pageNum.toString(), parentOrgId, searchText)
            deleteSearch.visibility = View.GONE
        }
        loadData()


        refreshlayout.setupRefresh {
            page = 1
            // The spinner is closed straight away; progress is shown by showLoading inside
            // loadData instead.
            refreshlayout.finishRefresh()
            loadData()

        }
        refreshlayout.setupLoadMore {
            page += 1
            refreshlayout.finishLoadMore()
            loadData()
        }
        // Selections live in SharedState, so closing the screens needs no result to be passed
        // back.
        btReserve.setDebouncedClick {
            FilePathResult.hideKeyboard(this)
            // close every open level of the contact list
            WZFrameApplication.activityStack.forEach {
                if (it.javaClass.simpleName == "ActorListAct") {
                    it.finish()
                }
            }
        }
    }

    /**
     * A search is sent without parentOrgId, so it is not limited to this level; an empty query
     * lists only this organisation.
     */
    private fun loadData() {
        if (searchText.isEmpty()) {
            userBookImp.loadBook(page.toString(), pageSize.toString(), pageNum.toString(), parentOrgId, searchText)
        } else {
            userBookImp.loadBook(page.toString(), pageSize.toString(), pageNum.toString(), null, searchText)
        }
        showLoading()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Any change to the text restarts paging at page 1, so onBookLoaded clears the old rows.
     */
    override fun afterTextChanged(s: Editable?) {
        searchText = s.toString()
        page = 1
        if (s.toString().isEmpty()) {
            deleteSearch.visibility = View.GONE
            userBookImp.loadBook(page.toString(), pageSize.toString(), pageNum.toString(), parentOrgId, searchText)
        } else {
            deleteSearch.visibility = View.VISIBLE
            userBookImp.loadBook(page.toString(), pageSize.toString(), pageNum.toString(), null, searchText)
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        FilePathResult.hideKeyboard(this)
    }

    override fun onError(info: ResponseInfo?, e: Exception?) {
        // A failed load-more page is stepped back so it can be requested again.
        if (page > 1) page -= 1
        dismissLoading()
    }

    /**
     * A response with a code other than 200 is dropped and leaves the list unchanged.
     */
    override fun onBookLoaded(bean: BookBean?, info: ResponseInfo?) {
        dismissLoading()
        bean?.run {
            if (code == 200) {
                if (page == 1) {
                    rows.clear()
                    // Load-more is turned back on here because a shorter earlier result may have
                    // turned it off.
                    refreshlayout.setEnableLoadMore(true)
                }
                rows.addAll(data.rows)
                // A short page means the server has nothing more. Example: pageSize 20 on page 2
                // with 35 rows gives 35 < 40, so load-more is turned off.
                if (rows.size < pageSize * page) {
                    refreshlayout.setEnableLoadMore(false)
                }
                if (rows.size != 0) {
                    noDataView.visibility = View.GONE
                } else {
                    noDataView.visibility = View.VISIBLE
                }
                actorAdapter.setRows(rows)
            }
        }
    }

    /**
     * The first selection event reveals the confirm bar; it is hidden again only when the shared
     * list becomes empty.
     */
    override fun onSelectChanged(position: Int, isSelect: Boolean) {
        if (layoutReserve.visibility == View.GONE) {
            layoutReserve.visibility = View.VISIBLE
        }
        if (isSelect) {
            val actorRequest = ActorRequest()
            // The row position is kept so that tapping the chip can later clear this row's tick.
            actorRequest.position = position
            actorRequest.employeenum = rows[position].userInfo.employeenum
            actorRequest.inside = "1"
            actorRequest.iamUserId = rows[position].userInfo.iamUserId
            actorRequest.name = rows[position].userInfo.realName
            actorRequest.post = rows[position].userInfo.post
            // SharedState.actorRequests is shared by every nested level of this screen, so selections
            // made deeper survive going back. onResume re-reads it to refresh the count and chips.
            val actorRequests = SharedState.actorRequests
            actorRequests.add(actorRequest)
            personNumView.text = "确定(${actorRequests.size})"
            actorAdapter.notifyDataSetChanged()
            // The chip bar is rebuilt from the whole shared list, which includes people picked on
            // other levels.
            papersonnelAdapter.setData(actorRequests)
        } else {
            val actorRequests = SharedState.actorRequests
            // Matching is by iamUserId because the shared list may hold entries from other levels
            // whose positions mean nothing here. Only the first match is removed.
            for (i in 0 until actorRequests.size) {
                if (actorRequests[i].iamUserId == rows[position].userInfo.iamUserId) {
                    papersonnelAdapter.removeItem(actorRequests[i])
                    actorRequests.remove(actorRequests[i])
                    personNumView.text = "确定(${actorRequests.size})"
                    actorAdapter.notifyDataSetChanged()
                    if (actorRequests.size == 0) {
                        layoutReserve.visibility = View.GONE
                    }
                    break
                }
            }
        }
    }

    /**
     * Opens another level of this same screen, scoped to the clicked organisation, on top of this
     * one.
     */
    override fun onItemClicked(name: String, iamParentOrgId: String) {
        startActivity<ActorListAct>(
            "iamParentOrgId" to iamParentOrgId,
            "title" to name
        )
    }

    /**
     * A deeper level may have added or removed people, so the count, chips and ticks are rebuilt
     * from the shared list every time this screen is shown.
     */
    override fun onResume() {
        super.onResume()
        val actorRequests = SharedState.actorRequests
        if (actorRequests != null && actorRequests.size > 0) {
            layoutReserve.visibility = View.VISIBLE
            personNumView.text = "确定(${actorRequests.size})"
            papersonnelAdapter.setData(actorRequests)
            actorAdapter.notifyDataSetChanged()
        } else {
            layoutReserve.visibility = View.GONE
        }
    }

    /**
     * Draws each chosen person as a chip; tapping a chip removes that person.
     */
    inner class PapersonnelAdapter :
        BaseRvAdapter<ActorRequest>(this@ActorListAct, R.layout.item_papersonnel) {
        override fun convert(holder: BaseViewHolder, bean: ActorRequest, position: Int) {
            holder.setText(R.id.tv_name, bean.name)
            val view = holder.getView(R.id.iv_check) as ImageView
            // The tick and selection layout in the shared item layout are hidden because chips
            // only show a name.
            view.visibility = View.INVISIBLE
            holder.setVisible(R.id.layout_select, false)
            holder.itemView.setDebouncedClick {
                // The saved position may come from a different level, so the row is unticked only
                // if the index is in range and holds the same user.
                if (bean.position < rows.size) {
                    if (rows[bean.position].userInfo != null) {
                        if (bean.iamUserId == rows[bean.position].userInfo.iamUserId) {
                            rows[bean.position].userInfo.isSelected = false
                            actorAdapter.notifyDataSetChanged()
                        }
                    }
                }
                val list = SharedState.actorRequests
                list.remove(bean)
                personNumView.text = "确定(${list.size})"
                if (list.size == 0) {
                    layoutReserve.visibility = View.GONE
                } else {
                    // When the list still has people, the chips are rebuilt from the updated
                    // shared list; when it is empty, the whole bar is hidden instead.
                    setData(list)
                }
            }
        }
    }
}
