/*
 * Implements a screen for picking attendees from an org tree. Each instance shows one level of org
 * and user rows. Ticking a user or a whole org updates the selection lists in SharedState, which
 * every stacked instance shares. Opening an org starts a new instance for that level, with its
 * rows passed through SharedState.childrenList. Typing a keyword replaces the rows with
 * BookPresenter search results. Confirming finishes every stacked instance, and onResume re-reads
 * the shared selection so each level shows changes made deeper down.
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
import com.cydevio.security.moblie.adapter.SelectionTreeAdapter
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomTwoDialog
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.bean.request.OrgRequest
import com.ralrinia.wangzai.net.listener.BookListener
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BookPresenter
import kotlinx.android.synthetic.main.activity_actor_list_newest.*
import org.jetbrains.anko.startActivity

/**
 * Acts as its own search TextWatcher, its own BookListener for search results, and the tree
 * adapter's SelectionListener, so the adapter's clicks come back here as row indices.
 */
class ActorListNewestAct : BaseActivity(), TextWatcher, BookListener,
    SelectionTreeAdapter.SelectionListener {

    /**
     * A null or empty title marks the top-level screen; initView uses it to pick the default title
     * bar text and to seed childrenList from SharedState.bookRows.
     */
    private val title: String? by lazy { intent.getStringExtra("title") }
    private val iamParentOrgId: String? by lazy { intent.getStringExtra("iamParentOrgId") }
    private val adapter: SelectionTreeAdapter by lazy { SelectionTreeAdapter(this) }
    /**
     * Feeds the horizontal strip of selected people, one item per SharedState.actorRequests entry.
     */
    private val papAdapter: PapersonnelAdapter by lazy { PapersonnelAdapter() }
    lateinit var searchEt: EditText
    lateinit var deleteSearch: ImageView
    lateinit var no_data: TextView
    lateinit var person_num: TextView
    lateinit var bt_reserve: LinearLayout
    lateinit var recylerView2: RecyclerView
    lateinit var layout_reserve: RelativeLayout
    /**
     * Always reset to 1 before a search, so onBookLoaded treats each result as a first page and
     * clears rows.
     */
    private var pageIndex = 1
    private var pageSize = 999
    private var keyword = ""
    lateinit var userBookImp: BookPresenter
    /**
     * Listener callbacks give indices into this list, so it must match what the tree adapter
     * shows: it holds the level's rows, or the search results after onBookLoaded.
     */
    var rows = mutableListOf<BookBean.DataBean.Rows>()
    // This level's own rows: a deeper level replaces SharedState.childrenList, which onResume hands back.
    private lateinit var levelRows: List<BookBean.DataBean.Rows>
    /**
     * Scratch list that is rebuilt on each selection, and its size is compared with rows.size to
     * tell whether the whole level is now selected.
     */
    private var selectedRow = mutableListOf<Int>()
    /**
     * Snapshot buffer for removeChildId, so it can remove from the shared list while looping over
     * a copy.
     */
    private var orgRequests: MutableList<OrgRequest> = mutableListOf()

    // Adds the org and, recursively, all users below it to the selection
    private fun saveChildId(children: BookBean.DataBean.Rows) {
        var orgRequest = OrgRequest()
        orgRequest.iamId = children.orgInfo.iamId
        orgRequest.iamParentId = children.orgInfo.iamParentId
        orgRequest.orgId = children.orgInfo.orgId
        SharedState.orgRequests.add(orgRequest)
        if (children.children != null) {
            var i = 0
            while (i < children.children.size) {
                if (children.children[i].userInfo != null) {
                    var actorRequest = ActorRequest()
                    // position is the index inside this org's children, not inside rows; the chip
                    // click handler checks it against rows and iamUserId before trusting it.
                    actorRequest.position = i
                    actorRequest.employeenum = children.children[i].userInfo.employeenum
                    actorRequest.inside = "1"
                    actorRequest.departmentIds = children.children[i].userInfo.departmentIds
                    actorRequest.iamUserId = children.children[i].userInfo.iamUserId
                    actorRequest.name = children.children[i].userInfo.realName
                    actorRequest.post = children.children[i].userInfo.post
                    // Only the first entry with the same iamUserId is dropped before appending, so
                    // a user already picked one by one is not listed twice; the fresh entry goes
                    // to the end.
                    var j = 0
                    while (j < SharedState.actorRequests.size) {
                        if (SharedState.actorRequests[j].iamUserId == actorRequest.iamUserId) {
                            SharedState.actorRequests.remove(SharedState.actorRequests[j])
                            break
                        }
                        j++
                    }
                    SharedState.actorRequests.add(actorRequest)
                }
                // Nested orgs are handled by recursion, so every user at any depth below the
                // ticked org is selected.
                if (children.children[i].children != null) {
                    saveChildId(children.children[i])
                }
                i++
            }
        }
    }

    // Removes the org and, recursively, all users below it from the selection
    private fun removeChildId(children: BookBean.DataBean.Rows) {
        // The org list is copied before the loop so entries can be removed from SharedState.orgRequests
        // while iterating. The shared copy is refilled on each recursive call, which is harmless
        // because this loop has already finished by then.
        orgRequests.clear()
        orgRequests.addAll(SharedState.orgRequests)
        // Entries matching this org's iamId or its iamParentId are dropped; the parent match also
        // clears the whole-level entry that onOrgSelected stores under the parent's iamId.
        var j = 0
        while (j < orgRequests.size) {
            if (orgRequests[j].iamId == children.orgInfo.iamId || orgRequests[j].iamId == children.orgInfo.iamParentId) {
                SharedState.orgRequests.remove(orgRequests[j])
            }
            j++
        }
        if (children.children != null) {
            var i = 0
            while (i < children.children.size) {
                // For each child user, only the first matching actor request is removed; children
                // without userInfo are skipped inside the scan.
                var j = 0
                while (j < SharedState.actorRequests.size) {
                    if (children.children[i].userInfo != null) {
                        if (SharedState.actorRequests[j].iamUserId == children.children[i].userInfo.iamUserId) {
                            SharedState.actorRequests.remove(SharedState.actorRequests[j])
                            break
                        }
                    }
                    j++
                }
                // Recurses so users in nested orgs are unselected too.
                if (children.children[i].children != null) {
                    removeChildId(children.children[i])
                }
                i++
            }
        }
    }

    /**
     * Shows the selected count against the capacity held in SharedState.version. Cancel only
     * closes the dialog, leaving the user on the picker. Sure closes every picker level with the
     * selection kept as it is.
     */
    private fun showDailogTips() {
        val dialog = showCustomTwoDialog(
            this,
            "您选择的参会人数(${SharedState.actorRequests.size}人)已超过会议室容量(${SharedState.version}人)",
            "提示",
            "取消",
            "知道了"
        )
        dialog.setCancelListener({
            it?.dismiss()
        })
        dialog.setSureListener({
            it?.dismiss()
            FilePathResult.hideKeyboard(this)
            // Matching by simple class name finishes every stacked level, not just this one.
            for (reViewActivity in WZFrameApplication.activityStack) {
                if (reViewActivity.javaClass.simpleName.equals("ActorListNewestAct"))
                    reViewActivity.finish()
            }
        })
    }

    override fun initView(bundle: Bundle?) {
        if (title.isNullOrEmpty()) {
            setTitleBar(true, "添加参会人")
        } else {
            setTitleBar(true, title)
        }
        searchEt = findViewById(R.id.et_search_actor)
        no_data = findViewById(R.id.no_data)
        person_num = findViewById(R.id.person_num)
        deleteSearch = findViewById(R.id.delete_search)
        bt_reserve = findViewById(R.id.bt_reserve)
        recylerView2 = findViewById(R.id.recylerView2)
        layout_reserve = findViewById(R.id.layout_reserve)
        userBookImp = BookPresenter(this, this)
        val layoutManager = LinearLayoutManager(this)
        // The tree list uses the synthetic recylerView, while the selected-people strip is
        // recylerView2, looked up by id.
        recylerView.setLayoutManager(layoutManager)
        adapter.setListener(this)
        recylerView.setAdapter(adapter)
        // The first screen shows the org tree the booking screen loaded into bookRows; nested
        // screens get their rows from onOrgOpened.
        if (title.isNullOrEmpty()) SharedState.childrenList = SharedState.bookRows
        levelRows = SharedState.childrenList
        // With an empty list the adapter stays empty and rows stays empty.
        if (SharedState.childrenList.isNotEmpty()) {
            adapter.setRows(SharedState.childrenList)
            rows.addAll(SharedState.childrenList)
        }
        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = RecyclerView.HORIZONTAL
        recylerView2.setLayoutManager(layoutManager2)
        recylerView2.setAdapter(papAdapter)
        searchEt.addTextChangedListener(this)
        // setText("") also fires afterTextChanged, which resets rows to childrenList, so rows and
        // the adapter agree again.
        deleteSearch.setOnClickListener {
            searchEt.setText("")
            adapter.setRows(SharedState.childrenList)
            deleteSearch.visibility = View.GONE
        }
        // Pull-to-refresh is off; only load-more is toggled, in onBookLoaded.
        smartRefreshLayout.setEnableRefresh(false)
        bt_reserve.setDebouncedClick {
            // Strictly greater than capacity shows the dialog: with version 10, 10 selected closes
            // the screens at once, while 11 asks first.
            if (SharedState.actorRequests.size > SharedState.version) {
                showDailogTips()
            } else {
                FilePathResult.hideKeyboard(this)
                for (reViewActivity in WZFrameApplication.activityStack) {
                    if (reViewActivity.javaClass.simpleName.equals("ActorListNewestAct"))
                        reViewActivity.finish()
                }
            }

        }
    }

    //返回键
    override fun onBackClick() {
        super.onBackClick()
        // Leaving with back also runs FilePathResult.hideKeyboard, the same as confirming.
        FilePathResult.hideKeyboard(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_actor_list_newest
    }

    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Stored in a field so a pending search answer can compare it with the keyword it was sent
        // for.
        keyword = editable.toString()
        pageIndex = 1
        if (editable.toString().isEmpty()) {
            deleteSearch.visibility = View.GONE
            rows.clear()
            rows.addAll(SharedState.childrenList)
            adapter.setRows(SharedState.childrenList)
        } else {
            deleteSearch.visibility = View.VISIBLE
            // An answer for a keyword that has since changed or been cleared is dropped.
            val sent = keyword
            // Each non-empty change sends a new request through its own presenter, whose listener
            // delegates to this activity. Only onBookLoaded is filtered, so errors still reach
            // onError. For example, typing "a" then "ab" drops the late answer for "a".
            BookPresenter(this, object : BookListener by this@ActorListNewestAct {
                override fun onBookLoaded(bb: BookBean?, info: ResponseInfo?) {
                    if (sent == keyword) this@ActorListNewestAct.onBookLoaded(bb, info)
                }
            }).loadBook(pageIndex.toString(), pageSize.toString(), "2", null, keyword)
        }
    }

    /**
     * i indexes rows, and rows[i].userInfo is read without a null check, so the adapter must only
     * report user rows here.
     */
    override fun onUserSelected(i: Int, selected: Boolean) {
        if (layout_reserve.visibility == View.GONE) {
            layout_reserve.visibility = View.VISIBLE
        }
        if (selected) {
            var actorRequest = ActorRequest()
            actorRequest.position = i
            actorRequest.employeenum = rows[i].userInfo.employeenum
            actorRequest.inside = "1"
            actorRequest.departmentIds = rows[i].userInfo.departmentIds
            actorRequest.iamUserId = rows[i].userInfo.iamUserId
            actorRequest.name = rows[i].userInfo.realName
            actorRequest.post = rows[i].userInfo.post

            // Appended without looking for an existing entry for the same user, unlike
            // saveChildId.
            SharedState.actorRequests.add(actorRequest)
            person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
            adapter.notifyDataSetChanged()
            papAdapter.setData(SharedState.actorRequests)
            // Counts rows whose user or org appears in the shared selection; one entry is added
            // per match, so the count equals rows.size when every row is matched once.
            selectedRow.clear()
            SharedState.actorRequests.forEach {
                rows.forEach { item ->
                    if (item.userInfo != null) {
                        if (it.iamUserId == item.userInfo.iamUserId) {
                            selectedRow.add(item.type)
                        }
                    }
                }
            }
            SharedState.orgRequests.forEach {
                rows.forEach { item ->
                    if (item.orgInfo != null) {
                        if (it.iamId == item.orgInfo.iamId) {
                            selectedRow.add(item.type)
                        }
                    }
                }
            }
            // When the count reaches the level size, the user's department is stored as an org
            // entry. For example, with 3 user rows all ticked, an OrgRequest with that
            // departmentIds as iamId is added.
            if (selectedRow.size == rows.size) {
                var orgRequest = OrgRequest()
                orgRequest.iamId = rows[i].userInfo.departmentIds
                SharedState.orgRequests.add(orgRequest)
            }
        } else {
            // Each pass removes at most one org entry whose iamId is this user's department,
            // undoing the whole-department marker from the selected branch.
            var index = 0
            while (index < SharedState.actorRequests.size) {
                for (j in 0 until SharedState.orgRequests.size) {
                    if (SharedState.orgRequests[j].iamId == rows[i].userInfo.departmentIds) {
                        SharedState.orgRequests.remove(SharedState.orgRequests[j])
                        break
                    }
                }
                // Only the first actor request for this user is removed, from both the strip and
                // the shared list; the bottom bar hides once nothing is left.
                if (SharedState.actorRequests[index].iamUserId == rows[i].userInfo.iamUserId) {
                    papAdapter.removeItem(SharedState.actorRequests[index])
                    SharedState.actorRequests.remove(SharedState.actorRequests[index])
                    person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
                    adapter.notifyDataSetChanged()
                    if (SharedState.actorRequests.size == 0) {
                        layout_reserve.visibility = View.GONE
                    }
                    break
                }
                index++
            }
        }
    }

    override fun onOrgSelected(i: Int, selected: Boolean) {
        if (layout_reserve.visibility == View.GONE) {
            layout_reserve.visibility = View.VISIBLE
        }
        if (selected) {
            // Stores the org and every user beneath it before the level is recounted.
            saveChildId(rows[i])
            selectedRow.clear()
            rows.forEach {
                // This recount reads the rows' isSelected flags rather than the shared lists,
                // unlike onUserSelected.
                if ((it.orgInfo != null && it.orgInfo.isSelected) || (it.userInfo != null && it.userInfo.isSelected)) {
                    selectedRow.add(it.type)
                }
            }
            if (selectedRow.size == rows.size) {
                var orgRequest = OrgRequest()
                // With all rows selected, the parent org is recorded, or the org itself when it
                // has no parent; removeChildId later clears it through its parent match.
                if (rows[i].orgInfo.iamParentId.isNullOrEmpty()) {
                    orgRequest.iamId = rows[i].orgInfo.iamId
                } else {
                    orgRequest.iamId = rows[i].orgInfo.iamParentId
                }
                orgRequest.iamParentId = rows[i].orgInfo.iamParentId
                SharedState.orgRequests.add(orgRequest)
            }
            person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
            adapter.notifyDataSetChanged()
            papAdapter.setData(SharedState.actorRequests)
        } else {
            // The count label is refreshed only when people remain; otherwise the whole bar is
            // hidden.
            removeChildId(rows[i])
            adapter.notifyDataSetChanged()
            if (SharedState.actorRequests.size == 0) {
                layout_reserve.visibility = View.GONE
            } else {
                papAdapter.setData(SharedState.actorRequests)
                person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
            }
        }

    }

    override fun onOrgOpened(
        name: String,
        newRows: MutableList<BookBean.DataBean.Rows>?
    ) {
        // The child rows go through the shared SharedState.childrenList rather than the intent. The
        // new instance reads them in its initView, so this must be set before startActivity.
        SharedState.childrenList = newRows
        // The name becomes the new instance's title, so it is non-empty and initView does not
        // overwrite childrenList with bookRows.
        startActivity<ActorListNewestAct>("title" to name)
    }

    override fun onBookLoaded(bookBean: BookBean?, response: ResponseInfo?) {
        dismissLoading(this)
        // Any other code, or a null body, leaves rows and the list unchanged.
        if (null != bookBean && bookBean.code == 200) {
            if (pageIndex == 1) {
                rows.clear()
                smartRefreshLayout.setEnableLoadMore(true)
            }
            rows.addAll(bookBean.data.rows)
            // With pageSize 999 and pageIndex 1, a result of 40 rows is below 999, so load-more is
            // turned off.
            if (rows.size < pageSize * pageIndex) {
                smartRefreshLayout.setEnableLoadMore(false)
            }
            if (rows.size == 0) {
                no_data.visibility = View.VISIBLE
            } else {
                no_data.visibility = View.GONE
            }
            adapter.setRows(rows)
        }

    }

    /**
     * Only hides the loading indicator; the list keeps what it showed before.
     */
    override fun onError(response: ResponseInfo?, e: Exception?) {
        dismissLoading(this)
    }

    override fun onResume() {
        super.onResume()
        // Restores this level's rows after a deeper level replaced them, so clearing the search
        // here shows this level again.
        SharedState.childrenList = levelRows
        // The selection is shared through SharedState, so it is re-read on every resume to pick up
        // changes made on nested screens.
        if (SharedState.actorRequests != null && SharedState.actorRequests.size > 0) {
            layout_reserve.visibility = View.VISIBLE
            person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
            papAdapter.setData(SharedState.actorRequests)
            // Set whenever any selection exists, and the tree is redrawn so rows pick up changes
            // made on other levels.
            adapter.selectAll = true
            adapter.notifyDataSetChanged()
        } else {
            layout_reserve.visibility = View.GONE
        }
    }

    /**
     * Each item is one selected person; tapping it removes that person from the shared selection
     * and the visible rows.
     */
    inner class PapersonnelAdapter : BaseRvAdapter<ActorRequest>(
        this@ActorListNewestAct,
        R.layout.item_papersonnel
    ) {

        override fun convert(holder: BaseViewHolder, bean: ActorRequest, position: Int) {
            holder.setText(R.id.tv_name, bean.name ?: "")
            val cbEmployeecertification = holder.getView(R.id.cb_employeecertification) as ImageView
            // The certification icon and selection marker are always hidden in this strip.
            cbEmployeecertification.visibility = View.INVISIBLE
            holder.setVisible(R.id.iv_select, false)
            holder.itemView.setDebouncedClick {
                // Removes the first org entry for this person's department, so the level no longer
                // counts as fully selected.
                for (j in 0 until SharedState.orgRequests.size) {
                    if (SharedState.orgRequests[j].iamId == bean.departmentIds) {
                        SharedState.orgRequests.remove(SharedState.orgRequests[j])
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
                // The row flag is cleared only when the stored position is inside rows and the row
                // there is the same user; after a search or on another level, rows may differ, and
                // the flag is left alone.
                if (bean.position < rows.size && rows[bean.position].userInfo != null && bean.iamUserId == rows[bean.position].userInfo.iamUserId) {
                    rows[bean.position].userInfo.isSelected = false
                    adapter.notifyDataSetChanged()
                }
                // Removes this exact entry by equality; other entries for the same user stay.
                SharedState.actorRequests.remove(bean)
                person_num.text = "确定(${SharedState.actorRequests.size}/${SharedState.version})"
                if (SharedState.actorRequests.size == 0) {
                    layout_reserve.visibility = View.GONE
                } else {
                    // Refreshes the strip from the shared list; when it is empty, the bar is
                    // hidden instead.
                    this.setData(SharedState.actorRequests)
                }
            }
        }
    }
}
