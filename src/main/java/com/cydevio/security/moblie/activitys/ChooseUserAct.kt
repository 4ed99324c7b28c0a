/*
 * Lets the user pick who will use a work seat by browsing a department tree one level at a time,
 * searching users by keyword and ticking users on or off. Each tree level is its own ChooseUserAct
 * instance. onOrgClick passes the child rows forward through SharedState.childrenList, and
 * onResume puts this level's rows back. Ticks from OrgUserAdapter add or remove ActorRequest
 * entries in the shared lists, and a horizontal PapersonnelAdapter shows the chosen names so a tap
 * can undo one. Search results come back through BookPresenter into onBookLoaded, and confirming
 * finishes every ChooseUserAct on the stack with result 200.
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
import com.cydevio.security.moblie.adapter.OrgUserAdapter
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.bean.request.OrgRequest
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BookPresenter
import com.ralrinia.wangzai.net.listener.BookListener
import kotlin.lazy
import org.jetbrains.anko.startActivity

/**
 * Lists one department's users and child departments. Choices live in the shared
 * SharedState.actorRequests and SharedState.orgRequests, so every stacked ChooseUserAct sees and edits the
 * same selection.
 */
class ChooseUserAct : BaseActivity(),TextWatcher,
    BookListener, OrgUserAdapter.OrgUserSelectListener {
    /**
     * An empty or missing title marks the root level, which is the one that copies
     * SharedState.bookRows. onOrgClick passes the clicked department's name here, and that name
     * also becomes the title bar text.
     */
    private val title by lazy { intent.getStringExtra("title") }
    private  val iamParentOrgId by lazy { intent.getStringExtra("iamParentOrgId") }
    private val adapter by lazy { OrgUserAdapter(this) }
    // One user per seat; SharedState.version is the meeting-room capacity the booking screens set.
    private val seatUserLimit = 1
    lateinit var bt_reserve: LinearLayout
    lateinit var searchEt: EditText
    lateinit var deleteSearch: ImageView
    lateinit var recylerView2: RecyclerView
    lateinit var layout_reserve: RelativeLayout
    lateinit var person_num: TextView
    lateinit var no_data: TextView
    /**
     * pageNo is reset to 1 on every keyword change, and onBookLoaded treats page 1 as "replace
     * rows" rather than "append".
     */
    private var pageNo = 1
    private var pageSize = 999
    lateinit var userBookImp: BookPresenter
    private var searchKeyword: String = ""
    /**
     * Holds the entries, in order, last given to adapter.setRows. onUserToggled and
     * PapersonnelAdapter index it with list positions, so it must change whenever the shown list
     * changes.
     */
    var rows: MutableList<BookBean.DataBean.Rows> = arrayListOf()
    // This level's own rows: a deeper level replaces SharedState.childrenList, which onResume hands back.
    private lateinit var levelRows: List<BookBean.DataBean.Rows>
    /**
     * Collects the type of every row at this level that matches a chosen user or department. Its
     * size is then compared with rows.size to decide whether the whole department counts as
     * chosen.
     */
    private var selectedTypes: MutableList<Int> = arrayListOf()
    private var tempList = ArrayList<Any>()
    /**
     * Binds the views and wires two lists: the vertical department and user list backed by
     * OrgUserAdapter, and the horizontal strip of chosen names backed by papAdapter.
     */
    override fun initData(savedInstanceState: Bundle?) {
       if (title.isNullOrEmpty()) {
           // A default title is used when no title extra was passed, which only happens at the
           // root level.
           initTitleBar(true, "选择工位使用者")
       }else{
           initTitleBar(true, title)
       }
        searchEt = this.findViewById(R.id.et_search_actor)
        no_data = this.findViewById(R.id.no_data)
        person_num = this.findViewById(R.id.person_num)
        deleteSearch = this.findViewById(R.id.delete_search)
        bt_reserve = this.findViewById(R.id.bt_reserve)
        recylerView2 = this.findViewById(R.id.recylerView2)
        layout_reserve = this.findViewById(R.id.layout_reserve)
        userBookImp = BookPresenter(this, this)
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView =
            this.findViewById<RecyclerView>(R.id.recylerView)
        recyclerView.layoutManager = linearLayoutManager
        adapter.setListener(this)
        recyclerView.adapter = adapter
        // The first level shows the org tree WorkSeatTableAct loaded into bookRows; deeper levels
        // get childrenList from the parent level's onOrgClick.
        if (title.isNullOrEmpty()) SharedState.childrenList = SharedState.bookRows
        // Captured once, before any deeper level can overwrite SharedState.childrenList, so
        // onResume can restore it.
        levelRows = SharedState.childrenList
        if (SharedState.childrenList.isNotEmpty()){
            adapter.setRows(SharedState.childrenList)
            rows.addAll(SharedState.childrenList)
        }
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL //设置 RecyclerView 布局方向为横向
        recylerView2.layoutManager = linearLayoutManager2
        recylerView2.adapter = papAdapter
        searchEt!!.addTextChangedListener(this)
        // setText("") also fires afterTextChanged with an empty keyword, which refills rows from
        // childrenList; the setRows call here then shows that same list.
        deleteSearch!!.setOnClickListener {
            searchEt!!.setText("")
            adapter.setRows(SharedState.childrenList)
            deleteSearch!!.visibility = View.GONE
        }
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is off; onBookLoaded turns load-more on or off depending on how many
        // rows arrived.
        smartRefreshLayout.setEnableRefresh(false)
        bt_reserve.setDebouncedClick {
          // The toast shows only when the count exceeds seatUserLimit, so a count equal to it
          // still confirms.
          if (SharedState.actorRequests.size>seatUserLimit){
              Toast.makeText(this,"一个工位只能添加一人",Toast.LENGTH_SHORT).show()
          }else{
              FilePathResult.hideKeyboard(this)
              // Finishes every ChooseUserAct on the stack, matched by simple class name, and gives
              // each one result 200. For example, a root level plus two nested levels means three
              // instances close together and the caller sees 200.
              WZFrameApplication.activityStack.forEach{
                  run {
                      if (it .javaClass.simpleName=="ChooseUserAct"){
                          it.setResult(200)
                          it.finish()
                      }
                  }
              }
          }
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        // The keyboard is hidden after the base back handling runs.
        FilePathResult.hideKeyboard(this)
    }

    override fun onError(responseInfo: ResponseInfo?, exception: java.lang.Exception?) {
        // On a failed request only the loading indicator is dismissed; rows and the list keep
        // their previous contents.
        dismissLoading(this)
    }

    override fun onResume() {
        super.onResume()
        // When a deeper level finishes and this one resumes, the shared childrenList is pointed
        // back at this level's rows, which the clear-search button and an empty keyword rely on.
        SharedState.childrenList = levelRows
        // When anything is chosen, the confirm bar shows count over limit, e.g. two chosen gives
        // "确定(2/1)". The chosen-name strip is refilled and the main list redrawn with allChecked
        // set.
        if (SharedState.actorRequests != null && SharedState.actorRequests.size > 0) {
            layout_reserve.visibility = View.VISIBLE
            person_num.text="确定(${SharedState.actorRequests.size}/${seatUserLimit})"
            papAdapter.setData(SharedState.actorRequests)
            adapter.allChecked = true
            adapter.notifyDataSetChanged()
        } else {
            layout_reserve.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_choose_user
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    /**
     * An empty keyword restores this level's rows locally without any request; any other text
     * starts a search.
     */
    override fun afterTextChanged(editable: Editable?) {
        searchKeyword = editable.toString()
        pageNo=1
        if (searchKeyword.isEmpty()) {
            deleteSearch!!.visibility = View.GONE
            rows.clear()
            rows.addAll(SharedState.childrenList)
            adapter.setRows(SharedState.childrenList)
        } else {
            deleteSearch!!.visibility = View.VISIBLE
            loadSearch()
        }
    }

    private fun loadSearch() {
        // pageSize is 999, so one request is expected to return every match. An answer for a
        // keyword that has since changed or been cleared is dropped.
        val sent = searchKeyword
        // A fresh BookPresenter is built for each search. Kotlin delegation forwards every
        // BookListener callback to this activity except onBookLoaded, which is filtered by the
        // keyword captured in sent.
        BookPresenter(this, object : BookListener by this@ChooseUserAct {
            override fun onBookLoaded(bean: BookBean?, responseInfo: ResponseInfo?) {
                if (sent == searchKeyword) this@ChooseUserAct.onBookLoaded(bean, responseInfo)
            }
        }).loadBook(pageNo.toString(), pageSize.toString(), "2",null, searchKeyword)
    }

    private val papAdapter by lazy { PapersonnelAdapter() }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    /**
     * A tick builds an ActorRequest from rows[position].userInfo. An untick removes the matching
     * ActorRequest together with its department's OrgRequest.
     */
    override fun onUserToggled(position: Int, checked: Boolean) {

        if (layout_reserve.visibility==View.GONE){
            layout_reserve.visibility=View.VISIBLE
        }
        if (checked) {
            val actorRequest= ActorRequest()
            // The list position is kept so that a tap in PapersonnelAdapter can find and untick
            // the same row later.
            actorRequest.position=position
            actorRequest.employeenum  = rows[position].userInfo.employeenum
            actorRequest.inside  = "1"
            actorRequest.departmentIds  = rows[position].userInfo.departmentIds
            actorRequest.iamUserId= rows[position].userInfo.iamUserId
            actorRequest.name= rows[position].userInfo.realName
            actorRequest.post= rows[position].userInfo.post
            actorRequest.cdepartment= rows[position].userInfo.cdepartment
            actorRequest.cdesc= rows[position].userInfo.cdesc
            actorRequest.cnn= rows[position].userInfo.ccn

            SharedState.actorRequests.add(actorRequest)
            person_num.text="确定(${SharedState.actorRequests.size}/${seatUserLimit})"
            adapter.notifyDataSetChanged()
            papAdapter.setData(SharedState.actorRequests)

            // 判断预定状态
            selectedTypes.clear()
            // Users are matched by iamUserId and departments by iamId. For example, with three
            // rows at this level and three matches, the sizes are equal and an OrgRequest for the
            // department is added.
            SharedState.actorRequests.forEach { beanRow ->
                rows.forEach {
                    if (it.userInfo != null) {
                        if (
                           beanRow.iamUserId==it.userInfo.iamUserId) {
                            selectedTypes.add(it.type)
                        }
                    }
                }
            }
            SharedState.orgRequests.forEach { beanRow ->
                rows.forEach {
                    if (it.orgInfo != null) {
                        if (beanRow.iamId==it.orgInfo.iamId) {
                            selectedTypes.add(it.type)
                        }
                    }
                }
            }


            // 如果当前部门下的所有用户都添加预定
            if (selectedTypes.size==rows.size){
                // 部门全选预定
                val orgRequest= OrgRequest()
                // The department id comes from the ticked user's departmentIds, the same value the
                // untick branch and the chip tap compare against.
                orgRequest.iamId=rows[position].userInfo.departmentIds
                SharedState.orgRequests.add(orgRequest)
            }

        }else{

            // 部门取消全选
            for (i in 0 until SharedState.actorRequests.size) {
                // For each chosen entry, the first OrgRequest whose iamId equals the toggled
                // user's departmentIds is removed before the entry's own iamUserId is checked.
                for (j in 0 until SharedState.orgRequests.size) {
                    if (SharedState.orgRequests[j].iamId==rows[position].userInfo.departmentIds){
                        SharedState.orgRequests.remove( SharedState.orgRequests[j])
                        break
                    }
                }
                // The break after removal ends the outer loop, so at most one ActorRequest with
                // this iamUserId is removed per untick.
                if (SharedState.actorRequests[i].iamUserId== rows[position].userInfo.iamUserId){
                    papAdapter.removeItem(SharedState.actorRequests[i])
                    SharedState.actorRequests.remove(SharedState.actorRequests[i])
                    person_num.text="确定(${SharedState.actorRequests.size}/${seatUserLimit})"
                    adapter.notifyDataSetChanged()
                    if (SharedState.actorRequests.size ==0){
                        layout_reserve.visibility=View.GONE
                    }
                    break
                }
            }

        }

    }



    /**
     * Opens a new level for the clicked department; the title extra marks it as a non-root level.
     */
    override fun onOrgClick(name: String, rows: List<BookBean.DataBean.Rows>?) {
        // The child list is handed over through the shared SharedState.childrenList before the new
        // instance starts, because that instance reads it in initData.
        SharedState.childrenList = rows
        startActivity<ChooseUserAct>("title" to name)
    }

    /**
     * A null bean or a code other than 200 leaves the list unchanged. Load-more is switched off
     * when fewer rows than pageSize*pageNo arrive; for example, 40 rows on page 1 is less than
     * 999, so it is off.
     */
    override fun onBookLoaded(bean: BookBean?, responseInfo: ResponseInfo?) {
        dismissLoading(this)
        if (bean == null) return
        if (bean.code == 200) {
            if (pageNo==1){
                rows.clear()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
            rows.addAll(bean.data.rows)
            if (rows.size<(pageSize*pageNo)){
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
            // The no-data text is shown only when the result left rows empty.
            if (rows.size . toInt() != 0) {
                no_data.visibility = View.GONE
            } else {
                no_data.visibility = View.VISIBLE
            }
            adapter.setRows(rows)
        }

    }

    /**
     * Each chosen user appears as a name-only chip: INVISIBLE hides the avatar but keeps its
     * space, and the check mark is hidden.
     */
    inner class PapersonnelAdapter : BaseRvAdapter<ActorRequest>
        (this@ChooseUserAct, R.layout.item_papersonnel) {
        override fun convert(holder: BaseViewHolder, bean: ActorRequest, position: Int) {
            holder.setText(R.id.item_name, bean.name)
            (holder.getView(R.id.img_head) as ImageView).visibility=View.INVISIBLE
            holder.setVisible(R.id.img_check,false)
            // Tapping a chip undoes that choice. It drops the department OrgRequest matching the
            // user's departmentIds, then clears isSelected on the stored row only if that position
            // still exists and holds the same iamUserId, since a search may have replaced rows
            // since the tick.
            holder.itemView.setDebouncedClick {
                for (j in 0 until SharedState.orgRequests.size) {
                    if (SharedState.orgRequests[j].iamId==bean.departmentIds){
                        SharedState.orgRequests.remove( SharedState.orgRequests[j])
                        this@ChooseUserAct.adapter.notifyDataSetChanged()
                        break
                    }
                }
                // 去掉被选中状态
                if (bean.position < rows.size) {
                    if (rows[bean.position].userInfo != null) {
                        if (bean.iamUserId==rows[bean.position].userInfo.iamUserId) {
                            rows[bean.position].userInfo.isSelected = false
                            this@ChooseUserAct.adapter.notifyDataSetChanged()
                        }
                    }
                }

                SharedState.actorRequests.remove(bean)
                person_num.text="确定(${SharedState.actorRequests.size}/${seatUserLimit})"
                // With nothing left the bar is hidden; otherwise the strip is refilled from the
                // shared list so the removed chip disappears.
                if (SharedState.actorRequests.size ==0){
                    layout_reserve.visibility=View.GONE
                }else{
                    setData(SharedState.actorRequests)
                }

            }
        }
    }

}
