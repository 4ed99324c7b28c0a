/*
 * Shows one meeting booking and lets its sponsor act on it. The booking comes from one of two
 * places: a Rows bean passed in the intent, or MeetingDetailPresenter when an orderId extra is
 * present. Both routes end in bindMeetingDetail, which fills the text views and the two horizontal
 * attendee lists. The title-bar menu, the cancel text and the extend picker each show a loading
 * indicator and then call one of three presenters. The activity implements their listener
 * interfaces, and each listener callback shown here dismisses that loading indicator. Editing
 * copies the bean into request objects held in SharedState before opening FixedReserveMeetingAct,
 * and a result code of 100 from it rebinds the screen; rowBean must be assigned before any menu,
 * dialog or edit action reads it.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.cydevio.security.moblie.ext.showCustomDialog
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showToast
import com.cydevio.security.moblie.ext.showUpdateDialog
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.stats.DateUtil
import com.ralrinia.wangzai.picker.dialog.ListPickerDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.dialog.TextSelectPopup
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.MeetingDetailBean
import com.ralrinia.wangzai.frame.bean.MyOrderBean.DataBean.Rows
import com.ralrinia.wangzai.frame.bean.MyOrderBean.DataBean.Rows.UserInfo
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.bean.request.LevelARequest
import com.ralrinia.wangzai.frame.bean.request.ReadyRequest
import com.ralrinia.wangzai.frame.lib.common.utils.DialogHelper
import com.ralrinia.wangzai.frame.lib.common.utils.FilePathResult
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.ActionPresenter
import com.ralrinia.wangzai.presenter.MeetingActionPresenter
import com.ralrinia.wangzai.presenter.MeetingDetailPresenter
import com.ralrinia.wangzai.net.listener.ActionResultListener
import com.ralrinia.wangzai.net.listener.BaseOperationListener
import com.ralrinia.wangzai.net.listener.MeetingDetailListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements the three listener interfaces so that the presenters built in initData, each given
 * this activity twice, can report their results back to it.
 */
class MeetingDetailAct : BaseActivity(), ActionResultListener, BaseOperationListener, MeetingDetailListener {
    lateinit var meetingTitleTV: TextView
    lateinit var meetingContentTV: TextView
    lateinit var meetingContent3TV: TextView
    lateinit var roomTitleTV: TextView
    lateinit var locationTV: TextView
    lateinit var capacityTV: TextView
    lateinit var deviceTV: TextView
    lateinit var attendeeNumTV: TextView
    lateinit var otherAttendeeNumTV: TextView
    lateinit var welcomeTV: TextView
    lateinit var carTV: TextView
    lateinit var elevatorTV: TextView
    lateinit var yogurtTV: TextView
    lateinit var waterTV: TextView
    lateinit var cardTV: TextView
    lateinit var cancelTV: TextView
    lateinit var tvStatus: TextView
    lateinit var sponsorName: TextView
    lateinit var layoutOther: LinearLayout
    lateinit var layoutLocation: RelativeLayout
    lateinit var locationImg: ImageView
    lateinit var recyclerView2: RecyclerView
    /**
     * Kept between clicks so that a second tap on the title icon closes the open popup instead of
     * opening another one.
     */
    private var actionDialog: TextSelectPopup? = null
    /**
     * Current booking. It is assigned from the intent, from the detail response or from the edit
     * result, and every menu, dialog and edit action reads its orderId, status and level.
     */
    lateinit var rowBean: Rows
    lateinit var deleteMeetingHandle: ActionPresenter
    lateinit var meetingRoomHandle: MeetingActionPresenter
    lateinit var meetingDetailHandle: MeetingDetailPresenter
    /**
     * Created on first use by findCachedViewById and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Read only when no orderId extra is given. The cast throws if the extra is missing or is not
     * a Rows.
     */
    private val meetingRowsLazy by lazy {
        intent.getSerializableExtra("meetingBean") as Rows
    }
    private val typeLazy by lazy {
        intent.getIntExtra("type", 0)
    }
    /**
     * A non-empty value makes initData load the booking from the server instead of reading
     * meetingBean.
     */
    private val orderIdLazy by lazy {
        intent.getStringExtra("orderId")
    }
    /**
     * Replaced by the bean's lists in bindMeetingDetail. startEditMeeting turns them into
     * ActorRequest entries, so they hold attendees only after a bind has run.
     */
    private var actors = mutableListOf<UserInfo>()
    private var others = mutableListOf<UserInfo>()
    /**
     * Rebuilt on each edit and handed to the shared reserve request as its other list.
     */
    private var otherRequests = mutableListOf<ActorRequest>()
    /**
     * Request objects held as fields and filled by startEditMeeting from rowBean.ready before the
     * edit screen opens.
     */
    private var levelARequest = LevelARequest()
    private var readyRequest = ReadyRequest()
    /**
     * Cleared and refilled from rowBean.status each time the popup opens.
     */
    private var menuItems = mutableListOf<String>()
    /**
     * The two lists use separate adapter instances: this one for the booking's own attendees, the
     * next for the other side's attendees.
     */
    private val actorAdapter by lazy {
        UserAdapter()
    }
    private val otherAdapter by lazy {
        UserAdapter()
    }
    override fun getLayoutId() = R.layout.activity_meeting_detail
    /**
     * Binds the views and presenters, sizes the location image and wires both lists and the click
     * handlers. It then either starts a server load and returns early, or sets the title bar and
     * binds the intent's bean at once.
     */
    override fun initData(savedInstanceState: Bundle?) {
        recyclerView2 = findViewById(R.id.recyler2View)
        deleteMeetingHandle = ActionPresenter(this, this)
        meetingDetailHandle = MeetingDetailPresenter(this, this)
        meetingRoomHandle = MeetingActionPresenter(this, this)
        meetingTitleTV = findViewById(R.id.meeting_titleTV)
        meetingContentTV = findViewById(R.id.meeting_contentTV)
        var meetingContent2TV: TextView = findViewById(R.id.meeting_content2TV)
        meetingContent3TV = findViewById(R.id.meeting_content3TV)
        layoutOther = findViewById(R.id.layout_other)
        roomTitleTV = findViewById(R.id.titleTV)
        locationTV = findViewById(R.id.locationTV)
        capacityTV = findViewById(R.id.numTV)
        deviceTV = findViewById(R.id.devTV)
        attendeeNumTV = findViewById(R.id.papNumTV)
        otherAttendeeNumTV = findViewById(R.id.papNum2TV)
        welcomeTV = findViewById(R.id.welTV)
        carTV = findViewById(R.id.carTV)
        elevatorTV = findViewById(R.id.lefTV)
        yogurtTV = findViewById(R.id.mailTV)
        waterTV = findViewById(R.id.teaTV)
        cardTV = findViewById(R.id.cardTV)
        cancelTV = findViewById(R.id.cancelTv)
        sponsorName = findViewById(R.id.sponsor_name)
        tvStatus = findViewById(R.id.tv_status)
        var meetingSelectedType: LinearLayout = findViewById(R.id.layout_ready)
        var commonDeviceTypeTV: LinearLayout = findViewById(R.id.layout_service)
        layoutLocation = findViewById(R.id.layout_location)
        locationImg = findViewById(R.id.location_img)
        // The image spans the screen width minus 80 px, with a 10:6 ratio; for example, a 1080 px
        // screen gives 1000 x 600.
        var imgWidth = FilePathResult.getScreenWidth(this)
        var params = locationImg.layoutParams
        params.width = imgWidth - 80
        params.height = params.width * 6 / 10
        locationImg.layoutParams = params

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // This list is looked up through the view cache, while the second one is held in a field;
        // both scroll horizontally.
        val recyclerView = findCachedViewById(R.id.recylerView) as RecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = actorAdapter

        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView2.layoutManager = layoutManager2
        recyclerView2.adapter = otherAdapter

        // Opens the same confirmation as the menu's 取消 entry. bindMeetingDetail hides this text
        // unless the viewer is the sponsor and the status is 0.
        cancelTV.setDebouncedClick {
            showCancelDialog()
        }
        // Toggles the room picture panel and swaps the arrow drawable to match. bindMeetingDetail
        // clears the arrow and turns clickability off when the room has no picture.
        locationTV.setDebouncedClick {
            if (layoutLocation.visibility == View.GONE) {
                layoutLocation.visibility = View.VISIBLE
                locationTV.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.mipmap.ic_arrow_up),
                    null
                )
            } else {
                layoutLocation.visibility = View.GONE
                locationTV.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.mipmap.ic_arrow_down),
                    null
                )
            }
        }

        // With an order id, the title bar and content wait for onMeetingDetailLoaded. Returning
        // here keeps the intent's meetingBean from being read at all.
        if (!orderIdLazy.isNullOrEmpty()) {
            meetingDetailHandle.load(orderIdLazy!!)
            showLoading(this)
            return
        }
        rowBean = meetingRowsLazy
        // The more icon, which opens the action menu, is shown only to the first sponsor entry's
        // user, for a GENERAL booking with status 0 or 1; every other case gets a plain title. The
        // sponsor list must have at least one entry, and the same check repeats in
        // onMeetingDetailLoaded.
        if (rowBean.sponsor[0].iamUserId == AppUtils.getUserId()) {
            if (rowBean.orderType == "GENERAL") {
                when (rowBean.status) {
                    0 -> {
                        initTitleViewRightIcon(true, "会议详情", R.mipmap.ic_title_more)
                    }
                    1 -> {
                        initTitleViewRightIcon(true, "会议详情", R.mipmap.ic_title_more)
                    }
                    else -> {
                        initTitleViewRightIcon(true, "会议详情")
                    }
                }
            }else{
                initTitleViewRightIcon(true, "会议详情")
            }
        } else {
            initTitleViewRightIcon(true, "会议详情")
        }
        bindMeetingDetail(rowBean)
    }

    /**
     * Builds the menu from rowBean.status. Status 0 gives 编辑, 延长会议 and 取消 in that order; status 1
     * gives 延长会议 and 立即结束; any other status gives an empty list.
     */
    override fun onRightTextClick() {
        super.onRightTextClick()
        // An open popup is closed and nothing else happens, so the icon works as a toggle.
        if (actionDialog != null) {
            if (actionDialog!!.isShowing) {
                actionDialog!!.dismissPopup()
                return
            }
        }
        menuItems.clear()
        when (rowBean.status) {
            0 -> {
                menuItems.add("编辑")
            }
        }
        when (rowBean.status) {
            0 -> {
                menuItems.add("延长会议")
            }
            1 -> {
                menuItems.add("延长会议")
            }
        }
        when (rowBean.status) {
            0 -> {
                menuItems.add("取消")
            }
        }
        when (rowBean.status) {
            1 -> {
                menuItems.add("立即结束")
            }
        }
        // A new popup is built on each open, so it always reflects the list just filled from the
        // current status.
        actionDialog = TextSelectPopup(this, menuItems, rightIcon)
        actionDialog!!.show()
        actionDialog!!.setListener(object : TextSelectPopup.TextSelectListener {
            override fun onSelected(item: String?) {
                // Items are matched by their label text, so these labels must stay equal to the
                // strings added to menuItems above.
                when (item) {
                    "编辑" -> {
                        startEditMeeting()
                    }
                    "延长会议" -> {
                        showExtendDialog()
                    }
                    "取消" -> {
                        showCancelDialog()
                    }
                    "立即结束" -> {
                        // Asks for confirmation before ending the meeting; only the sure button
                        // shows loading and calls the presenter.
                        val showCustomDialog =
                            showCustomDialog(this@MeetingDetailAct, "确定要结束会议?", "不，点错了", "确定")
                        showCustomDialog.setCancelListener { dialog -> dialog?.dismiss() }
                        showCustomDialog.setSureListener {
                            it?.dismiss()
                            showLoading(this@MeetingDetailAct)
                            // Ending passes "1" with a value of "0". showExtendDialog passes "2"
                            // with the chosen minutes to the same load call.
                            meetingRoomHandle.load(rowBean.orderId.toString(), "1", "0")
                        }
                    }
                }

            }

        })
    }


    // Looks a view up once and keeps it in a cache keyed by id
    fun findCachedViewById(id: Int): View? {
        // The map is created on the first call only, and later calls reuse it.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get((id))
        // A null result is stored too, but get returns null for it, so the lookup is repeated on
        // the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put((id), view)
        }
        return view
    }

    /**
     * On code 200, shows the 取消成功 toast and closes the screen; any other code toasts the server's
     * msg. A null body only dismisses the loading indicator.
     */
    override fun onActionSucceeded(data: BaseBean?, info: ResponseInfo?) {
        dismissLoading(this)
        if (data != null) {
            when (data.code) {
                200 -> {
                    when (data.code) {
                        200 -> {
                            showToast("取消成功")
                            finish()
                        }
                        else -> {
                            val toast = Toast.makeText(this, data?.msg, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
                else -> {
                    val toast = Toast.makeText(this, data?.msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * On code 200, shows the 操作成功 toast and finishes, so the screen closes instead of rebinding;
     * any other code toasts the server's msg.
     */
    override fun onOperationSucceeded(data: BaseBean?, info: ResponseInfo?) {
        dismissLoading(this)
        if (data != null) {
            when (data.code) {
                200 -> {
                    showToast("操作成功")
                    finish()
                }
                else -> {
                    val toast = Toast.makeText(this, data?.msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * Only hides the loading indicator. No message is shown, and the screen keeps its current
     * content.
     */
    override fun onError(info: ResponseInfo?, error: java.lang.Exception?) {
        dismissLoading(this)
    }

    /**
     * Repeats initData's title-bar decision on the fetched bean, then binds it. A non-200 response
     * shows a toast only when msg is present, and a null response shows nothing.
     */
    override fun onMeetingDetailLoaded(data: MeetingDetailBean?, info: ResponseInfo?) {
        dismissLoading(this)
        if (data != null && data.code == 200) {
            rowBean = data.data
            if (rowBean.sponsor[0].iamUserId == AppUtils.getUserId()) {
                if (rowBean.orderType == "GENERAL") {
                    when (rowBean.status) {
                        0 -> {
                            initTitleViewRightIcon(true, "会议详情", R.mipmap.ic_title_more)
                        }
                        1 -> {
                            initTitleViewRightIcon(true, "会议详情", R.mipmap.ic_title_more)
                        }
                        else -> {
                            initTitleViewRightIcon(true, "会议详情")
                        }
                    }
                }else{
                    initTitleViewRightIcon(true, "会议详情")
                }
            } else {
                initTitleViewRightIcon(true, "会议详情")
            }
            bindMeetingDetail(rowBean)
        } else {
            if (data != null) {
                val msg = data.msg
                if (msg != null) {
                    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * Branches on resultCode, not requestCode: any child that finishes with 100 and a meetingBean
     * extra replaces rowBean and rebinds every section.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            100 -> {
                rowBean = data?.getSerializableExtra("meetingBean") as Rows
                bindMeetingDetail(rowBean)
                return
            }
        }
    }

    /**
     * Rows show only the attendee name. The avatar is made INVISIBLE, so it still takes up its
     * space, and the mark view is hidden.
     */
    inner class UserAdapter : BaseRvAdapter<Rows.UserInfo>(this@MeetingDetailAct, R.layout.item_meeting_user) {

        override fun bindItem(holder: BaseRvAdapter.BaseViewHolder, t: Rows.UserInfo, position: Int) {
            holder?.setText(R.id.tv_user_name, "" + t.realName)
            val departmentIds = holder.getView<ImageView>(R.id.iv_user_icon)
            departmentIds.visibility = View.INVISIBLE
            holder?.setVisible(R.id.iv_user_mark, false)
        }
    }

    /**
     * Shared by the cancel text and the menu's 取消 entry. The sure button closes the dialog, shows
     * loading and sends the order id to deleteMeetingHandle.loadAction.
     */
    private fun showCancelDialog() {
        val title = getString(R.string.delete_meeting_tip)
        val menu = getString(R.string.back)
        val showUpdateDialog = showCustomDialog(title, cancelTxt = menu)
        showUpdateDialog.setCancelListener { dialog -> dialog?.dismiss() }
        showUpdateDialog
            .setSureListener {
                it?.dismiss()
                showLoading(this@MeetingDetailAct)
                deleteMeetingHandle.loadAction(rowBean.orderId.toString())
            }
    }

    /**
     * Rebuilds the shared edit state from rowBean and from the attendee lists set by the last
     * bind, then opens FixedReserveMeetingAct with request code 100 and the bean as meetingBean.
     */
    private fun startEditMeeting() {
        // Clearing first keeps attendees from an earlier edit out of the shared lists.
        SharedState.actorRequests.clear()
        otherRequests.clear()
        val request = SharedState.reserveRoomRequest
        request.setOther(null)
        // Own attendees carry employeenum, while the other side's entries below are built without
        // it.
        for (info in actors) {
            val actorRequest = ActorRequest()
            actorRequest.setDepartmentIds(info.departmentIds)
            actorRequest.setEmployeenum(info.employeenum)
            actorRequest.setIamUserId(info.iamUserId)
            actorRequest.setName(info.realName)
            actorRequest.setPost(info.post)
            actorRequest.setInside(info.inside.toString())
            SharedState.actorRequests.add(actorRequest)
        }

        for (info in others) {
            val actorRequest = ActorRequest()
            actorRequest.setDepartmentIds(info.departmentIds)
            actorRequest.setIamUserId(info.iamUserId)
            actorRequest.setName(info.realName)
            actorRequest.setPost(info.post)
            actorRequest.setInside(info.inside.toString())
            otherRequests.add(actorRequest)
        }

        // The shared request gets the other-side list, the order id and the booking level before
        // the optional extras are added.
        request.setOther(otherRequests)
        request.setOrderId(rowBean.orderId.toString())
        request.setLevel(rowBean.level)
        // Level-A extras are copied only for level "A" and the water count for every level, both
        // only when ready data is present.
        if (rowBean.level == "A" && rowBean.ready != null) {
            levelARequest.setWelcome(rowBean.ready.welcome)
            levelARequest.setPlate(rowBean.ready.plate)
            levelARequest.setElevatorNum(rowBean.ready.elevatorNum.toString())
            levelARequest.setReceptionCar(rowBean.ready.receptionCar.toString())
            levelARequest.setYogurt(rowBean.ready.yogurt.toString())
            levelARequest.setYogurtNum(rowBean.ready.yogurtNum.toString())
            levelARequest.setCard(rowBean.ready.card.toString())
            request.setLevelA(levelARequest)
        }
        if (rowBean.ready != null) {
            readyRequest.setWaterNum(rowBean.ready.waterNum.toString())
        }
        // readyRequest is set on the request whether or not ready data was present.
        request.setReady(readyRequest)

        // The booking's end time, formatted as yyyy-MM-dd, supplies the reserve date. Splitting it
        // on '-' gives the year, month and day passed to DateUtil.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val times = rowBean.endTime
        val date = sdf.format(Date(times))
        val allStartTime = DateUtil.getBookingSlots()[0]
        val start = allStartTime.split(":")[2]
        val startHours = start.toLong()
        val allEndTime = DateUtil.getBusinessHoursRange(
            date.split("-")[0].toInt(),
            date.split("-")[1].toInt(),
            date.split("-")[2].toInt()
        )
        val end = allEndTime.split(":")[0]
        val endHours = end.toLong()
        var request2 = SharedState.secondMeetingRequest
        request2.setReserveDate(date)
        // The thresholds are one, two and three days in milliseconds: 86,400,000, 172,800,000 and
        // 259,200,000. A difference below the first gives type 1, and three days or more gives
        // type 4.
        val num = endHours - startHours
        when {
            num < 1 * 24 * 60 * 60 * 1000 -> {
                request2.setType(1)
            }
            num < 2 * 24 * 60 * 60 * 1000 -> {
                request2.setType(2)
            }
            num < 3 * 24 * 60 * 60 * 1000 -> {
                request2.setType(3)
            }
            else -> {
                request2.setType(4)
            }
        }
        val allTime = DateUtil.getBusinessHoursRange(
            date.split("-")[0].toInt(),
            date.split("-")[1].toInt(),
            date.split("-")[2].toInt()
        )
        // The begin and end times are the first and second ':'-separated parts of the
        // business-hours string for that date.
        val startTime = allTime?.split(":")?.get(0)
        request2.setBeginTime(startTime)

        val endAllTime = DateUtil.getBusinessHoursRange(
            date.split("-")[0].toInt(),
            date.split("-")[1].toInt(),
            date.split("-")[2].toInt()
        )
        val endTime = endAllTime?.split(":")?.get(1)
        request2.setEndTime(endTime)
        // Room location and id complete the second shared request that the edit screen starts
        // from.
        request2.setBuilding(rowBean.room.building)
        request2.setFloor(rowBean.room.floor.toString())
        request2.setRoomId(rowBean.roomId.toString())

        startActivityForResult(
            Intent(this, FixedReserveMeetingAct::class.java).putExtra("meetingBean", rowBean),
            100
        )
    }

    /**
     * Fills every section from the bean: sponsor and title, a one-line schedule summary, the
     * status badge, the room picture and specs, the attendee lists and the service items. It runs
     * again after each fetch or edit result.
     */
    private fun bindMeetingDetail(bean: Rows) {
        sponsorName.setText(bean.sponsor[0].realName)
        meetingTitleTV.setText(bean.title)
        // The description view is hidden when the content is null or empty, and shown otherwise.
        if (bean.content.isNullOrEmpty()) {
            meetingContent3TV.visibility = View.GONE
        } else {
            meetingContent3TV.visibility = View.VISIBLE
        }
        meetingContent3TV.setText(bean.content)

        // The pattern MM月dd日/HH:mm puts the date and the clock on either side of '/'. So
        // split("/")[0] is the day and [1] is the clock; for example, 03月05日/09:30 gives 09:30.
        val sdf1 = SimpleDateFormat("MM月dd日/HH:mm", Locale.CHINA)
        val startTime = sdf1.format(Date(bean.startTime))
        val endTime = sdf1.format(Date(bean.endTime))
        val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val time = bean.endTime
        var date = Date(time)
        val timeAct = sdf2.format(date)
        // The weekday name is taken from the end date and is used in the 每 (every) part of the
        // summary.
        val name = DateUtil.getWeekdayName(timeAct)
        val content: String

        // CYCLE bookings describe the repeat. When timeLimit is 0, the summary reads 长期 with the
        // weekly clock range; otherwise it shows the limit months, adding the year when the limit
        // spans two years.
        if (bean.orderType == "CYCLE") {
            if (bean.timeLimit == 0) {// 长期
                val startClock = startTime.split("/")[1]
                val endClock = endTime.split("/")[1]
                content =
                    "周期预定 | 长期 | 每" + name + " " + startClock + "-" + endClock + " | " + bean.level + "级会议"
            } else {
                val limitTime1 = Date(bean.limitStartTime)
                val limitTime2 = Date(bean.limitEndTime)
                if (SimpleDateFormat(
                        "yyyy",
                        Locale.CHINA
                    ).format(limitTime1) == (SimpleDateFormat("yyyy", Locale.CHINA).format(
                        limitTime2
                    ))
                ) {
                    val limitTime11 = SimpleDateFormat("MM月", Locale.CHINA).format(limitTime1)
                    val limitTime22 = SimpleDateFormat("MM月", Locale.CHINA).format(limitTime2)
                    val startClock = startTime.split("/")[1]
                    val endClock = endTime.split("/")[1]
                    content =
                        "周期预定 | " + limitTime11 + " - " + limitTime22 + " | 每" + name + " " + startClock + "-" + endClock + " | " + bean.level + "级会议"
                } else {
                    val limitTime11 = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(limitTime1)
                    val limitTime22 = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(limitTime2)
                    val startClock = startTime.split("/")[1]
                    val endClock = endTime.split("/")[1]
                    content =
                        "周期预定 | " + limitTime11 + " - " + limitTime22 + " | 每" + name + " " + startClock + "-" + endClock + " | " + bean.level + "级会议"
                }
            }
        } else {
            // One-off bookings have three formats. The same year and same day give one date with a
            // clock range; the same year across different days gives two month-day-time stamps;
            // different years add the year to both stamps.
            val timeLy = Date(bean.startTime)
            val timeLyEnd = Date(bean.endTime)
            if (SimpleDateFormat(
                    "yyyy",
                    Locale.CHINA
                ).format(timeLy) == SimpleDateFormat("yyyy", Locale.CHINA).format(timeLyEnd)
            ) {
                val time1 = startTime.split("/")[0]
                val time2 = endTime.split("/")[0]
                if (time1 == time2) {
                    val timeAct = startTime.split("/")[0]
                    val startClock = startTime.split("/")[1]
                    val endClock = endTime.split("/")[1]
                    content =
                        timeAct + " | " + name + " " + startClock + "-" + endClock + " | " + bean.level + "级会议"
                } else {
                    val limitTime11 = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(timeLy)
                    val limitTime22 =
                        SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(timeLyEnd)
                    content = limitTime11 + " - " + limitTime22 + " | " + bean.level + "级会议"
                }
            } else {
                val limitTime11 = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(timeLy)
                val limitTime22 =
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(timeLyEnd)
                content = limitTime11 + " - " + limitTime22 + " | " + bean.level + "级会议"
            }
        }

        meetingContentTV.setText(content)
        // The cancel text is hidden for anyone but the sponsor, and for any status other than 0.
        if (AppUtils.getUserId() != bean.sponsor[0].iamUserId) {
            cancelTV.visibility = View.GONE
        }
        if (bean.status != 0) {
            cancelTV.visibility = View.GONE
        }
        // Statuses 2 and 99 change only the text and keep the layout's colours. Statuses 1 and 0
        // also set their own text colour and background. Any other value leaves the badge as it
        // was.
        when (bean?.status) {
            2 -> {
                tvStatus.setText("已结束")
                tvStatus.visibility = View.VISIBLE
            }
            99 -> {
                tvStatus.setText("已取消")
                tvStatus.visibility = View.VISIBLE
            }
            1 -> {
                tvStatus.setText("进行中")
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(resources.getColor(R.color.status_ongoing))
                tvStatus.setBackgroundResource(R.drawable.bg_status_ongoing)
            }

            0 -> {
                tvStatus.setText("待进行")
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(resources.getColor(R.color.status_pending))
                tvStatus.setBackgroundResource(R.drawable.bg_status_pending)
            }
        }
        var room = bean.room
        // Without a picture, the location text loses its arrow and its clickability, but the
        // picture is still requested.
        if (room.pic.isNullOrEmpty()) {
            locationTV.setClickable(false)
            locationTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The image URL is the stored base_url preference with the room's pic path appended.
        loadPic(
            this,
            AppUtils.getPreference(
                "base_url",
                "https://app.portal.example"
            ) as String + room.pic,
            locationImg,
            R.drawable.img_location_placeholder
        )
        roomTitleTV.setText(bean.room.name + "会议室")
        // One StringBuilder builds the location text (building, floor, then F) and, after clear,
        // the capacity text with the seat count.
        val locationAdd = StringBuilder()
        locationAdd.append(room.building)
        locationAdd.append(room.floor)
        locationAdd.append("F")
        locationTV.setText("位置：" + locationAdd.toString())
        locationAdd.clear()
        locationAdd.append("容量：")
        locationAdd.append(room.seat)
        locationAdd.append("人以下")
        capacityTV.setText(locationAdd.toString())

        // Each device flag equal to 1 adds its name followed by 、, and the final 、 is cut off; for
        // example, mic and tv give 麦克风、电视. Appending the empty string keeps the length at 0, so
        // when no flags are set the text shows 无.
        var deviceNext = StringBuilder()
        deviceNext.append("")
        if (room.mic == 1) {
            deviceNext.append("麦克风、")
        }
        if (room.board == 1) {
            deviceNext.append("白板、")
        }

        if (room.projector == 1) {
            deviceNext.append("投影仪、")
        }

        if (room.tv == 1) {
            deviceNext.append("电视、")
        }
        if (room.telephone == 1) {
            deviceNext.append("电话、")
        }
        if (room.sound == 1) {
            deviceNext.append("音响、")
        }
        if (room.computer == 1) {
            deviceNext.append("电脑、")
        }
        if (room.sofa == 1) {
            deviceNext.append("沙发、")
        }
        if (room.locker == 1) {
            deviceNext.append("储物柜、")
        }
        if (room.microwaves == 1) {
            deviceNext.append("微波炉、")
        }
        if (room.ashtray == 1) {
            deviceNext.append("烟灰缸、")
        }
        if (deviceNext.length == 0) {
            deviceTV.setText("设备：无")
        } else {
            deviceTV.setText("设备：" + deviceNext.substring(0, deviceNext.length - 1))
        }

        // These assignments are the lists that startEditMeeting reads later.
        actors = bean.actor
        others = bean.other
        attendeeNumTV.setText("参会人（${actors.size}）")
        otherAttendeeNumTV.setText("对方参会人（${others.size}）")
        // The other-side section is hidden when it is empty, and its adapter is fed only when
        // there are entries.
        if (others.size == 0) {
            layoutOther.visibility = View.GONE
        } else {
            layoutOther.visibility = View.VISIBLE
            otherAdapter.setData(others)
        }
        actorAdapter.setData(actors)
        // Service items are written only when ready is present; otherwise these views keep their
        // previous text. A zero count or an empty string shows 无, and a non-zero card value shows
        // 是.
        if (bean.ready != null) {
            if (bean.ready.welcome.isNullOrEmpty()) {
                welcomeTV.setText("欢迎屏：无")
            } else {
                welcomeTV.setText("欢迎屏：热烈欢迎" + bean.ready.welcome + "光临/莅临示例公司")
            }
            if (bean.ready.plate.isNullOrEmpty()) {
                carTV.setText("专业接车：无")
            } else {
                carTV.setText("专业接车：" + bean.ready.plate)
            }
            if (bean.ready.elevatorNum == 0) {
                elevatorTV.setText("专梯：无")
            } else {
                elevatorTV.setText("专梯：" + bean.ready.elevatorNum + "部")
            }
            if (bean.ready.yogurtNum == 0) {
                yogurtTV.setText("酸奶：无")
            } else {
                yogurtTV.setText("酸奶：" + bean.ready.yogurtNum + "份")
            }
            if (bean.ready.waterNum == 0) {
                waterTV.setText("茶水：无")
            } else {
                waterTV.setText("茶水：" + bean.ready.waterNum + "份")
            }

            if (bean.ready.card == 0) {
                cardTV.setText("是否准备桌牌：否")
            } else {
                cardTV.setText("是否准备桌牌：是")
            }
        }
    }

    /**
     * Offers 15, 30 and 60 minutes. The picked index maps to the minute string sent with "2" to
     * meetingRoomHandle.load; an index outside 0 to 2 leaves the value at "0".
     */
    private fun showExtendDialog() {
        var timePickerDialog = ListPickerDialog()
        timePickerDialog.setTitle("请选择延长时间")
        var item = mutableListOf<String>()
        item.add("15分钟")
        item.add("30分钟")
        item.add("60分钟")
        timePickerDialog.setItems(item, object : ListPickerDialog.OnItemSelectedListener {
            override fun onOptionSelected(which: Int) {
                var timeNum: String = "0"
                when (which) {
                    0 -> {
                        timeNum = "15"
                    }
                    1 -> {
                        timeNum = "30"
                    }
                    2 -> {
                        timeNum = "60"
                    }
                }
                // Loading is shown before the call and is hidden again in whichever listener
                // callback answers it.
                showLoading(this@MeetingDetailAct)
                meetingRoomHandle.load(rowBean.orderId.toString(), "2", timeNum)
            }

        })
        DialogHelper.show(timePickerDialog, fragmentManager, null)
    }
}
