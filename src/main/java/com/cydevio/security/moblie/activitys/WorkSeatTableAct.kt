/*
 * Shows a floor's workstation grid and lets the user inspect, bind or unbind the employee at a
 * chosen seat. initData fills the header from intent extras and starts the layout and
 * station-config loads. onStationLocationLoaded fills stationList, passes it to seatTableView and
 * attaches the SeatChecker that updates the header when a seat is tapped. The edit button opens
 * ChooseUserAct, whose pick onActivityResult sends as a bind request. onBaseRefreshed either
 * reloads the floor or asks for confirmation, and the picked user is passed between screens
 * through SharedState.actorRequests.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomTwoDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.view.SeatTableView
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BookPresenter
import com.ralrinia.wangzai.presenter.ChangePresenter
import com.ralrinia.wangzai.presenter.StationConfigPresenter
import com.ralrinia.wangzai.presenter.StationLocationPresenter
import com.ralrinia.wangzai.net.listener.BaseRefreshListener
import com.ralrinia.wangzai.net.listener.BookListener
import com.ralrinia.wangzai.net.listener.StationConfigListener
import com.ralrinia.wangzai.net.listener.StationLocationListener
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.dialog.SearchDialogFragment
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.StationConfigBean
import com.ralrinia.wangzai.frame.bean.StationLocationBean
import kotlinx.android.synthetic.main.activity_work_seat_table.*

/**
 * 工位管理
 */
class WorkSeatTableAct : BaseActivity(), StationLocationListener, BookListener,
    BaseRefreshListener, StationConfigListener {
    private var searchDialog: SearchDialogFragment? = null
    private val title: String by lazy {
        intent.getStringExtra("title")
    }
    private val building: String by lazy {
        intent.getStringExtra("building")
    }
    private val floor: String by lazy {
        intent.getStringExtra("floor")
    }
    // Unlike building and floor, these extras fall back to an empty string when the intent does
    // not carry them.
    private val name: String by lazy {
        intent.getStringExtra("name") ?: ""
    }
    private val number: String by lazy {
        intent.getStringExtra("number") ?: ""
    }
    private val department: String by lazy {
        intent.getStringExtra("department") ?: ""
    }
    private val stationCode: String by lazy {
        intent.getStringExtra("stationCode") ?: ""
    }

    var seatPresenter: StationLocationPresenter? = null
    private var bookPresenter: BookPresenter? = null
    var bindPresenter: ChangePresenter? = null
    private var loadPresenter: StationConfigPresenter? = null
    // Flat row-major list of the grid's stations, so cell (row, column) is at index row *
    // columnCount + column.
    var stationList = arrayListOf<StationLocationBean.DataBean.Data>()
    private var rowCount = 0
    var columnCount = 0
    // -1 in both means no preselected seat. These values are passed to setSeatData on every layout
    // load.
    private var selectedRow = -1
    private var selectedColumn = -1
    // Starts as the intent's stationCode and is replaced by a seat tap or a search pick. After a
    // successful unbind it is emptied, so the next layout load marks no seat.
    var selectedStationCode = ""
    var employeeNumber = ""
    // Sent as the third argument of every bind and unbind request, and true only inside the
    // confirmation in showAddSeatTips.
    var addingSeat = false
    // Set when a bind or unbind succeeds, so the layout reload that follows shows the success
    // toast.
    var operationPending = false
    // Comes from the station config and decides whether the edit and clear actions are ever shown.
    var manager = false
    // Start from the intent extras and are replaced by a search pick. All reloads and header texts
    // use these values instead of the intent values.
    private var currentBuilding: String? = null
    private var currentFloor: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_work_seat_table
    }

    override fun initData(savedInstanceState: Bundle?) {
        initTitleBar(true, "工位管理")

        // With no seat number in the intent the header shows only the building and floor, and the
        // occupant fields and actions stay hidden until a seat is picked.
        if (number.isNullOrEmpty()) {
            tv_location.text = building + floor + "楼"
            tv_name.visibility = View.INVISIBLE
            tv_department.visibility = View.INVISIBLE
            tv_clear.visibility = View.GONE
            tv_edit.visibility = View.GONE
        } else {
            tv_location.text = building + floor + "楼" + number
            tv_name.text = name
            tv_department.text = department
        }
        currentBuilding = building
        currentFloor = floor
        searchDialog = SearchDialogFragment()
        // A search pick updates the header, makes that station the selection and reloads the
        // picked building and floor, so the grid can move to another floor.
        searchDialog!!.listener = (object : SearchDialogFragment.OnStationSelectedListener {
            override fun onStationSelected(
                building: String?,
                floor: String?,
                seat: String?,
                name: String?,
                department: String?,
                stationCode: String?
            ) {
                tv_name.visibility = View.VISIBLE
                tv_department.visibility = View.VISIBLE
                tv_clear.visibility = View.VISIBLE
                tv_edit.visibility = View.VISIBLE
                tv_location.text = building + floor + "楼" + seat
                tv_name.text = name
                tv_department.text = department
                selectedStationCode = stationCode.toString()
                currentBuilding = building
                currentFloor = floor
                showLoading(this@WorkSeatTableAct)
                seatPresenter?.loadStationLocation(building, floor)
            }
        })
        seatPresenter = StationLocationPresenter(this, this)
        bindPresenter = ChangePresenter(this, this)
        loadPresenter = StationConfigPresenter(this, this)
        bookPresenter = BookPresenter(this, this)
        seatPresenter?.loadStationLocation(building, floor)
        loadPresenter?.loadStationConfig()
        seatTableView.setMaxSelected(1)
        // onStationLocationLoaded uses this code to find the row and column to preselect.
        selectedStationCode = stationCode
        tv_edit.setDebouncedClick {
            // Emptied first so onActivityResult and onBaseRefreshed read only the user picked in
            // this visit to the chooser, at index 0.
            SharedState.actorRequests.clear()
            startActivityForResult(Intent(this@WorkSeatTableAct, ChooseUserAct::class.java), 200)
        }
        tvSearch.setDebouncedClick {
            searchDialog?.show(supportFragmentManager, "")
        }
        tv_clear.setDebouncedClick {
            showUnbindTips()
        }
        // Dismissed by the delayed block in onStationLocationLoaded or by onError.
        showLoading(this)
    }

    private fun showAddSeatTips() {
        showCustomTwoDialog("该用户已经有工位，是否确定添加新工位？",
            "提示", "取消", "确定").apply {
            setCancelListener {
                it?.dismiss()
            }
            setSureListener {
                it?.dismiss()
                // addingSeat is true only for this confirmed request, so later binds and unbinds
                // send false.
                addingSeat = true
                bindPresenter?.load(selectedStationCode, employeeNumber, addingSeat)
                addingSeat = false
            }
        }
    }

    private fun showUnbindTips() {
        showCustomTwoDialog("是否解绑该用户工位？",
            "提示", "取消", "解绑").apply {
            setCancelListener {
                it?.dismiss()
            }
            setSureListener {
                it?.dismiss()
                // An empty employee number is the unbind request. onBaseRefreshed checks for the
                // empty value to reset the header after the request succeeds.
                employeeNumber = ""
                bindPresenter?.load(selectedStationCode, employeeNumber, addingSeat)
            }
        }

    }

    private fun bindSeatChecker() {
        seatTableView.setSeatChecker(object : SeatTableView.SeatChecker {
            override fun onSeatUnselected(row: Int, column: Int) {
                SharedState.actorRequests.clear()
                // Deselecting returns the header to just the building and floor and hides the
                // occupant and actions.
                tv_location.text = currentBuilding + currentFloor + "楼"
                tv_name.visibility = View.INVISIBLE
                tv_department.visibility = View.INVISIBLE
                tv_clear.visibility = View.GONE
                tv_edit.visibility = View.GONE

            }

            override fun getIconCode(row: Int, column: Int): String {
                // With columnCount 5, row 2 and column 3 map to index 2 * 5 + 3 = 13.
                val index = row * columnCount + column
                return stationList[index].iconCode122
            }

            override fun getChooseIconCode(row: Int, column: Int): String {
                val index = row * columnCount + column
                // A null chosen-icon code is passed on as an empty string.
                return stationList[index].iconCodeChoose122 ?: ""
            }


            override fun onSeatSelected(row: Int, column: Int) {
                val index = row * columnCount + column
                // Occupant details show only for a seat whose isSitting flag is set. The clear
                // action also needs manager rights, because it unbinds that occupant.
                if (stationList[index].isSitting) {
                    tv_name.visibility = View.VISIBLE
                    tv_department.visibility = View.VISIBLE
                    tv_clear.visibility = if (manager) View.VISIBLE else View.GONE
                    tv_name.text = stationList[index].user.ccn + " "
                    tv_department.text =
                        stationList[index].user.cdepartment + " " + stationList[index].user.cdesc
                } else {
                    tv_name.visibility = View.INVISIBLE
                    tv_department.visibility = View.INVISIBLE
                    tv_clear.visibility = View.GONE
                }
                // Managers can assign someone to any seat, occupied or not.
                tv_edit.visibility = if (manager) View.VISIBLE else View.GONE
                selectedStationCode = stationList[index].stationCode
                // The header shows the third dash-separated part of the station code, so a code
                // a-b-c shows c.
                tv_location.text =
                    currentBuilding + currentFloor + "楼" + stationList[index].stationCode.split("-")[2]

            }
        })
    }

    override fun onStationLocationLoaded(
        bean: StationLocationBean?,
        info: ResponseInfo?
    ) {
        // The grid is rebuilt only on a 200 response that carries data. In every case the loading
        // dialog is still dismissed below.
        if (bean != null && bean.code == 200 && bean.data != null) {
            stationList.clear()
            stationList.addAll(bean.data.data)
            rowCount = bean.data.row
            columnCount = bean.data.column
            if (selectedStationCode.isNotEmpty()) {
                for (index in stationList.indices) {
                    if (stationList[index].stationCode == selectedStationCode) {
                        selectedRow = stationList[index].rowIndex
                        selectedColumn = stationList[index].columnIndex
                        break
                    }
                }
            } else {
                selectedRow = -1
                selectedColumn = -1
            }
            seatTableView.setSeatData(
                this,
                rowCount,
                columnCount,
                selectedRow,
                selectedColumn,
                stationList,
                bean.data.magnify
            )

            // The checker is attached again after each rebuild, so the callbacks read the
            // stationList and columnCount just loaded.
            bindSeatChecker()
        }
        // Loading is dismissed one second after the response. operationPending is reset here, so
        // only the reload that follows a bind or unbind shows the toast.
        Handler().postDelayed({
            dismissLoading(this)
            if (operationPending) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show()
            }
            operationPending = false
        }, 1000)
    }

    override fun onError(info: ResponseInfo?, e: Exception?) {
        dismissLoading(this)
    }

    // On a 200 response the shared bookRows are replaced, not appended to.
    override fun onBookLoaded(bean: BookBean?, info: ResponseInfo?) {
        if (bean != null && bean.code == 200) {
            SharedState.bookRows.clear()
            SharedState.bookRows.addAll(bean.data.rows)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch checks the result code, not the request code. It needs the chooser to finish
        // with 200 and to leave at least one entry in actorRequests. The bind goes to the
        // currently selected station.
        if (resultCode == 200) {
            if (SharedState.actorRequests.size > 0) {
                employeeNumber =
                    SharedState.actorRequests[0].employeenum
                bindPresenter?.load(selectedStationCode, employeeNumber, addingSeat)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // These lists are shared through SharedState and are emptied so that stale picks do not
        // reach the next screen.
        SharedState.actorRequests.clear()
        SharedState.bookRows.clear()
    }

    override fun onResume() {
        // Runs on every resume, including the return from the chooser, so bookRows is refreshed
        // each time.
        bookPresenter?.loadBook("1", "999", "0", null, null)
        super.onResume()
    }

    override fun onStationConfigLoaded(
        bean: StationConfigBean?,
        info: ResponseInfo?
    ) {
        if (bean != null && bean.code == 200) {
            // For a non-manager the edit and clear actions are hidden at once. The seat callbacks
            // read this flag to keep them hidden.
            manager = bean.data.isManager
            if (!manager) {
                tv_edit.visibility = View.GONE
                tv_clear.visibility = View.GONE
            }
        }
    }

    // Handles the result of a bind or unbind. On 200 it shows the picked user and resets the
    // header if the request was an unbind, then reloads the floor. Code 402304 opens the dialog
    // that asks whether to add another seat for this user, and confirming it resends the request
    // with addingSeat true.
    override fun onBaseRefreshed(bean: BaseBean?, info: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                if (SharedState.actorRequests.size > 0) {
                    tv_name.visibility = View.VISIBLE
                    tv_department.visibility = View.VISIBLE
                    tv_name.text = SharedState.actorRequests[0].cnn + " "
                    tv_department.text =
                        SharedState.actorRequests[0].cdepartment + " " + SharedState.actorRequests[0].cdesc
                }

                tv_clear.visibility = if (manager) View.VISIBLE else View.GONE
                if (employeeNumber.isEmpty()) {
                    selectedStationCode = ""
                    tv_name.visibility = View.INVISIBLE
                    tv_department.visibility = View.INVISIBLE
                    tv_clear.visibility = View.GONE
                    tv_edit.visibility = View.GONE
                    tv_location.text = currentBuilding + currentFloor
                }

                // Setting operationPending here means the toast appears after the reload that
                // confirms the change.
                showLoading(this)
                operationPending = true
                seatPresenter?.loadStationLocation(currentBuilding, currentFloor)
            } else if (bean.code == 402304) {
                showAddSeatTips()
            }
        }
    }
}
