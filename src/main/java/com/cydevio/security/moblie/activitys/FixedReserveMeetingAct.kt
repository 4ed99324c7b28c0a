package com.cydevio.security.moblie.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.loadPic
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showCustomTwoDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showToast
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.DateUtil
import com.ralrinia.wangzai.picker.dialog.DatePickerDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.BookBean
import com.ralrinia.wangzai.frame.bean.MeetingBean
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean
import com.ralrinia.wangzai.frame.bean.MyOrderBean
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BookPresenter
import com.ralrinia.wangzai.presenter.MeetingRoomPresenter
import com.ralrinia.wangzai.presenter.MeetingRoomReservePresenter
import com.ralrinia.wangzai.net.listener.BookListener
import com.ralrinia.wangzai.net.listener.MeetingDetailUpdateListener
import com.ralrinia.wangzai.net.listener.MeetingRoomListener
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale

/**
 * Implements the three presenter listener interfaces, so the presenters built in initData with
 * this activity as their listener report back through the override methods below.
 */
class FixedReserveMeetingAct : BaseActivity(), MeetingRoomListener,
    MeetingDetailUpdateListener,
    BookListener {
    private var titleTV: TextView? = null
    var locationTV: TextView? = null
    private var capacityTV: TextView? = null
    private var levelTV: TextView? = null
    private var equipmentTV: TextView? = null
    private var customDayTV: TextView? = null
    private var todayTV: TextView? = null
    private var tomorrowTV: TextView? = null
    private var dayAfterTomorrowTV: TextView? = null
    var timeRangeTV: TextView? = null
    private var roomNameTV: TextView? = null
    lateinit var meetLevelTV: TextView
    lateinit var themNumTV: TextView
    lateinit var contentNumTV: TextView
    lateinit var papNumTV: TextView
    lateinit var tvReserve: TextView
    lateinit var btReserve: LinearLayout
    lateinit var locationImg: ImageView
    private var papRecycler: RecyclerView? = null
    /**
     * Custom-day date used by updateTimeText when meetingType is 4; selectDay(4) writes it as
     * yyyy-MM-dd from startTime, overwriting the form set by the date picker.
     */
    var selectedDate = ""
    /**
     * Service level letter of the loaded room, copied in onMeetingRoomLoaded and passed to
     * MeetingServiceAct.
     */
    var supportLevel = ""
    /**
     * Filled with 9..20 in initData, giving 12 hour rows and 48 quarter-hour slots, the last one
     * 20:45 to 21:00.
     */
    private var hourList = ArrayList<Int>()
    /**
     * Together with startTime, a millisecond timestamp held as a string (code calls toLong and
     * formats it as a date). Both are read from SharedState when this activity object is
     * constructed, so secondMeetingRequest has to be filled before the screen starts; the day
     * buttons and the date picker replace them.
     */
    var endTime = SharedState.secondMeetingRequest.endTime
    var startTime = SharedState.secondMeetingRequest.beginTime
    lateinit var userBookImp: BookPresenter
    private var meetingRoomImp: MeetingRoomPresenter? = null
    /**
     * building, floor, subject, roomId and remark are passed unchanged to every room load in
     * selectDay.
     */
    private var floor = SharedState.secondMeetingRequest.floor
    private var building = SharedState.secondMeetingRequest.building
    private var subject = ""
    var roomId = SharedState.secondMeetingRequest.roomId
    private var remark = ""
    var reserveImp: MeetingRoomReservePresenter? = null
    /**
     * 1 today, 2 tomorrow, 3 day after tomorrow, 4 custom date; updateTimeText picks the label
     * prefix and the timestamp function from it.
     */
    var meetingType = SharedState.secondMeetingRequest.type
    /**
     * Date string of the day now shown; selectDay sets it from startTime and preselectSlot
     * compares it with the date of the original request.
     */
    private var reserveDate = SharedState.secondMeetingRequest.reserveDate
    private var checkedIcon: Drawable? = null
    private var uncheckedIcon: Drawable? = null
    lateinit var layoutLocation: RelativeLayout
    private var serviceLayout: RelativeLayout? = null
    /**
     * The booking being edited, passed under "meetingBean"; the non-null cast throws on first
     * access if the extra is missing.
     */
    private val rowBean by lazy { intent.getSerializableExtra("meetingBean") as MyOrderBean.DataBean.Rows }
    lateinit var themTV: EditText
    lateinit var contentTV: EditText
    var datePicker: DatePickerDialog? = null

    /**
     * One entry per hour row, index i standing for hour 9+i; fields A to D are the quarters :00,
     * :15, :30, :45. Type codes: 1 unselectable, 2 booked by an order, 3 free, 4 chosen.
     */
    private var meetingBeans = mutableListOf<MeetingBean>()
    /**
     * Replaced on each successful room load; every later step reads only rows[0].
     */
    private var rows = mutableListOf<MeetingRoomBean.DataBean.Rows>()
    /**
     * Holds one placeholder actor; onResume shows it when SharedState has no attendees, so the
     * list still offers the add button.
     */
    var actors = mutableListOf<ActorRequest>()

    /**
     * Adapter for the slot grid; created on first use in initData and fed by refreshSlots.
     */
    private val timeAdapter by lazy {
        MessageCenterNextAdapter()
    }

    private var positionList = mutableListOf<Int>()

    /**
     * Adapter for the attendee strip; onResume decides which list it shows.
     */
    private val papAdapter by lazy {
        PapersonnelAdapter()
    }

    /**
     * Binds the views, builds the presenters, wires listeners and ends the first pass with
     * selectDay, which starts the room load. onResume reads userBookImp and papNumTV, so both must
     * be assigned here before it runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        serviceLayout = findViewById(R.id.layout_service)
        papRecycler = findViewById(R.id.rv_papersonnel)
        titleTV = findViewById(R.id.tv_my_average_title3)
        locationTV = findViewById(R.id.tv_locations)
        capacityTV = findViewById(R.id.tv_capacity)
        levelTV = findViewById(R.id.tv_meeting_level)
        equipmentTV = findViewById(R.id.tv_equipment)
        customDayTV = findViewById(R.id.tv_custom_day)
        todayTV = findViewById(R.id.tv_today)
        tomorrowTV = findViewById(R.id.tv_tomorrow)
        dayAfterTomorrowTV = findViewById(R.id.tv_dayaftertomorrow)
        timeRangeTV = findViewById(R.id.second_time)
        roomNameTV = findViewById(R.id.named_conference_room)
        meetLevelTV = findViewById(R.id.meetLevelTV)
        papNumTV = findViewById(R.id.papNumTV)
        layoutLocation = findViewById(R.id.layout_location)
        locationImg = findViewById(R.id.location_img)
        btReserve = findViewById(R.id.bt_reserve)
        themTV = findViewById(R.id.themTV)
        themNumTV = findViewById(R.id.themNumTV)
        contentTV = findViewById(R.id.contentTV)
        contentNumTV = findViewById(R.id.contentNumTV)
        tvReserve = findViewById(R.id.tv_reserve)

        // The map picture is sized from the screen width: on a 1080-pixel screen it becomes 1000
        // by 600 pixels, keeping a 10:6 ratio.
        val screenWidth: Int = FilePathResult.getScreenWidth(this)
        val layoutParams: ViewGroup.LayoutParams = locationImg.getLayoutParams()
        layoutParams.width = screenWidth - 80//ImageView的宽度
        layoutParams.height = (screenWidth - 80) * 6 / 10//ImageView的高度
        locationImg.setLayoutParams(layoutParams)
        tvReserve.text = "确定"
        // The title field starts with the booking's title and its counter is shown at once, e.g. a
        // 12-character title shows "(12/30)".
        themTV.setText(rowBean.title)
        themNumTV.visibility = View.VISIBLE
        themNumTV.text = "(" + rowBean.title.length + "/30)"

        // Content and its counter are filled only when the booking has content, so an empty one
        // leaves the counter in its layout default.
        if (rowBean.content.isNotEmpty()) {
            contentTV.setText(rowBean.content)
            contentNumTV.visibility = View.VISIBLE
            contentNumTV.text = "(" + rowBean.content.length + "/100)"
        }
        // All three presenters get this activity as both context and listener; their results
        // arrive in the override methods of this class.
        meetingRoomImp = MeetingRoomPresenter(this, this)
        userBookImp = BookPresenter(this, this)
        reserveImp = MeetingRoomReservePresenter(this, this)
        // Checks run in order (title, time range, attendees, service level) and the first failure
        // shows a toast and stops; the request goes out only when all four pass.
        btReserve.setDebouncedClick {
            // The room id is written to the shared request before validation, so it is set even
            // when a check fails.
            SharedState.reserveRoomRequest.roomId = roomId
            if (themTV.text.toString().isEmpty()) {
                Toast.makeText(this, themTV.hint, Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            // The label is emptied by selectDay and by deselectSlot when the whole range is
            // dropped, so empty text means no slot range is chosen.
            if (timeRangeTV?.text.toString().isEmpty()) {
                Toast.makeText(this, "请选择预约时间段", Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            val actorRequests = SharedState.actorRequests
            if (actorRequests.isNullOrEmpty()) {
                Toast.makeText(this, "请添加参会人员", Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            // The level comes from a D-level room in onMeetingRoomLoaded or from whatever sets
            // SharedState while MeetingServiceAct is open; onResume shows it.
            if (SharedState.reserveRoomRequest.level.isNullOrEmpty()) {
                Toast.makeText(this, "请选择会议服务", Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            // Start and end times are not set here; updateTimeText has already written them into
            // the same shared request when the range was chosen.
            SharedState.reserveRoomRequest.actor = actorRequests
            SharedState.reserveRoomRequest.title = themTV.text.toString()
            SharedState.reserveRoomRequest.content = contentTV.text.toString()
            reserveImp?.reserveMeetingRoom(SharedState.reserveRoomRequest)
            // onMeetingRoomLoaded, onError and onMeetingDetailUpdated each call dismissLoading.
            showLoading(this)
        }
        // Counter for the content field: hidden while empty, otherwise shows the current length,
        // e.g. 45 characters give "(45/100)". It only displays the length and does not cut input.
        contentTV.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    contentNumTV.visibility = View.GONE
                } else {
                    contentNumTV.visibility = View.VISIBLE
                }
                contentNumTV.text = "(" + s.toString().length + "/100)"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Same counter logic for the title with a limit label of 30.
        themTV.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    themNumTV.visibility = View.GONE
                } else {
                    themNumTV.visibility = View.VISIBLE
                }
                themNumTV.text = "(" + s.toString().length + "/30)"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The slot grid scrolls sideways, one item per hour, matching the 9..20 rows built by
        // refreshSlots.
        var manager1 = LinearLayoutManager(this)
        manager1.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recylerView).layoutManager = manager1
        findViewById<RecyclerView>(R.id.recylerView).adapter = timeAdapter

        for (i in 9..20) {
            hourList.add(i)
        }
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        papRecycler?.layoutManager = manager
        papRecycler?.adapter = papAdapter

        // inside "2" marks the placeholder; PapersonnelAdapter hides the name block for it and
        // shows only the add icon.
        var actorRequest = ActorRequest()
        actorRequest.inside = "2"//新增人员占位控件
        actors.add(actorRequest)

        // The picker is built once here and reused by each tap on the custom-day button.
        datePicker = DatePickerDialog()//实例化时间选择器
        datePicker?.setDialogTitle("自定义时间")
        //设置选中和未选中的图标
        checkedIcon = resources.getDrawable(R.drawable.icon_check)
        uncheckedIcon = resources.getDrawable(R.drawable.icon_uncheck)
        // The first day shown follows the type of the incoming request; selectDay also starts the
        // first room load and the loading indicator.
        selectDay(SharedState.secondMeetingRequest.type)
        datePicker!!.setOnDateSelectedListener(object :
            DatePickerDialog.OnDateSelectedListener {

            @SuppressLint("SetTextI18n")
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                // A custom date switches to type 4 and takes that day's start and end from the
                // "start:end" string of getBusinessHoursRange; the range is fetched twice, once
                // per part.
                meetingType = 4
                selectedDate = "$year-$month-$day-"
                startTime = DateUtil.getBusinessHoursRange(
                    year, month, day
                )?.split(":")?.get(0)
                endTime = DateUtil.getBusinessHoursRange(
                    year, month, day
                )?.split(":")?.get(1)
                // selectDay(4) then writes the date label and replaces selectedDate with its
                // yyyy-MM-dd form.
                selectDay(4)
            }

        })
        // Opens MeetingServiceAct with the room's level; the chosen level is read back from
        // SharedState in onResume.
        if (serviceLayout != null) {
            serviceLayout!!.setDebouncedClick {
                startActivity<MeetingServiceAct>(
                    "supportLevel" to supportLevel
                )
            }
        }
        customDayTV?.setDebouncedClick {
            // Shown with the activity's fragmentManager and an empty tag.
            datePicker?.show(fragmentManager, "")
        }
        // The three fixed-day buttons read entry 0, 1 or 2 of getBookingSlots and take parts 2 and
        // 3 of its ":"-split string as start and end, then call selectDay with the matching type.
        todayTV?.setDebouncedClick {
            meetingType = 1
            startTime = DateUtil.getBookingSlots()?.get(0)?.split(":")?.get(2)
            endTime = DateUtil.getBookingSlots()?.get(0)?.split(":")?.get(3)
            selectDay(1)
        }
        tomorrowTV?.setDebouncedClick {
            meetingType = 2
            startTime = DateUtil.getBookingSlots()?.get(1)?.split(":")?.get(2)
            endTime = DateUtil.getBookingSlots()?.get(1)?.split(":")?.get(3)
            selectDay(2)

        }
        dayAfterTomorrowTV?.setDebouncedClick {
            meetingType = 3
            startTime = DateUtil.getBookingSlots()?.get(2)?.split(":")?.get(2)
            endTime = DateUtil.getBookingSlots()?.get(2)?.split(":")?.get(3)
            selectDay(3)
        }
        // Toggles the map panel and swaps the arrow icon to match; onMeetingRoomLoaded makes the
        // label unclickable and drops the arrow when the room has no picture.
        locationTV?.setDebouncedClick {
            if (layoutLocation.visibility == View.GONE) {
                layoutLocation.visibility = View.VISIBLE
                locationTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.mipmap.arrow_up),
                    null
                )
            } else {
                layoutLocation.visibility = View.GONE
                locationTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.mipmap.arrow_down),
                    null
                )
            }

        }
    }

    /**
     * Positions (1..48) that the grid adapter drew as booked (type 2); bindItem adds them,
     * selectSlot and deselectSlot clear the list before each redraw, so it holds only slots bound
     * since the last clear and may hold one more than once.
     */
    var bookedSlots = mutableListOf<Int>()
    override fun getLayoutId(): Int {
        return R.layout.act_fixed_reserve_meeting
    }

    /**
     * On code 200 fills the room details from the first row and rebuilds the slot grid; on any
     * other reply only the loading indicator is dismissed.
     */
    @SuppressLint("ResourceType")
    override fun onMeetingRoomLoaded(body: MeetingRoomBean?, response: ResponseInfo) {
        if (body != null && body.code == 200) {
            rows.clear()
            rows.addAll(body.data.rows)
            // Only the first returned row is used for the title, details and slot data.
            val bean = rows[0]
            initTitleBar(true, "${bean.name}会议室")
            // A D-level room has only one service level, so it is written into the request here
            // and the level check in the reserve click passes without visiting MeetingServiceAct.
            if (bean.supportLevel == "D") {
                meetLevelTV.text = "D级会议"
                SharedState.reserveRoomRequest.level = bean.supportLevel
            }
            supportLevel = bean.supportLevel
            // The room name is coloured inside the title by locating it case-insensitively; for
            // name "A101" the title is "A101会议室" and the span covers indexes 0 to 4.
            var title = "${bean.name}会议室"
            var builder = SpannableString(title)
            var lowTitle = title.toLowerCase()
            var lowQuery = bean.name.toLowerCase()
            var start = lowTitle.indexOf(lowQuery)
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bg_color)),
                start,
                start + bean.name.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // With no picture the location label stops acting as a toggle and loses its arrow.
            if (bean.pic.isNullOrEmpty()) {
                locationTV?.isClickable = false
                locationTV?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            // The picture URL is the stored base_url preference (with a built-in default) followed
            // by the relative path from the room.
            var picAddress = AppUtils.getPreference(
                "base_url", "https://app.example"
            ) as String + bean.pic

            loadPic(this, picAddress, locationImg, R.drawable.default_img)
            titleTV?.text = title
            roomNameTV?.text = builder
            locationTV?.text = "位置：${bean.building}${bean.floor}F"
            capacityTV?.text = "容量：${bean.seat}人以下"
            // The room's seat count is kept in SharedState.version for other screens to read.
            SharedState.version = bean.seat
            levelTV?.text = "可服务会议等级：${bean.supportLevel}级会议"
            //累加会议室设备,若有则在末尾添加顿号，最后一位去掉顿号，没有"无"
            var device = StringBuilder("")
            if (bean.mic == 1) {
                device.append("麦克风、")
            }
            if (bean.board == 1) {
                device.append("白板、")
            }
            if (bean.projector == 1) {
                device.append("投影仪、")
            }
            if (bean.tv == 1) {
                device.append("电视、")
            }
            if (bean.telephone == 1) {
                device.append("电话、")
            }
            if (bean.sound == 1) {
                device.append("音响、")
            }
            if (bean.computer == 1) {
                device.append("电脑、")
            }
            if (bean.sofa == 1) {
                device.append("沙发、")
            }
            if (bean.locker == 1) {
                device.append("储物柜、")
            }
            if (bean.microwaves == 1) {
                device.append("微波炉、")
            }
            if (bean.ashtray == 1) {
                device.append("烟灰缸、")
            }
            // With only a microphone and a TV the builder holds "麦克风、电视、" and the substring drops
            // the final separator, giving "设备：麦克风、电视".
            if (device.isEmpty()) {
                equipmentTV?.text = "设备：无"
            } else {
                equipmentTV?.text = "设备：${device.substring(0, device.length - 1)}"
            }
            // Runs after rows is filled, because refreshSlots reads rows[0] for the orders of the
            // day.
            refreshSlots()
        }
        // Runs on every reply, successful or not, ending the indicator started in selectDay or the
        // reserve click.
        dismissLoading(this)
    }

    /**
     * Any presenter failure only ends the loading indicator; the screen keeps its current state.
     */
    override fun onError(error: ResponseInfo, e: java.lang.Exception?) {
        dismissLoading(this)
    }

    /**
     * The book list loaded from onResume replaces SharedState.bookRows on code 200; other replies
     * leave the old list in place.
     */
    override fun onBookLoaded(body: BookBean?, responseInfo: ResponseInfo?) {
        if (body != null && body.code == 200) {
            SharedState.bookRows.clear()
            SharedState.bookRows.addAll(body.data.rows)
        }
    }

    //预选时间段
    @SuppressLint("NotifyDataSetChanged")
    private fun preselectSlot() {
        // The booking's own range is preselected only while the shown day has the same date as the
        // original request; after switching to another day the grid starts empty.
        if (reserveDate != SharedState.secondMeetingRequest.reserveDate) {
            return
        }
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // The booking's start date is split into year, month and day to ask getBusinessHoursRange
        // for that day's range, whose first part is the timestamp the slot offsets are counted
        // from.
        val today: String = simpleDateFormat.format(rowBean!!.startTime)
        val todayHours = DateUtil.getBusinessHoursRange(
            today.split("-")[0].toInt(), today.split("-")[1].toInt(), today.split("-")[2].toInt()
        )!!.split(":")[0].toLong()
        // 每个时间格为 15 分钟
        val position1 = ((rowBean!!.startTime - todayHours) / 900000).toInt()
        // Both offsets are whole 15-minute steps (900000 ms). If the range starts at 9:00 and the
        // booking runs 10:00 to 11:00, position1 is 4 and position2 is 8.
        val position2 = ((rowBean!!.endTime - todayHours) / 900000).toInt()
        // Slot positions are 1-based, so the start offset gets +1 while the end offset already
        // names the last covered slot; the example above gives slots 5 to 8, shown as 10:00-11:00.
        selectedSlots.add(position1 + 1)
        // selectSlot adds the end position and marks the whole range, which also writes the label
        // and the request times.
        selectSlot(position2)
    }

    /**
     * Every slot position picked so far (1..48); only its minimum and maximum matter, and the
     * range between them is the chosen time.
     */
    private var selectedSlots = mutableListOf<Int>()//选中的时间段

    /**
     * 选中某天
     */
    @SuppressLint("SetTextI18n")
    private fun selectDay(day: Int) {
        // Resets the chosen range, starts a room load for the new day, and marks the day's button;
        // the grid itself is rebuilt when the reply reaches onMeetingRoomLoaded.
        selectedSlots.clear()
        timeRangeTV?.text = ""
        meetingRoomImp?.load(building, floor, startTime, endTime, subject, roomId, remark)
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // startTime must hold a numeric timestamp here; its date becomes reserveDate, which
        // preselectSlot compares with the request date.
        reserveDate = simpleDateFormat.format(startTime.toLong())
        showLoading(this)
        // The check icon is drawn below the chosen day's label and the unchecked icon below the
        // other three; types outside 1..4 change no icon.
        when (day) {
            1 -> {
                customDayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                todayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, checkedIcon
                )
                tomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                dayAfterTomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
            }

            2 -> {
                customDayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                todayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                tomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, checkedIcon
                )
                dayAfterTomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
            }

            3 -> {
                customDayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                todayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                tomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                dayAfterTomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, checkedIcon
                )
            }

            // For a custom date the button label shows MM-dd and selectedDate gets the full date
            // that updateTimeText passes to getDateTimestamp.
            4 -> {
                customDayTV?.text = SimpleDateFormat(
                    "MM-dd",
                    Locale.CHINA
                ).format(startTime.toLong())
                selectedDate = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.CHINA
                ).format(startTime.toLong())
                customDayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, checkedIcon
                )
                todayTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                tomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
                dayAfterTomorrowTV?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, uncheckedIcon
                )
            }
        }

    }


    /**
     * Builds one MeetingBean per hour from 9 to 20: first each quarter's base state from the
     * chosen day, then orders from rows[0] mark the quarters they cover. Ends by handing the list
     * to the adapter and running preselectSlot.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshSlots() {
        meetingBeans.clear()
        // second holds minutes since midnight, e.g. 10:20 gives 620, compared with each quarter's
        // start in minutes.
        val calendar: Calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar[Calendar.MINUTE]
        var second = hour * 60 + min//当前时间

        var stamp = mutableListOf<Int>()
        var end = mutableListOf<Int>()
        var list = mutableListOf<MeetingBean>()
        for (hour in hourList) {
            var hourSecond = hour * 60/*换算成分钟*/
            var spot = MeetingBean()
            // With no end time the method returns before any row is built, leaving the adapter and
            // preselection untouched.
            if (endTime.isNullOrEmpty()) {
                return
            }
            when {
                // The chosen day's end is compared with today's end from getBookingSlots: an
                // earlier day makes every quarter unselectable, a later day makes every quarter
                // free, and today falls to the else branch.
                endTime.toLong() < DateUtil.getBookingSlots()[0].split(":")[3].toLong() -> {
                    spot.typeA = 1//不可选
                    spot.typeB = 1
                    spot.typeC = 1
                    spot.typeD = 1
                }
                endTime.toLong() > DateUtil.getBookingSlots()[0].split(":")[3].toLong() -> {
                    spot.typeA = 3//可选
                    spot.typeB = 3
                    spot.typeC = 3
                    spot.typeD = 3
                }
                else -> {
                    // For today a quarter is unselectable once its start has passed: at 10:20
                    // (620) the 10:00 row gets A=1, B=1 (620 > 615), C=3 and D=3.
                    spot.typeA = if (second > hourSecond) 1 else 3
                    spot.typeB = if (second > hourSecond + 15) 1 else 3
                    spot.typeC = if (second > hourSecond + 30) 1 else 3
                    spot.typeD = if (second > hourSecond + 45) 1 else 3
                }
            }
            // The order lists are rebuilt for every hour row, each time from the same orderList of
            // rows[0].
            if (!rows[0].orderList.isNullOrEmpty()) {
                stamp.clear()
                end.clear()
                list.clear()
                // Each order's start and end are turned into minutes of the day via HH:mm, and a
                // MeetingBean keeps the first sponsor's name and department, the title and the
                // times for the dialog.
                for (i in rows[0].orderList!!.indices) {
                    val format: java.text.DateFormat =
                        SimpleDateFormat("HH:mm", Locale.CHINA)
                    val initStartTime: String = format.format(rows[0].orderList?.get(i)?.startTime!!)
                    val initEndTime: String = format.format(rows[0].orderList?.get(i)?.endTime!!)
                    val starts = initStartTime.split(":")
                    // This local endTime holds the order's split end and hides the field only
                    // inside this loop; the comparisons in the loop below use the field again.
                    val endTime = initEndTime.split(":")
                    stamp.add((starts[0].toInt() * 60) + starts[1].toInt())//已选时间换算成分钟,开始时间点
                    end.add((endTime[0].toInt() * 60) + endTime[1].toInt())//结束时间区间
                    var meet = MeetingBean()
                    meet.cnn = rows[0].orderList?.get(i)?.sponsor?.get(0)?.realName
                    meet.title = rows[0].orderList?.get(i)?.title
                    meet.cdepartment = rows[0].orderList?.get(i)?.sponsor?.get(0)?.cdepartment
                    meet.startTime = initStartTime
                    meet.endTime = initEndTime
                    list.add(meet)
                }
                if (stamp.size != 0)
                    for (j in stamp.indices) {
                        when {
                            // For today's past quarters: status 2 orders make the quarter type 1
                            // with isStatusA, status 1 orders make it type 2 with isStatusTwoA,
                            // and other statuses leave it as set above. An order covers a quarter
                            // when start <= quarter start < end.
                            endTime.toLong() == DateUtil.getBookingSlots()[0].split(":")[3].toLong() && second > hourSecond -> {
                                if (rows[0].orderList?.get(j)?.status == 2) {//用户已预订
                                    if (hourSecond < end[j]) {//当前时间比结束时间小
                                        if (hourSecond >= stamp[j]) {//大于预定时间
                                            spot.isStatusA = true
                                            spot.typeA = 1//不可选bg_point4
                                            spot.titleA = list[j].title
                                            spot.cnnA = list[j].cnn
                                            spot.cdepartmentA = list[j].cdepartment
                                            spot.startTimeA = list[j].startTime
                                            spot.endTimeA = list[j].endTime
                                        }
                                    }
                                }
                                if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                    if (hourSecond < end[j]) {//当前时间比结束时间小
                                        if (hourSecond >= stamp[j]) {//大于预定时间
                                            spot.isStatusTwoA = true
                                            spot.typeA = 2//点击确认框
                                            spot.titleA = list[j].title
                                            spot.cnnA = list[j].cnn
                                            spot.cdepartmentA = list[j].cdepartment
                                            spot.startTimeA = list[j].startTime
                                            spot.endTimeA = list[j].endTime
                                        }
                                    }
                                }

                            }

                            // Every other covered quarter becomes type 2 with the order's details
                            // whatever its status, and status 1 also sets isStatusTwoA. With an
                            // order from 10:00 to 10:30 (600 to 630), the 10:00 row gets A and B
                            // but not C, since 630 is not below 630.
                            hourSecond >= stamp[j] -> {//大于预定时间
                                if (hourSecond < end[j]) {//当前时间比结束时间小
                                    spot.typeA = 2//不可选
                                    spot.titleA = list[j].title
                                    spot.cnnA = list[j].cnn
                                    spot.cdepartmentA = list[j].cdepartment
                                    spot.startTimeA = list[j].startTime
                                    spot.endTimeA = list[j].endTime
                                    if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                        if (hourSecond < end[j]) {//当前时间比结束时间小
                                            if (hourSecond >= stamp[j]) {//大于预定时间
                                                spot.isStatusTwoA = true
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        when {
                            // Same rules as quarter A, using the quarter start hourSecond + 15.
                            endTime.toLong() == DateUtil.getBookingSlots()[0].split(":")[3].toLong() && second > hourSecond + 15 -> {
                                if (rows[0].orderList?.get(j)?.status == 2) {//用户已预订
                                    if (hourSecond + 15 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 15 >= stamp[j]) {//大于预定时间
                                            spot.isStatusB = true
                                            spot.typeB = 1//不可选bg_point4
                                            spot.titleB = list[j].title
                                            spot.cnnB = list[j].cnn
                                            spot.cdepartmentB = list[j].cdepartment
                                            spot.startTimeB = list[j].startTime
                                            spot.endTimeB = list[j].endTime
                                        }
                                    }
                                }
                                if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                    if (hourSecond + 15 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 15 >= stamp[j]) {//大于预定时间
                                            spot.isStatusTwoB = true
                                            spot.typeB = 2//点击确认框
                                            spot.titleB = list[j].title
                                            spot.cnnB = list[j].cnn
                                            spot.cdepartmentB = list[j].cdepartment
                                            spot.startTimeB = list[j].startTime
                                            spot.endTimeB = list[j].endTime
                                        }
                                    }
                                }
                            }

                            hourSecond + 15 >= stamp[j] -> {//大于预定时间
                                if (hourSecond + 15 < end[j]) {//当前时间比结束时间小
                                    spot.typeB = 2//不可选
                                    spot.titleB = list[j].title
                                    spot.cnnB = list[j].cnn
                                    spot.cdepartmentB = list[j].cdepartment
                                    spot.startTimeB = list[j].startTime
                                    spot.endTimeB = list[j].endTime
                                    if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                        if (hourSecond + 15 < end[j]) {//当前时间比结束时间小
                                            if (hourSecond + 15 >= stamp[j]) {//大于预定时间
                                                spot.isStatusTwoB = true
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        when {
                            // Same rules as quarter A, using the quarter start hourSecond + 30.
                            endTime.toLong() == DateUtil.getBookingSlots()[0].split(":")[3].toLong() && second > hourSecond + 30 -> {
                                if (rows[0].orderList?.get(j)?.status == 2) {//用户已预订
                                    if (hourSecond + 30 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 30 >= stamp[j]) {//大于预定时间
                                            spot.isStatusC = true
                                            spot.typeC = 1//不可选bg_point4
                                            spot.titleC = list[j].title
                                            spot.cnnC = list[j].cnn
                                            spot.cdepartmentC = list[j].cdepartment
                                            spot.startTimeC = list[j].startTime
                                            spot.endTimeC = list[j].endTime
                                        }
                                    }
                                }
                                if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                    if (hourSecond + 30 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 30 >= stamp[j]) {//大于预定时间
                                            spot.isStatusTwoC = true
                                            spot.typeC = 2//点击确认框
                                            spot.titleC = list[j].title
                                            spot.cnnC = list[j].cnn
                                            spot.cdepartmentC = list[j].cdepartment
                                            spot.startTimeC = list[j].startTime
                                            spot.endTimeC = list[j].endTime
                                        }
                                    }
                                }
                            }

                            hourSecond + 30 >= stamp[j] -> {//大于预定时间
                                if (hourSecond + 30 < end[j]) {//当前时间比结束时间小
                                    spot.typeC = 2//不可选
                                    spot.titleC = list[j].title
                                    spot.cnnC = list[j].cnn
                                    spot.cdepartmentC = list[j].cdepartment
                                    spot.startTimeC = list[j].startTime
                                    spot.endTimeC = list[j].endTime
                                    if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                        if (hourSecond + 30 < end[j]) {//当前时间比结束时间小
                                            if (hourSecond + 30 >= stamp[j]) {//大于预定时间
                                                spot.isStatusTwoC = true
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        when {
                            // Same rules as quarter A, using the quarter start hourSecond + 45.
                            endTime.toLong() == DateUtil.getBookingSlots()[0].split(":")[3].toLong() && second > hourSecond + 45 -> {
                                if (rows[0].orderList?.get(j)?.status == 2) {//用户已预订
                                    if (hourSecond + 45 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 45 >= stamp[j]) {//大于预定时间
                                            spot.isStatusD = true
                                            spot.typeD = 1//不可选bg_point4
                                            spot.titleD = list[j].title
                                            spot.cnnD = list[j].cnn
                                            spot.cdepartmentD = list[j].cdepartment
                                            spot.startTimeD = list[j].startTime
                                            spot.endTimeD = list[j].endTime
                                        }
                                    }
                                }
                                if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                    if (hourSecond + 45 < end[j]) {//当前时间比结束时间小
                                        if (hourSecond + 45 >= stamp[j]) {//大于预定时间
                                            spot.isStatusTwoD = true
                                            spot.typeD = 2//bg_point4
                                            spot.titleD = list[j].title
                                            spot.cnnD = list[j].cnn
                                            spot.cdepartmentD = list[j].cdepartment
                                            spot.startTimeD = list[j].startTime
                                            spot.endTimeD = list[j].endTime
                                        }
                                    }
                                }
                            }

                            hourSecond + 45 >= stamp[j] -> {//大于预定时间
                                if (hourSecond + 45 < end[j]) {//当前时间比结束时间小
                                    spot.typeD = 2//不可选
                                    spot.titleD = list[j].title
                                    spot.cnnD = list[j].cnn
                                    spot.cdepartmentD = list[j].cdepartment
                                    spot.startTimeD = list[j].startTime
                                    spot.endTimeD = list[j].endTime
                                    if (rows[0].orderList?.get(j)?.status == 1) {//未确认状态
                                        if (hourSecond + 45 < end[j]) {//当前时间比结束时间小
                                            if (hourSecond + 45 >= stamp[j]) {//大于预定时间
                                                spot.isStatusTwoD = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (j.equals(stamp.size - 1)) {
                            break
                        }
                    }
            }
            // Later orders overwrite the details of an earlier one on the same quarter, because
            // every order is checked against every quarter in turn.
            meetingBeans.add(spot)
        }
        // setData redraws the grid, which refills bookedSlots from the bound cells; preselectSlot
        // then may mark the booking's range.
        timeAdapter.setData(meetingBeans)
        preselectSlot()
    }

    /**
     * 更新预约的开始、结束时间
     */
    private fun updateTimeText(startPosition: Int, endPosition: Int) {
        // Maps slot positions to clock times: each hour row holds positions 4h+1 to 4h+4, counted
        // from 9:00.
        var begin = ""
        var end = ""
        // The start position gives the quarter's start: 6 gives 6 % 4 = 2 and "10:15"; 8 gives
        // remainder 0, which belongs to the previous row, so 8/4 + 8 gives "10:45".
        when (startPosition % 4) {

            1 -> begin = "${(startPosition / 4) + 9}:00"
            2 -> begin = "${(startPosition / 4) + 9}:15"
            3 -> begin = "${(startPosition / 4) + 9}:30"
            0 -> begin = "${((startPosition / 4)) + 8}:45"

        }
        // The end position gives the quarter's end: 6 gives "10:30" and 8 gives "11:00", so
        // positions 5 to 8 read as 10:00-11:00.
        when (endPosition % 4) {
            1 -> end = "${(endPosition / 4) + 9}:15"
            2 -> end = "${(endPosition / 4) + 9}:30"
            3 -> end = "${(endPosition / 4) + 9}:45"
            0 -> end = "${(endPosition / 4) + 9}:00"
        }

        // The label prefix follows meetingType; for a custom day it reuses the MM-dd text on the
        // custom-day button.
        when (meetingType) {
            1 -> timeRangeTV?.text = "今天$begin-$end"
            2 -> timeRangeTV?.text = "明天$begin-$end"
            3 -> timeRangeTV?.text = "后天$begin-$end"
            4 -> timeRangeTV?.text = "${customDayTV?.text} $begin-$end"
        }
        // Fixed days pass meetingType - 1 (0, 1 or 2) as the day argument to getSlotTimestamp;
        // custom days pass selectedDate to getDateTimestamp. Both write into the shared request
        // that the reserve click submits.
        if (meetingType != 4) {
            SharedState.reserveRoomRequest.startTime = DateUtil.getSlotTimestamp(
                meetingType - 1,
                begin.split(":")[0],
                begin.split(":")[1]
            )
            SharedState.reserveRoomRequest.endTime = DateUtil.getSlotTimestamp(
                meetingType - 1,
                end.split(":")[0],
                end.split(":")[1]
            )
        } else {
            SharedState.reserveRoomRequest.startTime =
                DateUtil.getDateTimestamp(
                    selectedDate, begin.split(":")[0], begin.split(":")[1]
                )

            SharedState.reserveRoomRequest.endTime =
                DateUtil.getDateTimestamp(
                    selectedDate, end.split(":")[0], end.split(":")[1]
                )

        }
    }

    /**
     * 取消选择某个时间段（返回），多段选择
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun deselectSlot(position: Int) {
        // Shortens the range so it ends just before the tapped slot; tapping the first slot drops
        // the whole range. The tapped position is added first so min and max cover it.
        selectedSlots.add(position)
        val minVal = Collections.min(selectedSlots)
        val maxVal = Collections.max(selectedSlots)
        // Every slot from the tapped one to the current maximum is set back to free (type 3).
        if (maxVal - position >= 0) {
            for (i in 0..(maxVal - position)) {
                var index = (position + i) / 4
                when ((position + i) % 4) {
                    1 -> {
                        meetingBeans[index].typeA = 3//可选
                    }

                    2 -> {
                        meetingBeans[index].typeB = 3

                    }

                    3 -> {
                        meetingBeans[index].typeC = 3

                    }

                    // Remainder 0 is the last quarter of the previous row, so the row index steps
                    // back by one; position 8 lands on row 1, field D.
                    0 -> {
                        index -= 1
                        meetingBeans[index].typeD = 3
                    }
                }
                if (i == maxVal - position) {
                    break
                }
            }
        }
        // One occurrence of the tapped value and the old maximum are removed and position - 1
        // added, so the new maximum ends just before the tapped slot. With {5, 8} and a tap on 7,
        // the set becomes {5, 6} and the label "10:00-10:30".
        if (position != minVal) {
            selectedSlots.remove(position)
            selectedSlots.remove(maxVal)//移除选中的值，放入非选中的值
            selectedSlots.add(position - 1)//移除选中的值，放入非选中的值
            val minPosition = Collections.min(selectedSlots)
            val maxPosition = Collections.max(selectedSlots)
            updateTimeText(minPosition, maxPosition)
        } else {
            selectedSlots.clear()
            timeRangeTV?.text = ""
        }
        // bookedSlots is cleared before the redraw, and the bind pass of notifyDataSetChanged
        // fills it again.
        bookedSlots.clear()
        timeAdapter.notifyDataSetChanged()
    }

    /**
     * 选择某个时间段（返回），多段选择
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectSlot(position: Int) {
        // Adds the tapped slot and marks everything between the smallest and largest chosen
        // position, so a second tap extends the range instead of starting a new one.
        selectedSlots.add(position)
        val minVal = Collections.min(selectedSlots)
        val maxVal = Collections.max(selectedSlots)
        // A booked slot strictly between min and max refuses the tap and removes it again: with
        // {5} chosen, a tap on 12 and slot 9 booked, 6 <= 9 < 12 shows the toast. A booked slot
        // equal to min or max is not caught by this check.
        if (selectedSlots.size != 0 && bookedSlots.size != 0) {
            for (slot in bookedSlots) {//当前已预约的时间段
                if (minVal + 1 <= slot && maxVal > slot) {
                    Toast.makeText(this, "该段时间不可选", Toast.LENGTH_SHORT).show()
                    selectedSlots.remove(position)
                    return
                }
            }
        }
        // Every slot from min to max becomes chosen (type 4), using the same position-to-row
        // mapping as deselectSlot.
        for (i in 0..(maxVal - minVal)) {
            var index = (minVal + i) / 4
            when ((minVal + i) % 4) {
                1 -> {
                    meetingBeans[index].typeA = 4//选中
                }

                2 -> {
                    meetingBeans[index].typeB = 4

                }

                3 -> {
                    meetingBeans[index].typeC = 4

                }

                0 -> {
                    index -= 1
                    meetingBeans[index].typeD = 4
                }
            }
            if (i == maxVal - minVal) {
                break
            }
        }
        // Cleared before the redraw so the bind pass rebuilds it from the new state; the label and
        // request times are written after.
        bookedSlots.clear()
        timeAdapter.notifyDataSetChanged()
        updateTimeText(minVal, maxVal)

    }

    /**
     * Exposes the private selectSlot, deselectSlot and showReserveDialog to code outside this
     * class, given the activity instance.
     */
    companion object {
        fun onReserveTipsRequested(act: FixedReserveMeetingAct, startTime: String?, endTime: String?, sponsor: String?, department: String?, theme: String?, tips: String?) =
            act.showReserveDialog(startTime, endTime, sponsor, department, theme, tips)

        fun onSlotSelected(act: FixedReserveMeetingAct, position: Int) = act.selectSlot(position)

        fun onSlotDeselected(act: FixedReserveMeetingAct, position: Int) = act.deselectSlot(position)
    }

    /**
     * Draws one hour row of four quarter cells and gives each cell a click handler built from this
     * adapter, the row's bean and its position.
     */
    @SuppressLint("SetTextI18n")
    inner class MessageCenterNextAdapter : BaseRvAdapter<MeetingBean>(
        this@FixedReserveMeetingAct, R.layout.item_usable_time
    ) {

        /**
         * Maps each quarter's type to an image: 1 grey, or bg_point4 when its status flag is set;
         * 2 bg_point, or bg_point1 when unconfirmed; 3 white; 4 the chosen highlight.
         */
        override fun bindItem(holder: BaseViewHolder, item: MeetingBean, position: Int) {
            val ivA = holder.getView<ImageView>(R.id.item_A1)
            val ivB = holder.getView<ImageView>(R.id.item_B1)
            val ivC = holder.getView<ImageView>(R.id.item_C1)
            val ivD = holder.getView<ImageView>(R.id.item_D1)

            // Row position 0 is 9:00, matching hourList.
            holder.setText(R.id.tv_time, "${position + 9}:00")
            if (item.typeA == 1) {//设置ivA的颜色
                if (item.isStatusA) {
                    ivA.setImageResource(R.mipmap.bg_point4)
                } else {
                    ivA.setImageResource(R.mipmap.color_gray)
                }
            } else if (item.typeA == 2) {
                if (item.isStatusTwoA) {
                    ivA.setImageResource(R.drawable.bg_point1)
                } else {
                    ivA.setImageResource(R.drawable.bg_point)
                }
                // A type 2 cell records its slot position: row 2, quarter A gives 9 (10:00 is 5,
                // so row 2 is 11:00). These entries are what selectSlot checks against.
                bookedSlots.add((position * 4) + 1)
            } else if (item.typeA == 3) {
                ivA.setImageResource(R.drawable.white)
            } else if (item.typeA == 4) {//选中时间段
                ivA.setImageResource(R.drawable.bg_located_text)
            }

            if (item.typeB == 1) {//设置ivB的颜色
                if (item.isStatusB) {
                    ivB.setImageResource(R.mipmap.bg_point4)
                } else {
                    ivB.setImageResource(R.mipmap.color_gray)
                }
            } else if (item.typeB == 2) {
                if (item.isStatusTwoB) {
                    ivB.setImageResource(R.drawable.bg_point1)
                } else {
                    ivB.setImageResource(R.drawable.bg_point)
                }
                bookedSlots.add((position * 4) + 2)
            } else if (item.typeB == 3) {
                ivB.setImageResource(R.drawable.white)
            } else if (item.typeB == 4) {//选中时间段
                ivB.setImageResource(R.drawable.bg_located_text)
            }

            if (item.typeC == 1) {//设置ivC的颜色
                if (item.isStatusC) {
                    ivC.setImageResource(R.mipmap.bg_point4)
                } else {
                    ivC.setImageResource(R.mipmap.color_gray)
                }
            } else if (item.typeC == 2) {
                if (item.isStatusTwoC) {
                    ivC.setImageResource(R.drawable.bg_point1)
                } else {
                    ivC.setImageResource(R.drawable.bg_point)
                }
                bookedSlots.add((position * 4) + 3)
            } else if (item.typeC == 3) {
                ivC.setImageResource(R.drawable.white)
            } else if (item.typeC == 4) {//选中时间段
                ivC.setImageResource(R.drawable.bg_located_text)
            }

            if (item.typeD == 1) {//ivD
                if (item.isStatusD) {
                    ivD.setImageResource(R.mipmap.bg_point4)
                } else {
                    ivD.setImageResource(R.mipmap.color_gray)
                }
            } else if (item.typeD == 2) {
                if (item.isStatusTwoD) {
                    ivD.setImageResource(R.drawable.bg_point1)
                } else {
                    ivD.setImageResource(R.drawable.bg_point)
                }
                bookedSlots.add((position * 4) + 4)
            } else if (item.typeD == 3) {
                ivD.setImageResource(R.drawable.white)
            } else if (item.typeD == 4) {//选中时间段
                ivD.setImageResource(R.drawable.bg_located_text)
            }
            // The four cells get separate handler objects, each holding this adapter, the row bean
            // and the row position.
            ivA.setDebouncedClick(MessageSlotAClick(this, item, position))
            ivB.setDebouncedClick(MessageSlotBClick(this, item, position))
            ivC.setDebouncedClick(MessageSlotCClick(this, item, position))
            ivD.setDebouncedClick(MessageSlotDClick(this, item, position))
        }

        /**
         * Gives code holding this adapter a way to reach the activity.
         */
        val activity: FixedReserveMeetingAct get() = this@FixedReserveMeetingAct
    }

    /**
     * 展示预约提示对话框
     */
    private fun showReserveDialog(
        startTime: String?,
        endTime: String?,
        sponsor: String?,
        department: String?,
        theme: String?,
        tips: String?
    ) {
        // An end of 20:59 is shown as 21:00 in the dialog; any other end is shown as given.
        var end = endTime
        if (endTime == "20:59") {
            end = "21:00"
        }
        var msg = ""
        // The department is added in brackets after the sponsor only when it is present.
        if (department.isNullOrEmpty()) {
            msg = "预定人：$sponsor" +

                    "\n\n会议主题：$theme" +

                    "\n\n预定时间：$startTime-$end"
        } else {
            msg = "预定人：$sponsor" + "($department" + ")" +

                    "\n\n会议主题：$theme" +

                    "\n\n预定时间：$startTime-$end"
        }

        // Shows the text with the tip, an empty cancel label and a single acknowledge label; both
        // buttons use DismissDialog.
        showCustomTwoDialog(
            this,
            msg,
            tips,
            "",
            "我知道了",
        ).apply {
            setCancelListener(DismissDialog)
            setSureListener(DismissDialog)
        }

    }


    /**
     * Draws the attendee strip: the placeholder shows only the add icon, real attendees show their
     * name, and the last one also shows the add icon.
     */
    @SuppressLint("NotifyDataSetChanged")
    inner class PapersonnelAdapter : BaseRvAdapter<ActorRequest>(
        this@FixedReserveMeetingAct, R.layout.item_papersonnel
    ) {

        override fun bindItem(holder: BaseViewHolder, item: ActorRequest, position: Int) {
            val relative = holder.getView<RelativeLayout>(R.id.item_relative)
            val ivAdd = holder.getView<ImageView>(R.id.iv_add)
            if (item.inside == "2") {
                relative.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
            } else {
                holder.setText(R.id.item_papersonnnel_tv, item.name)
                // The last-position check counts SharedState.actorRequests, which is the list
                // onResume passes when it is not empty.
                if (position != SharedState.actorRequests.size - 1) {
                    relative.visibility = View.VISIBLE
                    ivAdd.visibility = View.GONE
                } else {
                    relative.visibility = View.VISIBLE
                    ivAdd.visibility = View.VISIBLE
                }
            }
            // Each item gets a remove handler for its actor and an add handler for this adapter,
            // including the placeholder whose name block is hidden.
            relative.setDebouncedClick(PapersonnelRemoveClick(this, item))
            ivAdd.setDebouncedClick(PapersonnelAddClick(this))
        }

        val activity: FixedReserveMeetingAct get() = this@FixedReserveMeetingAct
    }

    /**
     * On code 200 the shared attendee, org and service selections are cleared and the returned
     * booking goes back to the caller with result code 100 before the screen closes. Other codes
     * show the server message and keep the screen; a null body only ends the loading indicator.
     */
    override fun onMeetingDetailUpdated(body: MeetingDetailBean?, responseInfo: ResponseInfo?) {
        dismissLoading(this)
        if (body != null) {
            if (body.code == 200) {
                showToast("修改成功")
                SharedState.actorRequests.clear()
                SharedState.orgRequests.clear()
                SharedState.reserveRoomRequest.levelA = null
                SharedState.reserveRoomRequest.ready = null
                val intent = Intent()
                intent.putExtra("meetingBean", body.data)
                setResult(100, intent)
                finish()
            } else {
                Toast.makeText(
                    this, body.msg, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shared booking state is reset on leaving so another screen does not inherit this order,
        // this level or these attendees.
        SharedState.reserveRoomRequest.orderId = null
        SharedState.reserveRoomRequest.level = null
        SharedState.actorRequests.clear()
        // Org selections and the loaded book rows are cleared as well, so the next screen starts
        // from empty lists.
        SharedState.orgRequests.clear()
        SharedState.bookRows.clear()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // The book list is reloaded on every resume; the reply replaces SharedState.bookRows in
        // onBookLoaded.
        userBookImp.loadBook("1", "999", "0", null, null)
        // Attendees picked in ActorListNewestAct are shown on return; with none, the
        // placeholder is shown and the count is 0.
        if (SharedState.actorRequests.size > 0) {
            papAdapter.setData(SharedState.actorRequests)
            papNumTV.text = "参会人（${SharedState.actorRequests.size}）"
        } else {
            papAdapter.setData(actors)
            papNumTV.text = "参会人（0）"
        }
        // With no level set the method returns here and the label keeps its text; a letter other
        // than A to D also leaves it unchanged.
        when (SharedState.reserveRoomRequest.level ?: return) {
            "A" -> meetLevelTV.text = "A级会议"
            "B" -> meetLevelTV.text = "B级会议"
            "C" -> meetLevelTV.text = "C级会议"
            "D" -> meetLevelTV.text = "D级会议"
        }
    }
}
