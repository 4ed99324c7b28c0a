/*
 * Drives a meeting-room booking screen: it loads one room for a chosen day, draws that day's
 * timetable as twelve hour rows (9:00 to 21:00) of four quarter-hour cells, lets the user pick a
 * run of free quarters, and submits a booking with title, content, participants and service level.
 * The room and the first day come from SharedState.meetingRequest. Each tab or date change calls
 * MeetingRoomPresenter, and its reply arrives in onMeetingRoomLoaded, which fills the header and
 * calls refreshSlots to rebuild the row models. The row adapter records booked cells in
 * conflictSlots, which onRangeClick checks before selecting, and showTimeRange writes the chosen
 * range into SharedState.reserveRoomRequest, which the reserve button submits. Participants and
 * the service level pass through SharedState to and from other screens and are re-read in
 * onResume.
 */
package com.cydevio.security.moblie.activitys

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.*
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.DateUtil
import com.ralrinia.wangzai.picker.dialog.DatePickerDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.MeetingBean
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.BookListener
import com.ralrinia.wangzai.net.listener.MeetingDetailUpdateListener
import com.ralrinia.wangzai.net.listener.MeetingRoomListener
import com.ralrinia.wangzai.presenter.BookPresenter
import com.ralrinia.wangzai.presenter.MeetingRoomPresenter
import com.ralrinia.wangzai.presenter.ReserveMeetingRoomPresenter
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * The activity is its own listener for all three presenters, so every result handler below runs
 * here. The handlers touch views and lateinit fields that only initView assigns, so initView has
 * to run before any reply arrives.
 */
class ReserveMeetingAct : BaseActivity(), MeetingRoomListener, MeetingDetailUpdateListener, BookListener {

    /**
     * 会议服务等级
     */
    lateinit var meetLevelTV: TextView

    /**
     * 会议主题个数
     */
    lateinit var themNumTV: TextView

    /**
     * 会议内容个数
     */
    lateinit var contentNumTV: TextView

    /**
     * 会议主题
     */
    lateinit var themTV: EditText

    /**
     * 会议内容
     */
    lateinit var contentTV: EditText

    /**
     * 参会人员个数
     */
    lateinit var papNumTV: TextView

    /**
     * 预定按钮
     */
    lateinit var btReserve: LinearLayout

    /**
     * 会议室位置
     */
    lateinit var layoutLocation: RelativeLayout

    /**
     * 会议室位置图片
     */
    lateinit var locationImg: ImageView

    /**
     * 用户订单信息逻辑层
     */
    lateinit var userBookImp: BookPresenter
    /**
     * Created in initView. Picking a date switches the screen to dayType 4 and reloads the room
     * for that day.
     */
    var datePicker: DatePickerDialog? = null
    /**
     * Underlines for the active and inactive day tabs. updateDayTabs applies them, so both must be
     * loaded before its first call in initView.
     */
    private var selectedDrawable: Drawable? = null
    private var normalDrawable: Drawable? = null
    private var papersonnelView: RecyclerView? = null
    private var roomLayout: RelativeLayout? = null
    private var titleTV: TextView? = null
    var locationTV: TextView? = null
    private var capacityTV: TextView? = null
    private var supportLevelTV: TextView? = null
    private var equipmentTV: TextView? = null
    private var dateTV: TextView? = null
    private var slot1TV: TextView? = null
    private var slot2TV: TextView? = null
    private var slot3TV: TextView? = null
    var timeTV: TextView? = null
    private var roomNameTV: TextView? = null
    /**
     * Created in initView and called by updateDayTabs on every tab or date change.
     */
    private var meetingRoomImp: MeetingRoomPresenter? = null
    var reserveImp: ReserveMeetingRoomPresenter? = null
    /**
     * One MeetingBean per entry of hours, where the list index is the row. refreshSlots rebuilds
     * it from scratch. The click handlers change cells in place (row = slot / 4) and then ask the
     * adapter to redraw.
     */
    private val meetingBeans = ArrayList<MeetingBean>()
    /**
     * Holds only the add-button placeholder built in initView. onResume shows it when
     * SharedState.actorRequests is empty.
     */
    val insideActors: MutableList<ActorRequest> = ArrayList()
    /**
     * Rows of the last successful room query. Only element 0 is read: it feeds the header and
     * supplies orderList, the existing bookings.
     */
    private var roomRows: MutableList<MeetingRoomBean.DataBean.Rows>? = ArrayList()
    /**
     * Slot indices the user has tapped, each row * 4 + 1..4. The list may hold extra values and
     * repeats, because only its minimum and maximum define the chosen range.
     */
    private val selectedSlots = ArrayList<Int>()
    /**
     * Slot indices of booked cells. The row adapter appends them on each bind, and the click
     * handlers empty the list just before requesting a redraw, so the binds that follow rebuild
     * it.
     */
    val conflictSlots: MutableList<Int> = ArrayList()
    /**
     * The yyyy-MM-dd day used for timestamps when dayType is 4. updateDayTabs(4) writes it from
     * startTime.
     */
    var selectedDate = ""
    var supportLevel = ""
    /**
     * Row hours 9 through 20, filled in initView. Row i covers hours[i]:00 to hours[i]+1:00.
     */
    private val hours = ArrayList<Int>()
    /**
     * The query window and day type start from SharedState.meetingRequest and are replaced
     * whenever a tab or date is picked. Both times are millisecond strings read with toLong or
     * parseLong, so they must hold plain decimal digits.
     */
    var endTime = SharedState.meetingRequest.getEndTime()
    var startTime = SharedState.meetingRequest.getBeginTime()
    private var floor = SharedState.meetingRequest.getFloor()
    private var building = SharedState.meetingRequest.getBuilding()
    /**
     * Sent as-is with every room query and never changed in this class.
     */
    private var deviceKey = ""
    var roomId = SharedState.meetingRequest.getRoomId()
    private var extraKey = ""
    /**
     * Values 1, 2 and 3 are the three booking-slot tabs, labelled today, tomorrow and the day
     * after in showTimeRange. Value 4 is a date taken from the picker.
     */
    var dayType = SharedState.meetingRequest.getType()

    /**
     * Drops any selection and the time label, starts a room reload for the current
     * startTime/endTime window, and marks tab 1-4 active by giving it the selected underline and
     * the other tabs the normal one. Because the label is cleared, the reserve button's time check
     * fails until the user picks again. The reply is handled in onMeetingRoomLoaded. The
     * showLoading here is ended by dismissLoading there or in onError. A tab value outside 1-4
     * still reloads but leaves the underlines unchanged.
     */
    private fun updateDayTabs(tab: Int) {
        selectedSlots.clear()
        timeTV?.text = ""
        meetingRoomImp?.load(building, floor, startTime, endTime, deviceKey, roomId, extraKey)
        showLoading(this)
        if (tab == 1) {
            dateTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot1TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedDrawable)
            slot2TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot3TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
        } else if (tab == 2) {
            dateTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot1TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot2TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedDrawable)
            slot3TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
        } else if (tab == 3) {
            dateTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot1TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot2TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot3TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedDrawable)
        } else if (tab == 4) {
            // startTime is read as epoch milliseconds. The tab label shows it as MM-dd and
            // selectedDate gets yyyy-MM-dd, which showTimeRange later hands to
            // DateUtil.getDateTimestamp. A startTime that is not a decimal number makes parseLong
            // throw here.
            dateTV?.text = SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(java.lang.Long.parseLong(startTime)))
            selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(java.lang.Long.parseLong(startTime)))
            dateTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedDrawable)
            slot1TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot2TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
            slot3TV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable)
        }
    }

    /**
     * Rebuilds meetingBeans with one model per hour row and hands the list to the adapter. Cells
     * A-D of a row stand for the quarters starting at :00, :15, :30 and :45. Each cell first gets
     * a base state from the day: a day whose endTime is below the first tab's end value is
     * entirely past, a later day is entirely free, and on the first tab's day a cell becomes past
     * once the current minute of the day exceeds the cell's start. The bookings of roomRows[0]
     * then overwrite the cells they cover. roomRows[0] is read without a size check, relying on
     * onMeetingRoomLoaded having already indexed it.
     */
    private fun refreshSlots() {
        meetingBeans.clear()

        val calendar = Calendar.getInstance()
        // The clock is sampled once, so every row is compared against the same minute.
        val currentH = calendar[Calendar.HOUR_OF_DAY]
        val currentM = calendar[Calendar.MINUTE]

        // 已有预约的开始、结束时间（当天分钟数）
        val resStartMin = java.util.ArrayList<Int>()
        val resEndMin = java.util.ArrayList<Int>()

        // 已有预约的详情
        val resolvedTitle = java.util.ArrayList<MeetingBean>()

        for (i in hours.indices) {
            // Example: at 10:20 the current minute is 620. For row hour 10 (600), cells A (600)
            // and B (615) are past, while C (630) and D (645) stay free.
            val currentTotalMinutes = currentH * 60 + currentM
            val hourInMinutes = hours[i] * 60

            val model = MeetingBean()
            // endTime does not change inside the loop. So on a null or empty value this return
            // fires on the first pass, before any row is added: meetingBeans stays empty and
            // adapter.setData is never reached.
            if (endTime == null || endTime!!.isEmpty()) return

            // 所选日期在今天之前
            if (endTime!!.toLong() < DateUtil.getBookingSlots().get(0).split(":").toTypedArray().get(3).toLong()) {
                model.typeA = 1
                model.typeB = 1
                model.typeC = 1
                model.typeD = 1
            } else if (endTime!!.toLong() > DateUtil.getBookingSlots().get(0).split(":").toTypedArray().get(3).toLong()) {
                // 所选日期在今天之后
                model.typeA = 3
                model.typeB = 3
                model.typeC = 3
                model.typeD = 3
            } else {
                // 选择今天
                model.typeA = if (currentTotalMinutes > hourInMinutes) 1 else 3
                model.typeB = if (currentTotalMinutes > hourInMinutes + 15) 1 else 3
                model.typeC = if (currentTotalMinutes > hourInMinutes + 30) 1 else 3
                model.typeD = if (currentTotalMinutes > hourInMinutes + 45) 1 else 3
            }

            // 先加入列表，下面的预约判断直接修改该对象
            meetingBeans.add(model)

            // A row with no bookings keeps its base states. The continue only skips the booking
            // overlay, since the model is already in the list.
            if (roomRows!![0].orderList.isNullOrEmpty()) continue

            // 解析已有预约的起止时间
            resStartMin.clear()
            resEndMin.clear()
            resolvedTitle.clear()
            for (n in roomRows!![0].orderList!!.indices) {
                // SimpleDateFormat uses the device's default time zone here, so bookings are
                // placed by local clock time.
                val startText = SimpleDateFormat("HH:mm", Locale.CHINA)
                    .format(Date(
                        roomRows!![0].orderList!![n]
                            .startTime!!
                    ))
                val endText = SimpleDateFormat("HH:mm", Locale.CHINA)
                    .format(Date(roomRows!![0].orderList!![n].endTime!!))
                val startParts = startText.split(":").toTypedArray()
                val endParts = endText.split(":").toTypedArray()
                resStartMin.add(startParts[0].toInt() * 60 + startParts[1].toInt())
                resEndMin.add(endParts[0].toInt() * 60 + endParts[1].toInt())
                val titleBean = MeetingBean()
                // Only the first sponsor is read. A null sponsor list gives null name and
                // department, while an empty list throws on get(0).
                titleBean.cnn = roomRows!![0].orderList!![n].sponsor?.get(0)?.realName
                titleBean.title = roomRows!![0].orderList!![n].title
                titleBean.cdepartment = roomRows!![0].orderList!![n].sponsor?.get(0)?.cdepartment
                titleBean.startTime = startText
                titleBean.endTime = endText
                resolvedTitle.add(titleBean)
            }

            if (resStartMin.size == 0) continue
            // Overlays cell A with every booking j whose half-open range [start, end) contains the
            // quarter's start minute. A later booking overwrites an earlier one's details. On the
            // first tab's day, for a quarter already past, status 2 marks the cell past but booked
            // (isStatusA, type 1) and status 1 marks it booked and highlighted (type 2); any other
            // status leaves it plainly past. In every other case, including earlier days, any
            // covering booking makes the cell booked, highlighted when the status is 1. With the
            // 600-660 booking, row 10 matches and row 11 (660) does not, because the end is
            // exclusive.
            run {
                var j = 0
                while (j < resStartMin.size) {
                    // 今天且该时段已过
                    if (endTime!!
                            .toLong() == DateUtil.getBookingSlots().get(0)
                            .split(":").toTypedArray().get(3).toLong()
                        && currentTotalMinutes > hourInMinutes
                    ) {
                        if (roomRows!![0]
                                .orderList!![j].status == 2 && hourInMinutes < resEndMin[j] && hourInMinutes >= resStartMin[j]
                        ) {
                            // 不可选
                            model.isStatusA = true
                            model.typeA = 1
                            model.titleA = resolvedTitle[j].title
                            model.cnnA = resolvedTitle[j].cnn
                            model.cdepartmentA = resolvedTitle[j].cdepartment
                            model.startTimeA = resolvedTitle[j].startTime
                            model.endTimeA = resolvedTitle[j].endTime
                        }
                        if (roomRows!![0]
                                .orderList!![j].status == 1 && (hourInMinutes >= resStartMin[j] && hourInMinutes < resEndMin[j])
                        ) {
                            model.isStatusTwoA = true
                            model.typeA = 2
                            model.titleA = resolvedTitle[j].title
                            model.cnnA = resolvedTitle[j].cnn
                            model.cdepartmentA = resolvedTitle[j].cdepartment
                            model.startTimeA = resolvedTitle[j].startTime
                            model.endTimeA = resolvedTitle[j].endTime
                        }
                    } else {
                        if (hourInMinutes >= resStartMin[j] && hourInMinutes < resEndMin[j]) {
                            model.typeA = 2
                            model.titleA = resolvedTitle[j].title
                            model.cnnA = resolvedTitle[j].cnn
                            model.cdepartmentA = resolvedTitle[j].cdepartment
                            model.startTimeA = resolvedTitle[j].startTime
                            model.endTimeA = resolvedTitle[j].endTime
                            if (roomRows!![0]
                                    .orderList!![j].status == 1 && hourInMinutes < resEndMin[j] && hourInMinutes >= resStartMin[j]
                            ) {
                                model.isStatusTwoA = true
                            }
                        }
                    }
                    j++
                }
            }

            // 重复上面的逻辑 -- 判断第2段
            run {
                // Same rules as cell A, applied at hourInMinutes + 15. The C and D blocks below
                // use +30 and +45. Each block writes its own suffixed fields (B, C, D), which the
                // adapter reads for that cell's image.
                var j = 0
                while (j < resStartMin.size) {
                    if (endTime!!
                            .toLong() == DateUtil.getBookingSlots().get(0)
                            .split(":").toTypedArray().get(3).toLong()
                        && currentTotalMinutes > hourInMinutes + 15
                    ) {
                        if (roomRows!![0]
                                .orderList!![j].status == 2 && hourInMinutes + 15 < resEndMin[j] && hourInMinutes + 15 >= resStartMin[j]
                        ) {
                            model.isStatusB = true
                            model.typeB = 1
                            model.titleB = resolvedTitle[j].title
                            model.cnnB = resolvedTitle[j].cnn
                            model.cdepartmentB = resolvedTitle[j].cdepartment
                            model.startTimeB = resolvedTitle[j].startTime
                            model.endTimeB = resolvedTitle[j].endTime
                        }
                        if (roomRows!![0]
                                .orderList!![j].status == 1 && (hourInMinutes + 15 >= resStartMin[j] && hourInMinutes + 15 < resEndMin[j])
                        ) {
                            model.isStatusTwoB = true
                            model.typeB = 2
                            model.titleB = resolvedTitle[j].title
                            model.cnnB = resolvedTitle[j].cnn
                            model.cdepartmentB = resolvedTitle[j].cdepartment
                            model.startTimeB = resolvedTitle[j].startTime
                            model.endTimeB = resolvedTitle[j].endTime
                        }
                    } else {
                        if (hourInMinutes + 15 >= resStartMin[j] && hourInMinutes + 15 < resEndMin[j]) {
                            model.typeB = 2
                            model.titleB = resolvedTitle[j].title
                            model.cnnB = resolvedTitle[j].cnn
                            model.cdepartmentB = resolvedTitle[j].cdepartment
                            model.startTimeB = resolvedTitle[j].startTime
                            model.endTimeB = resolvedTitle[j].endTime
                            if (roomRows!![0]
                                    .orderList!![j].status == 1 && hourInMinutes + 15 < resEndMin[j] && hourInMinutes + 15 >= resStartMin[j]
                            ) {
                                model.isStatusTwoB = true
                            }
                        }
                    }
                    j++
                }
            }

            // 重复上面的逻辑 -- 判断第3段
            run {
                var j = 0
                while (j < resStartMin.size) {
                    if (endTime!!
                            .toLong() == DateUtil.getBookingSlots().get(0)
                            .split(":").toTypedArray().get(3).toLong()
                        && currentTotalMinutes > hourInMinutes + 30
                    ) {
                        if (roomRows!![0]
                                .orderList!![j].status == 2 && hourInMinutes + 30 < resEndMin[j] && hourInMinutes + 30 >= resStartMin[j]
                        ) {
                            model.isStatusC = true
                            model.typeC = 1
                            model.titleC = resolvedTitle[j].title
                            model.cnnC = resolvedTitle[j].cnn
                            model.cdepartmentC = resolvedTitle[j].cdepartment
                            model.startTimeC = resolvedTitle[j].startTime
                            model.endTimeC = resolvedTitle[j].endTime
                        }
                        if (roomRows!![0]
                                .orderList!![j].status == 1 && (hourInMinutes + 30 >= resStartMin[j] && hourInMinutes + 30 < resEndMin[j])
                        ) {
                            model.isStatusTwoC = true
                            model.typeC = 2
                            model.titleC = resolvedTitle[j].title
                            model.cnnC = resolvedTitle[j].cnn
                            model.cdepartmentC = resolvedTitle[j].cdepartment
                            model.startTimeC = resolvedTitle[j].startTime
                            model.endTimeC = resolvedTitle[j].endTime
                        }
                    } else {
                        if (hourInMinutes + 30 >= resStartMin[j] && hourInMinutes + 30 < resEndMin[j]) {
                            model.typeC = 2
                            model.titleC = resolvedTitle[j].title
                            model.cnnC = resolvedTitle[j].cnn
                            model.cdepartmentC = resolvedTitle[j].cdepartment
                            model.startTimeC = resolvedTitle[j].startTime
                            model.endTimeC = resolvedTitle[j].endTime
                            if (roomRows!![0]
                                    .orderList!![j].status == 1 && hourInMinutes + 30 < resEndMin[j] && hourInMinutes + 30 >= resStartMin[j]
                            ) {
                                model.isStatusTwoC = true
                            }
                        }
                    }
                    j++
                }
            }


            // 重复上面的逻辑 -- 判断第4段
            var j = 0
            while (j < resStartMin.size) {
                if (endTime!!
                        .toLong() == DateUtil.getBookingSlots().get(0)
                        .split(":").toTypedArray().get(3).toLong()
                    && currentTotalMinutes > hourInMinutes + 45
                ) {
                    if (roomRows!![0]
                            .orderList!![j].status == 2 && hourInMinutes + 45 < resEndMin[j] && hourInMinutes + 45 >= resStartMin[j]
                    ) {
                        model.isStatusD = true
                        model.typeD = 1
                        model.titleD = resolvedTitle[j].title
                        model.cnnD = resolvedTitle[j].cnn
                        model.cdepartmentD = resolvedTitle[j].cdepartment
                        model.startTimeD = resolvedTitle[j].startTime
                        model.endTimeD = resolvedTitle[j].endTime
                    }
                    if (roomRows!![0]
                            .orderList!![j].status == 1 && (hourInMinutes + 45 >= resStartMin[j] && hourInMinutes + 45 < resEndMin[j])
                    ) {
                        model.isStatusTwoD = true
                        model.typeD = 2
                        model.titleD = resolvedTitle[j].title
                        model.cnnD = resolvedTitle[j].cnn
                        model.cdepartmentD = resolvedTitle[j].cdepartment
                        model.startTimeD = resolvedTitle[j].startTime
                        model.endTimeD = resolvedTitle[j].endTime
                    }
                } else {
                    if (hourInMinutes + 45 >= resStartMin[j] && hourInMinutes + 45 < resEndMin[j]) {
                        model.typeD = 2
                        model.titleD = resolvedTitle[j].title
                        model.cnnD = resolvedTitle[j].cnn
                        model.cdepartmentD = resolvedTitle[j].cdepartment
                        model.startTimeD = resolvedTitle[j].startTime
                        model.endTimeD = resolvedTitle[j].endTime
                        if (roomRows!![0]
                                .orderList!![j].status == 1 && hourInMinutes + 45 < resEndMin[j] && hourInMinutes + 45 >= resStartMin[j]
                        ) {
                            model.isStatusTwoD = true
                        }
                    }
                }
                j++
            }
        }
        // Every cell is rebuilt from scratch, so a reload also wipes any selected (type 4) cells.
        // This matches updateDayTabs clearing selectedSlots before the load.
        adapter.setData(meetingBeans)
    }

    /**
     * Turns the first and last selected slot indices into a clock range and writes both ends into
     * SharedState.reserveRoomRequest. A slot index is row * 4 + k, with k = 1..4 for the
     * :00, :15, :30 and :45 quarters of hour row + 9, so a multiple of 4 belongs to the row
     * before. The start is the beginning of the first quarter and the end is the end of the last
     * one: showTimeRange(5, 8) gives 10:00-11:00, and showTimeRange(4, 4) gives 9:45-10:00.
     */
    private fun showTimeRange(start: Int, end: Int) {
        var startTime = ""
        var endTime = ""
        val remainder = start % 4
        if (remainder == 1) {
            startTime = (start / 4 + 9).toString() + ":00"
        } else if (remainder == 2) {
            startTime = (start / 4 + 9).toString() + ":15"
        } else if (remainder == 3) {
            startTime = (start / 4 + 9).toString() + ":30"
        } else if (remainder == 0) {
            startTime = (start / 4 + 8).toString() + ":45"
        }

        val remainder1 = end % 4
        if (remainder1 == 1) {
            endTime = (end / 4 + 9).toString() + ":15"
        } else if (remainder1 == 2) {
            endTime = (end / 4 + 9).toString() + ":30"
        } else if (remainder1 == 3) {
            endTime = (end / 4 + 9).toString() + ":45"
        } else if (remainder1 == 0) {
            endTime = (end / 4 + 9).toString() + ":00"
        }

        // The label prefix reads today, tomorrow or the day after for tabs 1-3. For a picked date
        // it reuses dateTV's MM-dd text instead. Hours are not zero-padded, so a range reads like
        // 9:45-10:00.
        if (dayType == 1) {
            this@ReserveMeetingAct.timeTV?.text = "今天$startTime-$endTime"
        } else if (dayType == 2) {
            this@ReserveMeetingAct.timeTV?.text = "明天$startTime-$endTime"
        } else if (dayType == 3) {
            this@ReserveMeetingAct.timeTV?.text = "后天$startTime-$endTime"
        } else if (dayType == 4) {
            this@ReserveMeetingAct.timeTV?.text = this@ReserveMeetingAct.dateTV?.text.toString() + " " + startTime + "-" + endTime
        }
        // For tabs 1-3, each hour and minute pair becomes a timestamp through
        // DateUtil.getSlotTimestamp, with dayType - 1 (0, 1 or 2) as its first argument. For a
        // picked date, the pair goes through DateUtil.getDateTimestamp together with selectedDate.
        // In this class the request's time range is written only here, so the reserve button
        // relies on this method having run for the current selection.
        if (dayType != 4) {
            SharedState.reserveRoomRequest.startTime = DateUtil.getSlotTimestamp(
                dayType - 1,
                startTime.split(":").toTypedArray().get(0),
                startTime.split(":").toTypedArray().get(1)
            )
            SharedState.reserveRoomRequest.endTime = DateUtil.getSlotTimestamp(
                dayType - 1,
                endTime.split(":").toTypedArray().get(0),
                endTime.split(":").toTypedArray().get(1)
            )
        } else {
            SharedState.reserveRoomRequest.startTime = DateUtil.getDateTimestamp(
                selectedDate,
                startTime.split(":").toTypedArray().get(0),
                startTime.split(":").toTypedArray().get(1)
            )
            SharedState.reserveRoomRequest.endTime = DateUtil.getDateTimestamp(
                selectedDate,
                endTime.split(":").toTypedArray().get(0),
                endTime.split(":").toTypedArray().get(1)
            )
        }
    }

    /**
     * Shrinks the selection when a cell inside it is tapped. Every slot from index up to the
     * current maximum goes back to free (type 3), and the range then ends at index - 1. Tapping
     * the first selected slot clears the whole selection and the time label. Example: with {5, 8}
     * selected (10:00-11:00), a tap on 6 frees 6, 7 and 8, leaves {5, 5} and shows 10:00-10:15.
     */
    fun onSlotClick(index: Int) {
        selectedSlots.add(index)
        val min = Collections.min(this@ReserveMeetingAct.selectedSlots)
        val max = Collections.max(this@ReserveMeetingAct.selectedSlots)
        // index was just added, so max >= index and count is never negative. The loop visits index
        // through max inclusive.
        val count = max - index
        var offset = 0
        while (offset <= count) {
            val slot = index + offset
            val row = slot / 4
            val remainder = slot % 4
            if (remainder == 1) {
                this@ReserveMeetingAct.meetingBeans[row].typeA = 3
            } else if (remainder == 2) {
                this@ReserveMeetingAct.meetingBeans[row].typeB = 3
            } else if (remainder == 3) {
                this@ReserveMeetingAct.meetingBeans[row].typeC = 3
            } else if (remainder == 0) {
                // Slot 4k is cell D of row k - 1. For example, slot 8 is 10:45 in row 1, which is
                // hour 10.
                this@ReserveMeetingAct.meetingBeans[row - 1].typeD = 3
            }
            if (offset == count) {
                break
            }
            offset++
        }
        if (index == min) {
            this@ReserveMeetingAct.selectedSlots.clear()
            this@ReserveMeetingAct.timeTV?.text = ""
        } else {
            // On this Int list, remove takes a value, not a position, so one occurrence of index
            // and one of max are dropped. Adding index - 1 makes the previous slot the new
            // maximum.
            this@ReserveMeetingAct.selectedSlots.remove(index)
            this@ReserveMeetingAct.selectedSlots.remove(max)
            this@ReserveMeetingAct.selectedSlots.add(index - 1)
            this@ReserveMeetingAct.showTimeRange(Collections.min(this@ReserveMeetingAct.selectedSlots), Collections.max(this@ReserveMeetingAct.selectedSlots))
        }
        // conflictSlots is emptied before the redraw. The binds triggered by notifyDataSetChanged
        // then rebuild it from the current cell states instead of appending to stale entries.
        this@ReserveMeetingAct.conflictSlots.clear()
        this@ReserveMeetingAct.adapter.notifyDataSetChanged()
    }

    /**
     * Extends the selection to cover everything from the smallest to the largest tapped slot and
     * marks it selected (type 4), unless a booked slot lies inside that span. A booked slot i
     * blocks the range when min + 1 <= i < max. In that case a toast says the time cannot be
     * chosen and the tapped value is taken back out. Example: with {5} selected and conflict 7,
     * tapping 9 gives min 5 and max 9; 7 lies in 6..8, so the tap is rejected. A conflict equal to
     * min or max does not trip this check.
     */
    fun onRangeClick(index: Int) {
        selectedSlots.add(index)
        val min = Collections.min(this@ReserveMeetingAct.selectedSlots)
        val max = Collections.max(this@ReserveMeetingAct.selectedSlots)
        if (this@ReserveMeetingAct.selectedSlots.size != 0 && this@ReserveMeetingAct.conflictSlots.size != 0) {
            for (n in this@ReserveMeetingAct.conflictSlots.indices) {
                val i = this@ReserveMeetingAct.conflictSlots[n]
                if (min + 1 <= i && max > i) {
                    val toast = Toast.makeText(this@ReserveMeetingAct, "该段时间不可选", Toast.LENGTH_SHORT)
                    toast.show()
                    this@ReserveMeetingAct.selectedSlots.remove(index)
                    return
                }
            }
        }
        var offset = 0
        while (offset <= max - min) {
            val slot = min + offset
            val row = slot / 4
            val remainder = slot % 4
            if (remainder == 1) {
                this@ReserveMeetingAct.meetingBeans[row].typeA = 4
            } else if (remainder == 2) {
                this@ReserveMeetingAct.meetingBeans[row].typeB = 4
            } else if (remainder == 3) {
                this@ReserveMeetingAct.meetingBeans[row].typeC = 4
            } else if (remainder == 0) {
                this@ReserveMeetingAct.meetingBeans[row - 1].typeD = 4
            }
            if (offset == max - min) {
                break
            }
            offset++
        }
        this@ReserveMeetingAct.conflictSlots.clear()
        this@ReserveMeetingAct.adapter.notifyDataSetChanged()
        // Writes both the label and the request timestamps for the span from min to max.
        this@ReserveMeetingAct.showTimeRange(min, max)
    }

    /**
     * Shows a two-button dialog built from the given name, title and time range, with nunbel added
     * in brackets when it is non-empty. content is passed as the dialog's second text. An endTime
     * of exactly 20:59 is displayed as 21:00. Both buttons are wired to DismissDialog.
     */
    fun showReserveTips(startTime: String?, endTime: String?, name: String?, nunbel: String?, title: String?, content: String) {
        val tips: String = if (endTime == "20:59") {
            val builderA: StringBuffer = StringBuffer()
            builderA.append(startTime)
            builderA.append("-")
            builderA.append("21:00")
            if (nunbel == null || nunbel.isEmpty()) {
                "预定人：$name\n\n会议主题：$title\n\n预定时间：$builderA"
            } else {
                "预定人：" + name + "(" + nunbel + ")\n\n会议主题：" + title + "\n\n预定时间：" + builderA
            }
        } else {
            val builderB: StringBuffer = StringBuffer()
            builderB.append(startTime)
            builderB.append("-")
            builderB.append(endTime)
            if (nunbel == null || nunbel.isEmpty()) {
                "预定人：$name\n\n会议主题：$title\n\n预定时间：$builderB"
            } else {
                "预定人：" + name + "(" + nunbel + ")\n\n会议主题：" + title + "\n\n预定时间：" + builderB
            }
        }
        val dialog = showCustomTwoDialog(this, tips, content, "", "我知道了")
        dialog.setCancelListener(DismissDialog)
        dialog.setSureListener(DismissDialog)
    }

    /**
     * Finds the views, creates the presenters and listeners, and seeds the participant list. It
     * then calls updateDayTabs with the day type from SharedState.meetingRequest to start the
     * first room load. The presenters, hours and tab drawables are all set up before that call, so
     * its reply finds everything it touches.
     */
    override fun initView(savedInstanceState: Bundle?) {
        roomLayout = findViewById(R.id.meeting_service_layout)
        papersonnelView = findViewById(R.id.rvPaperson)
        titleTV = findViewById(R.id.root)
        locationTV = findViewById(R.id.pop_service_equipment)
        capacityTV = findViewById(R.id.capacity_tv)
        supportLevelTV = findViewById(R.id.support_level_tv)
        equipmentTV = findViewById(R.id.equipment_tv)
        dateTV = findViewById(R.id.psl_list)
        slot1TV = findViewById(R.id.tv_time_rlt_pm)
        slot2TV = findViewById(R.id.tv_time_rlt_am)
        slot3TV = findViewById(R.id.tv_time_rlt_full_day)
        timeTV = findViewById(R.id.time_tv)
        roomNameTV = findViewById(R.id.room_name_tv)
        meetLevelTV = findViewById(R.id.meetLevelTV)
        papNumTV = findViewById(R.id.papNumTV)
        layoutLocation = findViewById(R.id.layout_location)
        locationImg = findViewById(R.id.location_img)
        btReserve = findViewById(R.id.bt_reserve)
        themTV = findViewById(R.id.themTV)
        themNumTV = findViewById(R.id.themNumTV)
        contentTV = findViewById(R.id.contentTV)
        contentNumTV = findViewById(R.id.contentNumTV)

        // The location image is sized from the screen width minus 80, at a 10:6 aspect ratio. For
        // example, a width of 1080 gives 1000 x 600.
        val displayW = FilePathResult.getScreenWidth(this@ReserveMeetingAct)
        val layoutParams = locationImg.getLayoutParams()
        val imgW = displayW - 80
        layoutParams.width = imgW
        layoutParams.height = (imgW * 6 / 10)
        locationImg.setLayoutParams(layoutParams)

        // Each presenter is constructed with this activity in both argument positions. The
        // listener callbacks further down are where their replies arrive.
        meetingRoomImp = MeetingRoomPresenter(this, this)
        userBookImp = BookPresenter(this, this)

        reserveImp = ReserveMeetingRoomPresenter(this, this)
        // Checks, in this order, a non-empty title (its hint becomes the message), a selected time
        // range, at least one participant and a chosen service level, and stops with a toast at
        // the first failure. On success it copies participants, title and content into
        // SharedState.reserveRoomRequest, whose time range showTimeRange has already set, and
        // submits it. The reply arrives in onMeetingDetailUpdated, which also dismisses the
        // loading indicator. roomId is copied before the checks, so it is written even when one of
        // them fails.
        setDebouncedClick(btReserve) {
            SharedState.reserveRoomRequest.roomId = roomId
            if (themTV.text.toString().isEmpty()) {
                val toast = Toast.makeText(this@ReserveMeetingAct, themTV.hint, Toast.LENGTH_SHORT)
                toast.show()
                return@setDebouncedClick
            }
            // The time label doubles as the selection flag: showTimeRange fills it, and
            // updateDayTabs or clearing the selection empties it.
            if (timeTV?.text.toString().isEmpty()) {
                val toast = Toast.makeText(this@ReserveMeetingAct, "请选择预约时间段", Toast.LENGTH_SHORT)
                toast.show()
                return@setDebouncedClick
            }
            // initView seeds this list with the current user, so it is empty only if entries were
            // removed afterwards.
            if (SharedState.actorRequests == null || SharedState.actorRequests.size == 0) {
                val toast = Toast.makeText(this@ReserveMeetingAct, "请添加参会人员", Toast.LENGTH_SHORT)
                toast.show()
                return@setDebouncedClick
            }

            // onDestroy resets level to null, so each visit to this screen needs a level chosen
            // again.
            if (SharedState.reserveRoomRequest.level == null || SharedState.reserveRoomRequest.level!!.isEmpty()) {
                val toast = Toast.makeText(this@ReserveMeetingAct, "请选择会议服务", Toast.LENGTH_SHORT)
                toast.show()
                return@setDebouncedClick
            }
            SharedState.reserveRoomRequest.actor = SharedState.actorRequests
            SharedState.reserveRoomRequest.title = this@ReserveMeetingAct.themTV.text.toString()
            SharedState.reserveRoomRequest.content = this@ReserveMeetingAct.contentTV.text.toString()
            reserveImp?.load(SharedState.reserveRoomRequest)
            showLoading(this)
        }
        // Each field shows a live character count that is hidden while the field is empty. The
        // limits 100 and 30 appear only as label text; these watchers do not enforce them.
        contentTV.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.isEmpty()) {
                    contentNumTV.visibility = View.GONE
                } else {
                    contentNumTV.visibility = View.VISIBLE
                }
                contentNumTV.text = "(" + editable.toString().length + "/100)"
            }
        })

        themTV.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.isEmpty()) {
                    themNumTV.visibility = View.GONE
                } else {
                    themNumTV.visibility = View.VISIBLE
                }
                themNumTV.text = "(" + editable.toString().length + "/30)"
            }
        })

        // Create layout managers
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        // The timetable scrolls horizontally, one item per hour row.
        findViewById<RecyclerView>(R.id.recylerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recylerView).adapter = adapter
        // hours is filled here, before updateDayTabs below starts the first load, so refreshSlots
        // always sees twelve rows.
        for (i in 9..20) {
            hours.add(i)
        }

        // Create layout managers
        val layoutManagerPerson = LinearLayoutManager(this)
        layoutManagerPerson.setOrientation(LinearLayoutManager.HORIZONTAL)
        papersonnelView?.layoutManager = layoutManagerPerson
        papersonnelView?.adapter = papAdapter
        // Placeholder actor with inside = "2", which PapersonnelAdapter draws as the add button
        // only. It is shown while SharedState.actorRequests is empty.
        val actorRequest = ActorRequest()
        actorRequest.inside = "2"
        insideActors.add(actorRequest)
        // The shared participant list is reset each time this screen is created. It is then seeded
        // with the current user from AppUtils and IDaasManager as an inside participant (inside =
        // "1"), so that user is the first entry.
        SharedState.actorRequests.clear()
        val insideActor = ActorRequest()
        insideActor.inside = "1"
        insideActor.iamUserId = AppUtils.getUserId()
        insideActor.name = IDaasManager.instance.user.realname
        insideActor.employeenum = IDaasManager.instance.user.employeenum

        SharedState.actorRequests.add(insideActor)

        datePicker = DatePickerDialog()
        datePicker?.setDialogTitle("自定义时间")

        selectedDrawable = getResources().getDrawable(R.drawable.tab_line_selected)
        normalDrawable = getResources().getDrawable(R.drawable.tab_line_normal)
        // This call must come after the two drawables are loaded, since updateDayTabs puts them on
        // the tabs. The first load uses the day type and times read from SharedState.meetingRequest
        // when the fields were initialised.
        updateDayTabs(SharedState.meetingRequest.getType())
        // Switches to a picked date. The query window comes from DateUtil.getBusinessHoursRange
        // split on ':', with field 0 as the start and field 1 as the end, and updateDayTabs(4)
        // then reloads the room.
        datePicker!!.setOnDateSelectedListener { year, monthOfYear, dayOfMonth ->
            dayType = 4
            // updateDayTabs(4), called below, overwrites this value with the yyyy-MM-dd form of
            // the new startTime. That later value is the one showTimeRange uses.
            selectedDate = year.toString() + "-" + monthOfYear + "-" + dayOfMonth + "-"
            startTime = DateUtil.getBusinessHoursRange(year, monthOfYear, dayOfMonth)?.split(":")?.get(0)
            endTime = DateUtil.getBusinessHoursRange(year, monthOfYear, dayOfMonth)?.split(":")?.get(1)
            updateDayTabs(4)
        }

        // Opens the service selection screen with this room's supportLevel. When the user returns,
        // onResume shows whatever SharedState.reserveRoomRequest.level then holds.
        roomLayout?.let {
            setDebouncedClick(it) {
                startActivity<MeetingServiceAct>("supportLevel" to this@ReserveMeetingAct.supportLevel)
            }
        }
        dateTV?.let {
            setDebouncedClick(it) {
                datePicker?.show(fragmentManager, "")
            }
        }

        // Each of the three tabs takes its window from one DateUtil.getBookingSlots() entry (0, 1
        // or 2), using fields 2 and 3 after splitting on ':' as start and end. refreshSlots
        // compares endTime with entry 0's field 3 to tell earlier days, the first tab's day and
        // later days apart.
        slot1TV?.let {
            setDebouncedClick(it) {
                dayType = 1
                startTime = DateUtil.getBookingSlots()?.get(0)?.split(":")?.get(2)
                endTime = DateUtil.getBookingSlots()?.get(0)?.split(":")?.get(3)
                updateDayTabs(1)
            }
        }

        slot2TV?.let {
            setDebouncedClick(it) {
                dayType = 2
                startTime = DateUtil.getBookingSlots()?.get(1)?.split(":")?.get(2)
                endTime = DateUtil.getBookingSlots()?.get(1)?.split(":")?.get(3)
                updateDayTabs(2)
            }
        }

        slot3TV?.let {
            setDebouncedClick(it) {
                dayType = 3
                startTime = DateUtil.getBookingSlots()?.get(2)?.split(":")?.get(2)
                endTime = DateUtil.getBookingSlots()?.get(2)?.split(":")?.get(3)
                updateDayTabs(3)
            }
        }

        // Toggles the location picture panel and swaps the arrow icon to collapse or expand.
        locationTV?.let {
            setDebouncedClick(it) {
                if (layoutLocation.visibility == View.GONE) {
                    layoutLocation.visibility = View.VISIBLE
                    locationTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_collapse), null)
                } else {
                    layoutLocation.visibility = View.GONE
                    locationTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_expand), null)
                }
            }
        }
    }

    /**
     * On code 200 this replaces roomRows with the reply and fills the header from the first row:
     * title bar, room name with the name part coloured, location, capacity, service level,
     * equipment and picture. It then rebuilds the timetable. Loading is dismissed for every reply;
     * a null or non-200 reply leaves the previous rows and timetable untouched. An empty rows list
     * makes get(0) throw.
     */
    override fun onMeetingRoomLoaded(bean: MeetingRoomBean?, info: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                this@ReserveMeetingAct.roomRows?.clear()
                this@ReserveMeetingAct.roomRows?.addAll(bean.data.rows)
                setTitleBar(true, this@ReserveMeetingAct.roomRows!!.get(0).name + "会议室")
                this@ReserveMeetingAct.supportLevel = this@ReserveMeetingAct.roomRows!!.get(0).supportLevel

                val nameSpan = SpannableString(this@ReserveMeetingAct.roomRows!!.get(0).name + "会议室")

                // The span range comes from a case-insensitive search for the name in the title.
                // The title begins with the name, so the search finds it at 0 and the span covers
                // exactly the name.
                val lowerTitle = (this@ReserveMeetingAct.roomRows!!.get(0).name + "会议室").toLowerCase()
                val lowerName = this@ReserveMeetingAct.roomRows!!.get(0).name.toLowerCase()
                nameSpan.setSpan(ForegroundColorSpan(this@ReserveMeetingAct.getResources().getColor(R.color.room_name_highlight)), lowerTitle.indexOf(lowerName), lowerTitle.indexOf(lowerName) + this@ReserveMeetingAct.roomRows!!.get(0).name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // A room without a picture gets a non-clickable location label with no arrow. The
                // picture request below is made either way.
                if (this@ReserveMeetingAct.roomRows!!.get(0).pic == null || this@ReserveMeetingAct.roomRows!!.get(0).pic.isEmpty()) {
                    locationTV?.isClickable = false
                    locationTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                // The image address is the base_url preference followed by the row's pic path.
                val pic = AppUtils.getPreference("base_url", "https://app.example") as String + this@ReserveMeetingAct.roomRows!!.get(0).pic
                loadPic(this, pic, locationImg, R.drawable.location_placeholder)

                titleTV?.text = this@ReserveMeetingAct.roomRows!!.get(0).name + "会议室"
                roomNameTV?.text = nameSpan
                locationTV?.text = "位置：" + this@ReserveMeetingAct.roomRows!!.get(0).building + this@ReserveMeetingAct.roomRows!!.get(0).floor + "F"
                capacityTV?.text = "容量：" + this@ReserveMeetingAct.roomRows!!.get(0).seat + "人以下"
                SharedState.version = this@ReserveMeetingAct.roomRows!!.get(0).seat
                supportLevelTV?.text = "可服务会议等级：" + this@ReserveMeetingAct.roomRows!!.get(0).supportLevel + "级会议"

                // Each equipment flag equal to 1 appends its name followed by the 、 separator, and
                // the trailing separator is cut off. A room with only mic and tv gives 麦克风、电视; a
                // room with no flags gives 设备：无.
                val equip = StringBuffer()
                equip.append("")
                if (this@ReserveMeetingAct.roomRows!!.get(0).mic == 1) {
                    equip.append("麦克风、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).board == 1) {
                    equip.append("白板、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).projector == 1) {
                    equip.append("投影仪、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).tv == 1) {
                    equip.append("电视、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).telephone == 1) {
                    equip.append("电话、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).sound == 1) {
                    equip.append("音响、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).computer == 1) {
                    equip.append("电脑、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).sofa == 1) {
                    equip.append("沙发、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).locker == 1) {
                    equip.append("储物柜、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).microwaves == 1) {
                    equip.append("微波炉、")
                }
                if (this@ReserveMeetingAct.roomRows!!.get(0).ashtray == 1) {
                    equip.append("烟灰缸、")
                }
                if (equip.isEmpty()) {
                    equipmentTV?.setText("设备：无")
                } else {
                    equipmentTV?.setText("设备：" + equip.substring(0, equip.length - 1))
                }

                // The timetable is rebuilt only after roomRows holds the new reply, because
                // refreshSlots reads the bookings from roomRows[0].
                refreshSlots()
            }
        }
        dismissLoading(this)
    }

    /**
     * SharedState.bookRows is replaced only on code 200; other responses keep the previous rows.
     */
    override fun onBookLoaded(bean: BookBean?, info: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                SharedState.bookRows.clear()
                SharedState.bookRows.addAll(bean.data.rows)
            }
        }
    }

    /**
     * Only hides the loading indicator. Rows, timetable and selection keep their previous state,
     * and no message is shown.
     */
    override fun onError(info: ResponseInfo?, e: Exception?) {
        dismissLoading(this)
    }

    /**
     * Resets the shared request state in SharedState so the next booking screen does not inherit
     * the level, participants, organisations or book rows from this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharedState.reserveRoomRequest.level = null
        SharedState.actorRequests.clear()
        SharedState.orgRequests.clear()
        SharedState.bookRows.clear()
    }

    /**
     * Runs on every return to this screen, so state changed elsewhere is picked up. It requests
     * the user's bookings (the reply comes to onBookLoaded), redraws the participant strip from
     * SharedState.actorRequests and shows the service level. A null level returns early, and
     * values other than A to D leave the label unchanged.
     */
    override fun onResume() {
        super.onResume()

        // 获取用户预约信息
        userBookImp.loadBook("1", "999", "0", null, null)

        // SharedState.actorRequests is re-read on every resume, so participants chosen while
        // another screen was in front show up here. With none, the placeholder list is shown and
        // the count reads 0.
        val actors = SharedState.actorRequests
        if (actors!!.size > 0) {
            papAdapter.setData(actors)
            // Scrolls to the last participant, which is where the add icon is drawn.
            this@ReserveMeetingAct.papersonnelView?.scrollToPosition(actors.size - 1)
            papNumTV.text = "参会人（" + actors.size + "）"
        } else {
            papAdapter.setData(insideActors)
            papNumTV.text = "参会人（0）"
        }

        if (SharedState.reserveRoomRequest.level == null) {
            return
        }
        if (SharedState.reserveRoomRequest.level.equals("A")) {
            meetLevelTV.text = "A级会议"
        } else if (SharedState.reserveRoomRequest.level.equals("B")) {
            meetLevelTV.text = "B级会议"
        } else if (SharedState.reserveRoomRequest.level.equals("C")) {
            meetLevelTV.text = "C级会议"
        } else if (SharedState.reserveRoomRequest.level.equals("D")) {
            meetLevelTV.text = "D级会议"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.reserve_meeting_act
    }

    /**
     * Reply to the reservation sent by the reserve button. Loading is dismissed first, for every
     * reply. On code 200 the shared participant and organisation lists and the request's levelA
     * and ready fields are reset and the screen closes; onDestroy then also clears level and
     * bookRows. On any other code the server's msg is shown as a toast and the form stays as it
     * was. A null bean only dismisses loading.
     */
    override fun onMeetingDetailUpdated(bean: MeetingDetailBean?, info: ResponseInfo?) {
        dismissLoading(this)
        if (bean != null) {
            if (bean.code == 200) {
                showToast("预约成功")
                SharedState.actorRequests.clear()
                SharedState.orgRequests.clear()
                SharedState.reserveRoomRequest.levelA = null
                SharedState.reserveRoomRequest.ready = null
                this.finish()
            } else {
                val toast = Toast.makeText(this@ReserveMeetingAct, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Created on first use, which is initView attaching it to the timetable RecyclerView.
     */
    private val adapter: MessageCenterNextAdapter by lazy { MessageCenterNextAdapter() }

    /**
     * Binds one hour row: four images chosen by each cell's state, plus a click handler per cell
     * that receives the row model and position. A state value outside 1-4 leaves that image as the
     * recycled view had it.
     */
    inner class MessageCenterNextAdapter : BaseRvAdapter<MeetingBean> {

        constructor() : super(this@ReserveMeetingAct, R.layout.meeting_time_item)

        // 时段状态：1 已过去，2 已被预约，3 可选，4 已选中
        override fun convert(viewHolder: BaseRvAdapter.BaseViewHolder, bean: MeetingBean, position: Int) {
            // Each bind of a booked quarter (type 2) adds its slot index, position * 4 + 1..4, to
            // conflictSlots, the list onRangeClick checks. A row bound twice adds its indices
            // twice, which only repeats the same check.
            val slotOneIV = viewHolder.getView(R.id.slot_a_iv) as ImageView
            val slotTwoIV = viewHolder.getView(R.id.slot_b_iv) as ImageView
            val slotThreeIV = viewHolder.getView(R.id.slot_c_iv) as ImageView
            val slotFourIV = viewHolder.getView(R.id.slot_d_iv) as ImageView

            // position maps straight to the hour (0 gives 9:00), matching hours, which starts at
            // 9.
            viewHolder.setText(R.id.hour_tv, (position + 9).toString() + ":00")

            // A past cell uses the past-booked image when refreshSlots placed a status-2 booking
            // on it. A booked cell uses the highlighted image when the booking's status is 1.
            if (bean.typeA == 1) {
                if (bean.isStatusA) {
                    slotOneIV.setImageResource(R.mipmap.slot_past_booked)
                } else {
                    slotOneIV.setImageResource(R.mipmap.slot_past)
                }
            } else if (bean.typeA == 2) {
                if (bean.isStatusTwoA) {
                    slotOneIV.setImageResource(R.drawable.slot_booked_highlight)
                } else {
                    slotOneIV.setImageResource(R.drawable.slot_booked)
                }
                this@ReserveMeetingAct.conflictSlots.add(position * 4 + 1)
            } else if (bean.typeA == 3) {
                slotOneIV.setImageResource(R.drawable.slot_free)
            } else if (bean.typeA == 4) {
                slotOneIV.setImageResource(R.drawable.slot_selected)
            }

            if (bean.typeB == 1) {
                if (bean.isStatusB) {
                    slotTwoIV.setImageResource(R.mipmap.slot_past_booked)
                } else {
                    slotTwoIV.setImageResource(R.mipmap.slot_past)
                }
            } else if (bean.typeB == 2) {
                if (bean.isStatusTwoB) {
                    slotTwoIV.setImageResource(R.drawable.slot_booked_highlight)
                } else {
                    slotTwoIV.setImageResource(R.drawable.slot_booked)
                }
                this@ReserveMeetingAct.conflictSlots.add(position * 4 + 2)
            } else if (bean.typeB == 3) {
                slotTwoIV.setImageResource(R.drawable.slot_free)
            } else if (bean.typeB == 4) {
                slotTwoIV.setImageResource(R.drawable.slot_selected)
            }

            if (bean.typeC == 1) {
                if (bean.isStatusC) {
                    slotThreeIV.setImageResource(R.mipmap.slot_past_booked)
                } else {
                    slotThreeIV.setImageResource(R.mipmap.slot_past)
                }
            } else if (bean.typeC == 2) {
                if (bean.isStatusTwoC) {
                    slotThreeIV.setImageResource(R.drawable.slot_booked_highlight)
                } else {
                    slotThreeIV.setImageResource(R.drawable.slot_booked)
                }
                this@ReserveMeetingAct.conflictSlots.add(position * 4 + 3)
            } else if (bean.typeC == 3) {
                slotThreeIV.setImageResource(R.drawable.slot_free)
            } else if (bean.typeC == 4) {
                slotThreeIV.setImageResource(R.drawable.slot_selected)
            }

            if (bean.typeD == 1) {
                if (bean.isStatusD) {
                    slotFourIV.setImageResource(R.mipmap.slot_past_booked)
                } else {
                    slotFourIV.setImageResource(R.mipmap.slot_past)
                }
            } else if (bean.typeD == 2) {
                if (bean.isStatusTwoD) {
                    slotFourIV.setImageResource(R.drawable.slot_booked_highlight)
                } else {
                    slotFourIV.setImageResource(R.drawable.slot_booked)
                }
                this@ReserveMeetingAct.conflictSlots.add(position * 4 + 4)
            } else if (bean.typeD == 3) {
                slotFourIV.setImageResource(R.drawable.slot_free)
            } else if (bean.typeD == 4) {
                slotFourIV.setImageResource(R.drawable.slot_selected)
            }

            // The adapter passed to each handler exposes this screen through its activity
            // property.
            slotOneIV.setDebouncedClick(ReserveSlotAClick(this, bean, position))
            slotTwoIV.setDebouncedClick(ReserveSlotBClick(this, bean, position))
            slotThreeIV.setDebouncedClick(ReserveSlotCClick(this, bean, position))
            slotFourIV.setDebouncedClick(ReserveSlotDClick(this, bean, position))
        }

        val activity: ReserveMeetingAct get() = this@ReserveMeetingAct
    }

    private val papAdapter: PapersonnelAdapter by lazy { PapersonnelAdapter() }

    /**
     * Binds one participant chip. The list it shows is either SharedState.actorRequests or the
     * placeholder list, as chosen in onResume.
     */
    inner class PapersonnelAdapter : BaseRvAdapter<ActorRequest> {
        constructor() : super(this@ReserveMeetingAct, R.layout.papersonnel_item)

        override fun convert(viewHolder: BaseRvAdapter.BaseViewHolder, bean: ActorRequest, position: Int) {
            val nameLay = viewHolder.getView(R.id.pap_name_lay) as RelativeLayout
            val addIV = viewHolder.getView(R.id.addPaperson) as ImageView

            // inside == "2" marks the add-button placeholder. Real participants show their name,
            // and the last entry of SharedState.actorRequests also shows the add icon.
            if (bean.inside == "2") {
                nameLay.visibility = View.GONE
                addIV.visibility = View.VISIBLE
            } else {
                viewHolder.setText(R.id.pap_name_tv, bean.name ?: "")
                // The add icon goes on the chip whose position equals the last index of
                // SharedState.actorRequests. It lands on the last chip only while the adapter's
                // data is that same list.
                if (position != SharedState.actorRequests!!.size - 1) {
                    nameLay.visibility = View.VISIBLE
                    addIV.visibility = View.GONE
                } else {
                    nameLay.visibility = View.VISIBLE
                    addIV.visibility = View.VISIBLE
                }
            }

            // Both listeners are set on every chip, including the placeholder. Its name layout is
            // GONE, so only its add icon can be tapped.
            nameLay.setDebouncedClick(ReservePapersonnelRemoveClick(this, bean))
            addIV.setDebouncedClick(ReservePapersonnelAddClick(this))
        }

        val activity: ReserveMeetingAct get() = this@ReserveMeetingAct
    }
}
