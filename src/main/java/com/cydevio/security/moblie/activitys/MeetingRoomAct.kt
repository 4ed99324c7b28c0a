/*
 * Shows meeting rooms as a grid of quarter-hour cells from 9:00 to 20:45 for one day. The day is
 * picked from a horizontal date strip, and the rooms are filtered by building, floor, seat count
 * and scope. Each pick in the date strip or in the three popups updates the filter fields and
 * SharedState.meetingRequest, then calls MeetingRoomPresenter.load; its reply arrives in
 * onMeetingRoomLoaded, which rebuilds the grid in rebuildTimeTable. Building and floor choices
 * come from BuildingFloorPresenter through onBuildingFloorLoaded and are saved in the
 * "default_building_floor" preference as "building|floor", so the last pick is restored on the
 * next visit. Tapping a booked cell opens a dialog that can start ReserveMeetingAct for that room,
 * and each finished grid is also copied into SharedState.dataBeanLists so it can be shown at once
 * the next time the screen opens.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.adapter.RoomGridAdapter
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setOnDebouncedClickListener
import com.cydevio.security.moblie.ext.showCustomTwoDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.view.VHTableView
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.DateUtil
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.dialog.FilterPopup
import com.ralrinia.wangzai.dialog.FloorSelectPopup
import com.ralrinia.wangzai.frame.bean.BuildingFloorBean
import com.ralrinia.wangzai.frame.bean.CurrentDateBean
import com.ralrinia.wangzai.frame.bean.DataBean
import com.ralrinia.wangzai.frame.bean.FloorBean
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BuildingFloorPresenter
import com.ralrinia.wangzai.presenter.MeetingRoomPresenter
import com.ralrinia.wangzai.net.listener.BuildingFloorListener
import com.ralrinia.wangzai.net.listener.MeetingRoomListener
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves as the listener for both presenters it creates, so their results come back into
 * onMeetingRoomLoaded, onBuildingFloorLoaded and onError.
 */
class MeetingRoomAct : BaseActivity(), MeetingRoomListener, BuildingFloorListener {

    var presenter: MeetingRoomPresenter? = null
    /**
     * Used only once, in initData, to fetch the building and floor tree.
     */
    private var roomLoader: BuildingFloorPresenter? = null

    /**
     * Each popup is built anew on every open; these fields hold the latest one so the other
     * buttons and onDestroy can dismiss it.
     */
    var floorDialog: FloorSelectPopup? = null
    var buildingDialog: FloorSelectPopup? = null
    var screenDialog: FilterPopup? = null

    lateinit var floorTV: TextView
    lateinit var buildingTV: TextView
    lateinit var screenTV: TextView
    lateinit var layout_screen: RelativeLayout
    lateinit var layout_noData: LinearLayout
    lateinit var layout_status: LinearLayout

    /**
     * Rooms from the last successful load; rebuildTimeTable makes grid rows from it, about five
     * rows per room.
     */
    private var roomList: MutableList<MeetingRoomBean.DataBean.Rows?>? = mutableListOf()
    /**
     * One entry per day in the date strip; one entry has isChecked set, and the adapter records
     * its position in selectedDateIndex.
     */
    val dateList: MutableList<CurrentDateBean>? = mutableListOf()

    /**
     * Each entry is split on ":" into month, day, start and end; parts 2 and 3 become the query
     * range of that day.
     */
    private var bookingSlots: List<String>? = emptyList()
    private var weekLabels: List<String>? = emptyList()

    private var timeTable: VHTableView? = null
    /**
     * The first cell titles the room column; the rest are the hours 9 to 20, parsed back to ints
     * in rebuildTimeTable, so they must stay numeric.
     */
    private var headerCells = arrayListOf<String>()
    private var tableAdapter: RoomGridAdapter? = null
    /**
     * Grid rows, each made of a room cell followed by one cell per hour column.
     */
    private var tableContent = arrayListOf<ArrayList<DataBean>>()

    /**
     * Index 0 of each popup list is the "全部" entry, so a building popup position p > 0 maps to
     * buildingTree[p - 1].
     */
    private var buildingOptions: MutableList<FloorBean> = mutableListOf()
    private var floorOptions: MutableList<FloorBean> = mutableListOf()
    private var buildingTree: MutableList<BuildingFloorBean.DataBean.Rows> = mutableListOf()

    /**
     * Pending picks in the filter popup; they take effect only when the popup reports "checked".
     */
    var filterBySeat = ""
    var filterByScope = ""
    /**
     * Range of the chosen day sent with every load; slotStart is also parsed as epoch milliseconds
     * for the past-cell check.
     */
    var slotStart = ""
    var slotEnd = ""

    /**
     * Read at construction from the saved "building|floor" preference; the default "|" splits into
     * two empty strings, meaning no building and no floor.
     */
    var buildingName: String =
        (AppUtils.getPreference("default_building_floor", "|") as String).split("|")[0]
    var floorLevel: String =
        (AppUtils.getPreference("default_building_floor", "|") as String).split("|")[1]
    var participantFilter = ""
    var statusFilter = ""
    var searchKeyword = ""

    override fun getLayoutId() = R.layout.activity_meetingroom

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRightIcon(true, "会议室", R.mipmap.myrun)
        floorTV = findViewById(R.id.floorTV)
        buildingTV = findViewById(R.id.buildingTV)
        screenTV = findViewById(R.id.screenTV)
        layout_screen = findViewById(R.id.layout_screen)
        layout_noData = findViewById(R.id.layout_noData)
        layout_status = findViewById(R.id.layout_status)

        // The date strip scrolls sideways.
        val dateRow = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(R.id.recylerView).apply {
            layoutManager = dateRow
            adapter = dateAdapter
        }

        // Both presenters report back to this activity; the building list is fetched once here,
        // while rooms are loaded in onResume and after each filter change.
        presenter = MeetingRoomPresenter(this, this)
        roomLoader = BuildingFloorPresenter(this, this)
        roomLoader?.loadBuildingFloor()

        timeTable = findViewById(R.id.tb_meeting)
        // 13 header cells: the room column plus 12 hour columns.
        headerCells.addAll(
            listOf(
                "会议室名称", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"
            )
        )

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshlayout)
        // finishRefresh runs right after the request is sent, so the pull indicator closes at once
        // and the loading dialog from loadRooms covers the wait.
        setupRefresh(refreshLayout) {
            loadRooms()
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()
        }
        // Pull-to-refresh is allowed only while the table's first row is visible, so a downward
        // swipe inside a scrolled table scrolls it instead of reloading.
        timeTable?.setOnScrollListener(object : VHTableView.OnTableScrollListener {
            override fun getScroll(
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                if (firstVisibleItem == 0) {
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(false)
                }
                // Also turned off once the last row is in view of a list longer than the screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && visibleItemCount < totalItemCount) {
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(false)
                }
            }
        })

        // Shows the grid cached by the last rebuild so the table has content before the first load
        // returns.
        if (SharedState.dataBeanLists.size > 0) {
            tableAdapter = RoomGridAdapter(this, headerCells, SharedState.dataBeanLists)
            timeTable?.setAdapter(tableAdapter)
        }

        // 初始化日期选择
        bookingSlots = DateUtil.getBookingSlots()
        // Labels shown under each day in the strip, read by the same index as bookingSlots.
        weekLabels = DateUtil.getUpcomingDatesLabeled()

        // The first day starts out selected, so its start and end become the initial query range.
        slotStart = bookingSlots?.get(0)?.split(":")?.get(2).toString()
        slotEnd = bookingSlots?.get(0)?.split(":")?.get(3).toString()

        // The loop runs over weekLabels, so bookingSlots needs at least as many entries. The month
        // label appears only on the first day and where the month changes: entries for 5:30, 5:31
        // and 6:1 get "5月", "" and "6月".
        for (idx in weekLabels?.indices!!) {
            val model = CurrentDateBean()
            val parts = bookingSlots?.get(idx)?.split(":")
            if (idx == 0) {
                model.isChecked = true
                model.month = bookingSlots?.get(idx)?.split(":")?.get(0) + "月"
            } else {
                if (bookingSlots?.get(idx - 1)?.split(":")?.get(0) == parts?.get(0)) {
                    model.month = ""
                } else {
                    model.month = bookingSlots?.get(idx)?.split(":")?.get(0) + "月"
                }
                model.isChecked = false
            }
            model.day = parts?.get(1)
            model.startTime = parts?.get(2)
            model.endTime = parts?.get(3)
            model.week = weekLabels?.get(idx)
            dateList?.add(model)
        }
        dateAdapter.setData(dateList)

        // Works as a toggle: a second tap while the popup is open closes it and restores the down
        // arrow and grey text.
        floorTV.setOnDebouncedClickListener {
            // 楼层弹窗正在显示时，再次点击则关闭
            if (floorDialog != null && floorDialog!!.isShowing) {
                floorDialog!!.dismissPopup()
                floorTV.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, resources.getDrawable(
                        R.mipmap.down_arrow
                    ),
                    null
                )
                floorTV.setTextColor(resources.getColor(R.color.colorAgs))
                return@setOnDebouncedClickListener
            }
            floorTV.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(
                    R.mipmap.up_arrow
                ), null
            )
            // Only one popup stays open, so the building and filter popups are closed before this
            // one opens.
            if (buildingDialog != null) {
                buildingDialog!!.dismissPopup()
            }
            if (screenDialog != null) {
                screenDialog!!.dismissPopup()
            }
            floorTV.setTextColor(resources.getColor(R.color.colorTheme))
            // Built from the current floorOptions, which a building pick or populateFilters
            // refill.
            floorDialog = FloorSelectPopup(this@MeetingRoomAct, floorOptions, layout_screen)
            floorDialog?.setListener(object : FloorSelectPopup.FloorSelectListener {
                override fun onFloorSelected(position: Int) {
                    // Position 0 is "全部" and clears the floor; other names end in "F", which is
                    // cut off, so picking "5F" stores "5".
                    if (position == 0) {
                        floorTV.text = "楼层"
                        floorLevel = ""
                    } else {
                        floorTV.text = floorOptions[position].getName()
                        floorLevel = floorTV.text.toString()
                        floorLevel = floorLevel.substring(0, floorLevel.length - 1)
                    }
                    // The pick is saved as "building|floor" and set on the shared request before
                    // the reload.
                    AppUtils.putPreference(
                        "default_building_floor",
                        buildingName + "|" + floorLevel
                    )
                    SharedState.meetingRequest.setFloor(floorLevel)
                    presenter?.load(
                        buildingName,
                        floorLevel,
                        slotStart,
                        slotEnd,
                        participantFilter,
                        statusFilter,
                        searchKeyword
                    )
                    this@MeetingRoomAct.showLoading()
                }

                override fun dismiss() {
                    floorTV.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, resources.getDrawable(
                            R.mipmap.down_arrow
                        ), null
                    )
                    floorTV.setTextColor(resources.getColor(R.color.colorAgs))
                }
            })
            floorDialog?.show()

        }
        buildingTV.setOnDebouncedClickListener {
            // 职场弹窗正在显示时，再次点击则关闭
            if (buildingDialog != null && buildingDialog!!.isShowing) {
                buildingDialog!!.dismissPopup()
                buildingTV.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, resources.getDrawable(
                        R.mipmap.down_arrow
                    ),
                    null
                )
                buildingTV.setTextColor(resources.getColor(R.color.colorAgs))
                return@setOnDebouncedClickListener
            }
            // Closes the floor and filter popups first so only one popup is open.
            if (floorDialog != null) {
                floorDialog!!.dismissPopup()
            }
            if (screenDialog != null) {
                screenDialog!!.dismissPopup()
            }
            buildingTV.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(
                    R.mipmap.up_arrow
                ), null
            )
            buildingTV.setTextColor(resources.getColor(R.color.colorTheme))
            buildingDialog = FloorSelectPopup(this@MeetingRoomAct, buildingOptions, layout_screen)
            buildingDialog?.setListener(object : FloorSelectPopup.FloorSelectListener {
                override fun onFloorSelected(position: Int) {
                    // The floor list is rebuilt for the chosen building: "全部" first, then each
                    // floor code with "F" added, so codes 3 and 5 give "全部", "3F", "5F". Position
                    // 0 leaves only "全部".
                    floorOptions.clear()
                    val selectBean = FloorBean()
                    selectBean.setName("全部")
                    selectBean.setSelected(true)
                    floorOptions.add(selectBean)
                    if (position > 0) {
                        // buildingOptions begins with "全部", so popup position p maps to
                        // buildingTree[p - 1].
                        val currentBuilding = buildingTree[position - 1]
                        val floorCodes = currentBuilding.floor
                        for (i in floorCodes.indices) {
                            val floorBean = FloorBean()
                            val number = floorCodes[i]
                            floorBean.setName(number.toString() + "F")
                            floorBean.setSelected(false)
                            floorOptions.add(floorBean)
                        }
                    }
                    if (position == 0) {
                        buildingTV.text = "职场"
                        buildingName = ""
                    } else {
                        buildingTV.text = buildingOptions[position].getName()
                        buildingName = buildingTV.text.toString()
                    }
                    // A new building always resets the floor to none, both on screen and in the
                    // saved preference.
                    floorTV.text = "楼层"
                    floorLevel = ""
                    AppUtils.putPreference(
                        "default_building_floor",
                        buildingName + "|" + floorLevel
                    )
                    SharedState.meetingRequest.setBuilding(buildingName)
                    SharedState.meetingRequest.setFloor(floorLevel)
                    presenter?.load(
                        buildingName,
                        floorLevel,
                        slotStart,
                        slotEnd,
                        participantFilter,
                        statusFilter,
                        searchKeyword
                    )
                    this@MeetingRoomAct.showLoading()

                }

                override fun dismiss() {
                    buildingTV.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, resources.getDrawable(
                            R.mipmap.down_arrow
                        ), null
                    )
                    buildingTV.setTextColor(resources.getColor(R.color.colorAgs))

                }
            })
            buildingDialog?.show()
        }
        // Unlike the other two buttons, this one closes the floor and building popups before
        // checking whether its own popup is open.
        screenTV.setOnDebouncedClickListener {
            if (floorDialog != null) {
                floorDialog!!.dismissPopup()
            }
            if (buildingDialog != null) {
                buildingDialog!!.dismissPopup()
            }
            // 筛选弹窗正在显示时，再次点击则关闭
            if (screenDialog != null && screenDialog!!.isShowing) {
                screenDialog?.dismissPopup()
                screenTV.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, resources.getDrawable(
                        R.mipmap.screen_arrow
                    ),
                    null
                )
                screenTV.setTextColor(resources.getColor(R.color.colorAgs))
                return@setOnDebouncedClickListener
            }
            screenTV.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(
                    R.mipmap.screen_arrow_up
                ), null
            )
            screenTV.setTextColor(resources.getColor(R.color.colorTheme))
            // The popup receives the last committed searchKeyword and participantFilter.
            screenDialog = FilterPopup(this@MeetingRoomAct, layout_screen, searchKeyword, participantFilter)
            screenDialog?.setListener(object : FilterPopup.OnFilterChangeListener {
                // Each group holds one value. Checking an option replaces the group's value, and
                // unchecking any option of the group empties it: checking "<=10" and then
                // unchecking ">10" leaves no seat filter.
                override fun onOptionChanged(value: String, isChecked: Boolean) {
                    // 根据选项的文本进行不同逻辑处理
                    when (value) {
                        "<=10" -> {
                            if (isChecked) {
                                filterBySeat = "<=10"
                            } else {
                                filterBySeat = ""
                            }
                        }

                        ">10" -> {
                            if (isChecked) {
                                filterBySeat = ">10"
                            } else {
                                filterBySeat = ""
                            }
                        }

                        "A" -> {
                            if (isChecked) {
                                filterByScope = "A"
                            } else {
                                filterByScope = ""
                            }
                        }

                        "B" -> {
                            if (isChecked) {
                                filterByScope = "B"
                            } else {
                                filterByScope = ""
                            }
                        }

                        "C" -> {
                            if (isChecked) {
                                filterByScope = "C"
                            } else {
                                filterByScope = ""
                            }
                        }

                        "D" -> {
                            if (isChecked) {
                                filterByScope = "D"
                            } else {
                                filterByScope = ""
                            }
                        }

                        "clear" -> {
                            // Resets only the pending picks; the committed searchKeyword and
                            // participantFilter stay until the next "checked".
                            filterBySeat = ""
                            filterByScope = ""
                        }

                        "checked" -> {
                            // The seat filter is passed as searchKeyword and the scope filter as
                            // participantFilter. loadRooms then reloads with them.
                            searchKeyword = filterBySeat
                            participantFilter = filterByScope
                            loadRooms()
                            screenDialog!!.dismissPopup()
                        }

                    }

                }

                // Called when the popup closes by any means, so the arrow and text color are
                // restored here as well.
                override fun dismiss() {
                    screenTV.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, resources.getDrawable(
                            R.mipmap.screen_arrow
                        ), null
                    )
                    screenTV.setTextColor(resources.getColor(R.color.colorAgs))

                }
            })
            screenDialog?.show()
        }

    }

    /**
     * Lazy, so the adapter is created at its first use in initData even though it is declared
     * later in the class.
     */
    private val dateAdapter by lazy { DateAdapter() }

    /**
     * Used only for a code 200 reply. The same "全部" object heads both buildingOptions and
     * floorOptions, so before a building is picked the floor popup offers only "全部".
     * populateFilters may then rebuild the lists from the saved preference, and the shared request
     * gets type 1 and the first day's range, to match the preselected first date.
     */
    override fun onBuildingFloorLoaded(floorBean: BuildingFloorBean?, errorMsg: ResponseInfo?) {
        if (floorBean != null && floorBean.code == 200) {
            buildingTree.addAll(floorBean.data.rows)
            val selectBean2 = FloorBean()
            selectBean2.setName("全部")
            selectBean2.setSelected(true)
            buildingOptions.add(selectBean2)
            floorOptions.add(selectBean2)
            for (i in floorBean.data.rows.indices) {
                val floorBean2 = FloorBean()
                floorBean2.setName(floorBean.data.rows[i]?.building)
                floorBean2.setSelected(false)
                buildingOptions.add(floorBean2)
            }
            populateFilters(buildingTree)
            SharedState.meetingRequest.setType(1)
            SharedState.meetingRequest.setBeginTime(slotStart)
            SharedState.meetingRequest.setEndTime(slotEnd)
        }
    }

    /**
     * Restores the saved "building|floor" choice into the popup lists and the two labels. If both
     * parts are empty it returns and keeps the lists from onBuildingFloorLoaded. If the saved
     * building matches none of the beans, buildIndex stays -1 and the floor list holds only "全部".
     */
    private fun populateFilters(beans: List<BuildingFloorBean.DataBean.Rows>) {
        val buildingFloor = AppUtils.getPreference("default_building_floor", "|") as String
        val building_ = buildingFloor.split("|")[0]
        val floor_ = buildingFloor.split("|")[1]
        if (building_.isEmpty() && floor_.isEmpty()) {
            return
        }
        buildingName = building_
        floorLevel = floor_
        var buildIndex = -1
        if (building_.isNotEmpty()) {
            buildingOptions.clear()
            // 筛选栏数据绑定
            val selectBean2 = FloorBean()
            selectBean2.setName("全部")
            selectBean2.setSelected(false)
            buildingOptions.add(selectBean2)
            // floorOptions gets this entry too, but it is cleared right after the loop.
            floorOptions.add(selectBean2)
            for (i in beans.indices) {
                val floorBean2 = FloorBean()
                floorBean2.setName(beans[i]?.building)
                // Only the row whose name equals the saved building is marked as selected, sets
                // the label and gives buildIndex.
                floorBean2.setSelected(building_ == beans[i]?.building)
                if (building_ == beans[i]?.building) {
                    buildingTV.text = building_
                    buildIndex = i
                }
                buildingOptions.add(floorBean2)
            }
        }
        floorOptions.clear()
        val selectBean3 = FloorBean()
        selectBean3.setName("全部")
        // "全部" counts as selected only when no floor is saved.
        selectBean3.setSelected(floor_.isEmpty())
        floorOptions.add(selectBean3)
        if (buildIndex != -1) {
            val floorCodes = beans[buildIndex].floor
            for (i in floorCodes.indices) {
                val floorBean3 = FloorBean()
                val number = floorCodes[i]
                floorBean3.setName(number.toString() + "F")
                // Saved floors are compared as code strings: a saved "5" matches code 5, and the
                // label then shows "5F".
                floorBean3.setSelected(floor_ == number.toString())
                if (floor_ == number.toString()) {
                    floorTV.text = floor_ + "F"
                }
                floorOptions.add(floorBean3)
            }
        }
    }

    /**
     * Binds the date strip and turns a tap on a day into a new query for that day.
     */
    inner class DateAdapter :
        BaseRvAdapter<CurrentDateBean>(this@MeetingRoomAct, R.layout.item_data_month) {
        override fun bindItem(holder: BaseViewHolder, model: CurrentDateBean, position: Int) {
            val dayText = holder.getView(R.id.tv_day) as TextView
            holder.setText(R.id.tv_month, model.month)
            holder.setText(R.id.tv_day, model.day)
            holder.setText(R.id.tv_week, model.week)
            if (model.isChecked) {
                // Binding the checked item records its position, which the click handler uses to
                // uncheck that item later.
                selectedDateIndex = position
                dayText.setBackgroundResource(R.drawable.bg_date_checked)
                val white = resources.getColor(R.color.colorWhite)
                dayText.setTextColor(white)
            } else {
                val grey = resources.getColor(R.color.colorAgs)
                dayText.setTextColor(grey)
                dayText.setBackgroundResource(R.drawable.bg_date_normal)
            }
            holder.itemView.setOnDebouncedClickListener {
                // Tapping the day that is already checked does nothing. Otherwise the old day is
                // unchecked through selectedDateIndex, and the range moves to this day's start and
                // end. notifyDataSetChanged then redraws both days, which also updates
                // selectedDateIndex.
                if (!model.isChecked) {
                    model.isChecked = true
                    dateList?.get(selectedDateIndex)?.isChecked = false
                    slotStart = model.startTime
                    slotEnd = model.endTime
                    SharedState.meetingRequest.setBeginTime(slotStart)
                    SharedState.meetingRequest.setEndTime(slotEnd)
                    presenter?.load(
                        buildingName,
                        floorLevel,
                        slotStart,
                        slotEnd,
                        participantFilter,
                        statusFilter,
                        searchKeyword
                    )
                    this@MeetingRoomAct.showLoading()
                    notifyDataSetChanged()
                    // The request type follows the position: days 0, 1 and 2 give types 1, 2 and
                    // 3, and every later day gives 4.
                    when (position) {
                        0 -> {
                            SharedState.meetingRequest.setType(1)
                        }

                        1 -> {
                            SharedState.meetingRequest.setType(2)
                        }

                        2 -> {
                            SharedState.meetingRequest.setType(3)
                        }

                        else -> {
                            SharedState.meetingRequest.setType(4)

                        }
                    }
                }
            }
        }
    }

    override fun onRightTextClick() {
        super.onRightTextClick()
        // The right title icon opens MyMeetingAct.
        startActivity<MyMeetingAct>()
    }

    var selectedDateIndex = 0

    /**
     * Only a code 200 reply changes the screen. An empty row list shows the no-data view and hides
     * the status layout and the table; the grid is rebuilt in either case.
     */
    override fun onMeetingRoomLoaded(beans: MeetingRoomBean?, errorMsg: ResponseInfo?) {
        if (beans != null && beans.code == 200) {
            roomList?.clear()
            this.roomList = beans.data.rows
            if (beans.data.rows != null && beans.data.rows.size == 0) {
                layout_noData.visibility = View.VISIBLE
                layout_status.visibility = View.GONE
                timeTable?.visibility = View.GONE
            } else {
                layout_noData.visibility = View.GONE
                layout_status.visibility = View.VISIBLE
                timeTable?.visibility = View.VISIBLE
            }
            rebuildTimeTable()
        }
    }

    /**
     * Builds one grid row per quarter hour per room: row j belongs to room j / 5, and j % 5 sets
     * the minute offset. j starts at 1, so room 0 gets rows with slotIndex 1 to 4, and each later
     * room also gets a slotIndex 0 row first. With 3 rooms, j runs from 1 to 14, and j = 5 is room
     * 1 with slotIndex 0.
     */
    private fun rebuildTimeTable() {
        tableContent.clear()

        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DATE)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Minutes since midnight, for example 14:20 gives 860.
        val current = hour * 60 + minute

        val rooms = roomList
        for (j in 1..<rooms!!.size * 5) {
            val rowData = arrayListOf<DataBean>()
            val room = DataBean()
            val slotIndex = j % 5

            // In the room column, slotIndex 1 shows the name, 2 shows the seat count as "容纳N人",
            // and other rows are blank. Every cell carries the room id.
            if (slotIndex == 1) {
                room.setName(rooms[j / 5]?.name)
            } else if (slotIndex == 2) {
                room.setName("容纳" + rooms[j / 5]?.seat + "人")
            } else {
                room.setName("")
            }
            room.setAppId("${rooms[j / 5]?.roomId}")
            room.setType(0)
            rowData.add(room)

            val startHistory = arrayListOf<Int>()
            val endHistory = arrayListOf<Int>()

            val format = SimpleDateFormat("dd", Locale.CHINA)
            // slotStart is read as epoch milliseconds, and only its day of month is kept for the
            // past-cell check.
            val startDate = format.format(Date(slotStart.toLong()))
            val startday = startDate.toInt()

            // The last index is skipped, so column k reads the hour at headerCells[k + 1]: 12 hour
            // columns, from 9 to 20.
            for (k in headerCells.indices) {
                if (k + 1 != headerCells.size) {
                    val timePoint = headerCells[k + 1].toInt() * 60

                    val slot = DataBean()
                    var slotStartPoint = timePoint
                    // slotIndex 0 matches no branch and keeps offset 0, the same as slotIndex 1.
                    // For slotIndex 3 in the 14 column, 14 * 60 + 30 = 870, the 14:30 cell.
                    when (slotIndex) {
                        1 -> slotStartPoint += 0
                        2 -> slotStartPoint += 15
                        3 -> slotStartPoint += 30
                        4 -> slotStartPoint += 45
                    }

                    // A cell counts as past when today has the same day of month as the chosen
                    // date and its start has already passed; month and year are not compared.
                    if (day == startday && current > slotStartPoint) {
                        slot.setType(1) // 过去
                    } else {
                        slot.setType(3) // 未来
                    }
                    if (!rooms[j / 5]?.orderList.isNullOrEmpty()) {
                        var orderList = rooms[j / 5]?.orderList
                        for (i in orderList!!.indices) {
                            // Booking start and end are epoch milliseconds, turned into local
                            // "HH:mm" strings for both display and minute math.
                            val time1 = SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(orderList[i]?.startTime!!))
                            val time2 = SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(orderList[i]?.endTime!!))
                            val sT = time1.split(":")
                            val eT = time2.split(":")
                            // 时间转换点 迭代获取各个重合时间点
                            val startPoint = sT[0].toInt() * 60 + sT[1].toInt()
                            val appendPoint = eT[0].toInt() * 60 + eT[1].toInt()
                            // Bookings whose start hour equals this column's hour are recorded.
                            // The lists last for the whole row, so later columns still see
                            // bookings that began in earlier ones. A booking starting before 9 or
                            // after 20 is never recorded.
                            if (headerCells[k + 1].toInt() == sT[0].toInt()) {
                                startHistory.add(startPoint)
                                endHistory.add(appendPoint)
                            }
                            // A cell whose start lies in [start, end) of a booking takes the first
                            // sponsor's name and department, the title and the times. A later
                            // booking in orderList overwrites an earlier one.
                            if (startPoint <= slotStartPoint && appendPoint > slotStartPoint) {
                                slot.setCnn(orderList[i]?.sponsor?.get(0)?.realName)
                                slot.setTitle(orderList[i]?.title)
                                slot.setCdepartment(orderList[i]?.sponsor?.get(0)?.cdepartment)
                                slot.setStartTime(time1)
                                slot.setEndTime(time2)
                            }
                            // For covered cells, status 2 sets statusOne and status 1 sets
                            // statusTwo.
                            if (orderList[i]?.status == 2 && slotStartPoint < appendPoint && slotStartPoint >= startPoint) {
                                slot.setStatusOne(true)
                            } else if (orderList[i]?.status == 1 && slotStartPoint < appendPoint && slotStartPoint >= startPoint) {
                                slot.setStatusTwo(true)
                            }
                        }
                        // Marks the cell occupied (type 2). For a future cell, any recorded
                        // booking that covers it counts. For a past cell, only a booking still
                        // running now counts: with a 10:00 to 11:00 booking (600 to 660), the
                        // 10:15 cell (615) is type 2 at 10:30 but stays type 1 at 11:30.
                        if (startHistory.size != 0) {
                            for (index in startHistory.indices) {
                                if (day == startday && current > slotStartPoint) {
                                    if (current < endHistory[index] && slotStartPoint >= startHistory[index]) {
                                        // 过去被占用
                                        slot.setType(2)
                                    }
                                } else if (slotStartPoint >= startHistory[index] && slotStartPoint < endHistory[index]) {
                                    slot.setType(2)
                                }
                            }
                        }

                    }
                    slot.setName("")
                    slot.setAppId("${rooms[j / 5]?.roomId}")
                    rowData.add(slot)

                }

            }
            tableContent.add(rowData)
        }

        // A new adapter is made on each rebuild, which replaces the cached grid shown in initData.
        tableAdapter =
            RoomGridAdapter(this@MeetingRoomAct, headerCells, tableContent)
        timeTable?.setAdapter(tableAdapter)

        // Keeps a copy for the next time this screen opens; see initData.
        SharedState.dataBeanLists.clear()
        SharedState.dataBeanLists.addAll(tableContent)

        // Tapping a cell's status opens the booking dialog with that cell's booking data and room
        // id.
        tableAdapter?.setListener(object : RoomGridAdapter.OnStatusClickListener {
            override fun onStatusClick(roomName: String, data: DataBean) {
                showReserveDialog(
                    data.getStartTime(),
                    data.getEndTime(),
                    data.getCnn(),
                    data.getCdepartment(),
                    data.getTitle(),
                    roomName,
                    data.getAppId()
                )
            }

        })
        // Closes the loading dialog shown by each load call.
        dismissLoading(this)
    }

    /**
     * A failed load only closes the loading dialog; the grid keeps its last content.
     */
    override fun onError(errorMsg: ResponseInfo?, e: Exception?) {
        dismissLoading(this)
    }

    /**
     * Shows the booking details of a cell. An end of "20:59" is shown as "21:00", and the
     * department follows the sponsor in parentheses only when it is not empty. "我知道了" just closes
     * the dialog; "继续预定" stores the room id in the shared request and opens ReserveMeetingAct.
     */
    private fun showReserveDialog(
        startTime: String,
        endTime_: String,
        reserver: String,
        attendee: String,
        topic: String,
        titleName: String,
        roomId: String
    ) {
        val endTime = if (endTime_ == "20:59") "21:00" else endTime_
        val content = if (attendee.isEmpty()) {
            "预定人：$reserver" + "\n\n会议主题：$topic" + "\n\n预定时间：$startTime-$endTime"
        } else {
            "预定人：$reserver($attendee)" + "\n\n会议主题：$topic" + "\n\n预定时间：$startTime-$endTime"
        }
        val dialog = showCustomTwoDialog(this, content, titleName, "我知道了", "继续预定")
        dialog.setCancelListener { d ->
            d?.dismiss()
        }
        dialog.setSureListener { d ->
            d?.dismiss()
            SharedState.meetingRequest.setRoomId(roomId)
            startActivity<ReserveMeetingAct>()
        }
    }

    /**
     * Dismisses any popup that is still showing and clears building and floor from the shared
     * request; its other fields, such as times and type, stay as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
        floorDialog?.let {
            if (it.isShowing) {
                it.dismissPopup()
                floorDialog = null
            }
        }
        buildingDialog?.let {
            if (it.isShowing) {
                it.dismissPopup()
                buildingDialog = null
            }
        }
        screenDialog?.let {
            if (it.isShowing) {
                it.dismissPopup()
                screenDialog = null
            }
        }
        SharedState.meetingRequest.setBuilding(null)
        SharedState.meetingRequest.setFloor(null)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen comes to the front.
        loadRooms()
    }

    // Pull-to-refresh and filter confirmation reuse this load.
    private fun loadRooms() {
        // Sends all seven current filter values; the loading dialog closes in rebuildTimeTable or
        // onError.
        presenter?.load(
            buildingName,
            floorLevel,
            slotStart,
            slotEnd,
            participantFilter,
            statusFilter,
            searchKeyword
        )
        showLoading()
    }

}
