/*
 * Collects a meeting-service order. The user picks one of levels A to D, limited to those named in
 * the "supportLevel" intent extra, adjusts counters for elevators, yogurt and water, and for level
 * A also fills in car, welcome name, table card and other-side attendees. Everything stays in this
 * activity's fields until the confirm button checks them, copies them into
 * SharedState.reserveRoomRequest and finishes. onResume reads that same shared object back once to
 * restore the form. PapersonnelAdapter draws the attendee strip, where an add icon opens
 * InputDialog and tapping an attendee removes them.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.view.IButton
import com.ralrinia.wangzai.component.main.DrawableRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.dialog.InputDialog
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.frame.bean.request.LevelARequest
import com.ralrinia.wangzai.frame.bean.request.ReadyRequest
import com.ralrinia.wangzai.core.common.SharedState
import kotlinx.android.synthetic.main.activity_meeting_service.*

class MeetingServiceAct: BaseActivity() {

    // Selected level letter. Empty means none chosen yet, which the confirm button rejects. It is
    // set by the four level-row clicks and by onResume.
    var level = ""
    // Read on first access in initData. A missing extra becomes empty, and then every level row is
    // hidden because contains finds no letter.
    private val supportLevelLazy by lazy { intent.getStringExtra("supportLevel") ?: "" }

    // Attendees added through InputDialog, each with inside "0". Once the dialog listener or
    // onResume has run, SharedState.reserveRoomRequest.other refers to this same list.
    var otherActors = mutableListOf<ActorRequest>()

    // Holds only the placeholder item with inside "2" added in initData. The adapter falls back to
    // it whenever the shared attendee list is empty.
    var insideActors = mutableListOf<ActorRequest>()
    private val papAdapterLazy by lazy { PapersonnelAdapter() }

    // Counters driven by the +/- buttons. The buttons keep elevatorNum within 0..2 and the others
    // at 0 or more. The three EditText counters can also be set by typing.
    var elevatorNum = 0
    var waterNumA = 0
    var waterNumOther = 0
    var yogurtNum = 0

    var carChecked = false // 有无接待车选中标志
    // Lets onResume restore from shared state only on the first resume, so later resumes do not
    // overwrite what the user has changed since.
    private var stateRestored = false

    // Filled field by field from the checkboxes and on confirm, then stored into the shared
    // request. onResume copies saved values into the views, not into these objects.
    var levelARequest = LevelARequest()
    var readyRequest = ReadyRequest()

    lateinit var layoutA: RelativeLayout
    lateinit var layoutB: RelativeLayout
    lateinit var layoutC: RelativeLayout
    lateinit var layoutD: RelativeLayout
    lateinit var line_A: View
    lateinit var line_B: View
    lateinit var line_C: View
    lateinit var imgA: ImageView
    lateinit var imgB: ImageView
    lateinit var imgC: ImageView
    lateinit var imgD: ImageView
    lateinit var reduceTv: TextView
    lateinit var numTv: TextView
    lateinit var addTv: TextView
    lateinit var carCb: CheckBox // 接待车
    lateinit var tableCardsCb: CheckBox // 桌签
    lateinit var papNumTv: TextView
    lateinit var sureTv: IButton // 确定
    lateinit var carNumEt: EditText // 车牌号
    lateinit var nameEt: EditText // 姓名
    lateinit var reduceMailTv: TextView // 酸奶
    lateinit var numMailTv: EditText
    lateinit var addMailTv: TextView
    lateinit var reduceTeaTv: TextView // 茶水
    lateinit var numTeaTv: EditText
    lateinit var addTeaTv: TextView
    lateinit var reduceTea2Tv: TextView // 茶水
    lateinit var numTea2Tv: EditText
    lateinit var addTea2Tv: TextView
    lateinit var layoutTea: RelativeLayout
    lateinit var layoutActor: LinearLayout
    lateinit var layoutCarNum: LinearLayout
    lateinit var dialog: InputDialog

    override fun getLayoutId() = LayoutIds.activity_meeting_service

    override fun initData(intentBundle: Bundle?) {
        setupTitleBar(true, "会议服务")

        layoutA = findViewById(R.id.layout_A)
        layoutB = findViewById(R.id.layout_B)
        layoutC = findViewById(R.id.layout_C)
        layoutD = findViewById(R.id.layout_D)
        line_A = findViewById(R.id.line_A)
        line_B = findViewById(R.id.line_B)
        line_C = findViewById(R.id.line_C)
        layoutTea = findViewById(R.id.layout_tea)
        tableCardsCb = findViewById(R.id.tableCardsCb)
        layoutActor = findViewById(R.id.layout_actor)
        layoutCarNum = findViewById(R.id.layout_carNum)

        imgA = findViewById(R.id.img_A)
        imgB = findViewById(R.id.img_B)
        imgC = findViewById(R.id.img_C)
        imgD = findViewById(R.id.img_D)
        reduceTv = findViewById(R.id.reduceTV)
        numTv = findViewById(R.id.numTV)
        addTv = findViewById(R.id.addTV)
        papNumTv = findViewById(R.id.papNumTV)
        sureTv = findViewById(R.id.sureTv)
        carNumEt = findViewById(R.id.carNumET)
        nameEt = findViewById(R.id.nameET)
        carCb = findViewById(R.id.carCb)

        reduceMailTv = findViewById(R.id.reduceMailTV)
        numMailTv = findViewById(R.id.numMailTV)
        addMailTv = findViewById(R.id.addMailTV)
        reduceTeaTv = findViewById(R.id.reduceTeaTV)
        numTeaTv = findViewById(R.id.numTeaTV)
        addTeaTv = findViewById(R.id.addTeaTV)

        reduceTea2Tv = findViewById(R.id.reduceTea2TV)
        numTea2Tv = findViewById(R.id.numTea2TV)
        addTea2Tv = findViewById(R.id.addTea2TV)

        // 隐藏不支持的服务等级
        if (!supportLevelLazy.contains("A")) {
            layoutA.visibility = View.GONE
            line_A.visibility = View.GONE
        }
        // contains matches the letter anywhere in the extra, so "AC" keeps rows A and C and hides
        // B and D. Row D has no divider line to hide.
        if (!supportLevelLazy.contains("B")) {
            layoutB.visibility = View.GONE
            line_B.visibility = View.GONE
        }
        if (!supportLevelLazy.contains("C")) {
            layoutC.visibility = View.GONE
            line_C.visibility = View.GONE
        }
        if (!supportLevelLazy.contains("D")) {
            layoutD.visibility = View.GONE
        }

        // Checking the car box reveals the plate field and marks receptionCar "1". The confirm
        // button also uses carChecked to demand a plate, and onResume can trigger this listener by
        // setting isChecked.
        carCb.setOnCheckedChangeListener { _, checked ->
            carChecked = checked
            layoutCarNum.visibility = if (checked) View.VISIBLE else View.GONE

            levelARequest.receptionCar = if (checked) "1" else "0"
        }
        tableCardsCb.setOnCheckedChangeListener { _, checked ->
            levelARequest.card = if (checked) "1" else "0"
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recylerView.layoutManager = layoutManager
        recylerView.adapter = papAdapterLazy
        // The placeholder with inside "2" is shown alone until an attendee is added, and the
        // adapter renders it as just the add icon.
        val actor = ActorRequest()
        actor.inside = "2"
        insideActors.add(actor)
        papAdapterLazy.setData(insideActors)

        dialog = InputDialog()
        // Each dialog result becomes an attendee with inside "0" appended to otherActors.
        // Assigning that list to the shared request makes both names share one list, which the
        // adapter then shows, scrolled to the new last item, with the count in the header.
        dialog.setListener { actorName, post ->
            val actor = ActorRequest()
            actor.inside = "0"
            actor.name = actorName
            actor.post = post

            otherActors.add(actor)
            val request = SharedState.reserveRoomRequest
            request.other = otherActors
            papAdapterLazy.setData(request.other)
            recylerView.scrollToPosition(otherActors.size - 1)
            papNumTv.text = "对方参会人（${request.other.size}）"
        }
        // Decrement stops at 0: the empty branch leaves the counter unchanged, and the text is
        // rewritten either way. The yogurt and both water counters follow the same pattern.
        reduceTv.setDebouncedClick {
            if (elevatorNum == 0) {

            } else {
                --elevatorNum
            }
            numTv.text = elevatorNum.toString()
        }
        // Increment then clamp: at 2, ++ gives 3 and the check sets it back to 2, so the elevator
        // count never exceeds 2.
        addTv.setDebouncedClick {
            ++elevatorNum
            if (elevatorNum > 2) {
                elevatorNum = 2
            }
            numTv.text = elevatorNum.toString()
        }
        reduceMailTv.setDebouncedClick {
            if (yogurtNum == 0) {

            } else {
                --yogurtNum
            }
            // setText fires the TextWatcher registered below, which parses the same value back
            // into yogurtNum, so the field and the counter stay equal.
            numMailTv.setText(yogurtNum.toString())
        }
        addMailTv.setDebouncedClick {
            ++yogurtNum
            numMailTv.setText(yogurtNum.toString())
        }
        reduceTeaTv.setDebouncedClick {
            if (waterNumA == 0) {

            } else {
                --waterNumA
            }
            numTeaTv.setText(waterNumA.toString())
        }
        addTeaTv.setDebouncedClick {
            ++waterNumA
            numTeaTv.setText(waterNumA.toString())
        }

        reduceTea2Tv.setDebouncedClick {
            if (waterNumOther == 0) {

            } else {
                --waterNumOther
            }
            numTea2Tv.setText(waterNumOther.toString())
        }
        addTea2Tv.setDebouncedClick {
            ++waterNumOther
            numTea2Tv.setText(waterNumOther.toString())
        }
        // Validation runs in order: first no level selected, then car checked with an empty plate.
        // Either case shows a toast and returns without writing shared state or finishing.
        sureTv.setDebouncedClick {
            if (level.isEmpty()) {
                Toast.makeText(this,"请选择会议服务等级", Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            if (carChecked && carNumEt.text.toString().isEmpty()) {
                Toast.makeText(this,"请填写车牌号", Toast.LENGTH_SHORT).show()
                return@setDebouncedClick
            }
            levelARequest.plate = carNumEt.text.toString()
            levelARequest.welcome = nameEt.text.toString()
            // With no elevators only the flag "0" is set and elevatorNum is left untouched. For
            // example, a count of 2 gives elevator "1" and elevatorNum "2".
            if (elevatorNum == 0) {
                levelARequest.elevator = "0"
            } else {
                levelARequest.elevator = "1"
                levelARequest.elevatorNum = elevatorNum.toString()
            }
            levelARequest.yogurtNum = yogurtNum.toString()
            // Level A stores the waterNumA counter. Any other level stores waterNumOther and sets
            // the shared attendee list to null, since the attendee section is shown only for level
            // A.
            if (level == "A") {
                readyRequest.waterNum = waterNumA.toString()
            } else {
                val request = SharedState.reserveRoomRequest
                request.other = null
                readyRequest.waterNum = waterNumOther.toString()
            }
            // levelA and ready are stored for every level, including B to D, after the branch
            // above has chosen the water count.
            val request = SharedState.reserveRoomRequest
            request.level = level
            request.levelA = levelARequest
            request.ready = readyRequest
            // Results reach the caller only through the shared
            // SharedState.reserveRoomRequest. Nothing is passed back in an intent. onResume
            // reads the same object to restore the form.
            finish()
        }
        // Each level row marks itself selected and the other three unselected. A shows the
        // attendee section and hides layoutTea, while B, C and D do the reverse.
        layoutA.setDebouncedClick {
            level = "A"
            imgA.setImageResource(DrawableRes.ic_selected)
            imgB.setImageResource(DrawableRes.ic_unselected)
            imgC.setImageResource(DrawableRes.ic_unselected)
            imgD.setImageResource(DrawableRes.ic_unselected)
            layoutActor.visibility = View.VISIBLE
            layoutTea.visibility = View.GONE
        }
        layoutB.setDebouncedClick {
            level = "B"
            imgA.setImageResource(DrawableRes.ic_unselected)
            imgB.setImageResource(DrawableRes.ic_selected)
            imgC.setImageResource(DrawableRes.ic_unselected)
            imgD.setImageResource(DrawableRes.ic_unselected)
            layoutActor.visibility = View.GONE
            layoutTea.visibility = View.VISIBLE
        }
        layoutC.setDebouncedClick {
            level = "C"
            imgA.setImageResource(DrawableRes.ic_unselected)
            imgB.setImageResource(DrawableRes.ic_unselected)
            imgC.setImageResource(DrawableRes.ic_selected)
            imgD.setImageResource(DrawableRes.ic_unselected)
            layoutActor.visibility = View.GONE
            layoutTea.visibility = View.VISIBLE
        }
        layoutD.setDebouncedClick {
            level = "D"
            imgA.setImageResource(DrawableRes.ic_unselected)
            imgB.setImageResource(DrawableRes.ic_unselected)
            imgC.setImageResource(DrawableRes.ic_unselected)
            imgD.setImageResource(DrawableRes.ic_selected)
            layoutActor.visibility = View.GONE
            layoutTea.visibility = View.VISIBLE
        }

        // Typed text is parsed into the counter, and an empty field counts as 0. Clearing the
        // field and then pressing + therefore yields 1.
        numMailTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                yogurtNum = if (s.isEmpty()) {
                    0
                } else {
                    s.toString().toInt()
                }
            }
        })

        // Same parsing for the level A water field into waterNumA, which confirm and onResume use
        // only for level A.
        numTeaTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                waterNumA = if (s.isEmpty()) {
                    0
                } else {
                    s.toString().toInt()
                }
            }
        })

        // Same parsing for the B, C and D water field into waterNumOther.
        numTea2Tv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                waterNumOther = if (s.isEmpty()) {
                    0
                } else {
                    s.toString().toInt()
                }
            }
        })
    }

    // Restores the form from SharedState.reserveRoomRequest once. A null level there means nothing
    // was confirmed before, and the form stays blank.
    override fun onResume() {
        super.onResume()
        if (stateRestored) return
        stateRestored = true
        val request = SharedState.reserveRoomRequest
        request.level?.let<String, Unit> {
            level = it
            if (request.level == "A") {
                imgA.setImageResource(DrawableRes.ic_selected)
                imgB.setImageResource(DrawableRes.ic_unselected)
                imgC.setImageResource(DrawableRes.ic_unselected)
                imgD.setImageResource(DrawableRes.ic_unselected)
                layoutActor.visibility = View.VISIBLE
                layoutTea.visibility = View.GONE
                // Saved attendees are adopted only if the list is non-empty. This makes
                // otherActors the shared list again, so later adds and removals act on it.
                request.other?.let { onters ->
                    if (onters.size != 0) {
                        otherActors = onters
                        papNumTv.text = "对方参会人（${otherActors.size}）"
                        papAdapterLazy.setData(otherActors)
                    }
                }
                // With no saved levelA the method returns here, so the level A water count below
                // is not restored either.
                if (request.levelA == null) return
                request.levelA?.let { levelA ->
                    levelA.welcome?.let { nameEt.setText(it) }
                    levelA.plate?.let { carNumEt.setText(it) }
                    levelA.elevatorNum?.let {
                        numTv.text = it
                        elevatorNum = it.toInt()
                    }
                    // Setting isChecked on an unchecked box fires the checkbox listeners from
                    // initData, which reveal the plate field and write "1" into levelARequest. A
                    // saved "0" leaves the box as it is.
                    levelA.receptionCar?.let { if ( it == "1") carCb.isChecked = true }
                    levelA.yogurtNum?.let {
                        yogurtNum = it.toInt()
                        numMailTv.setText(yogurtNum.toString())
                    }
                    levelA.card?.let { if (it == "1") tableCardsCb.isChecked = true }
                }
                // Level A's water count goes to waterNumA and numTeaTv, whereas B, C and D below
                // use waterNumOther and numTea2Tv.
                request.ready.let { ready ->
                    ready.waterNum?.let {
                        waterNumA = it.toInt()
                        numTeaTv.setText(waterNumA.toString())
                    }
                }
            } else if (request.level == "B") {
                // B, C and D share one shape: select the row's image, show layoutTea and restore
                // only the water count.
                imgA.setImageResource(DrawableRes.ic_unselected)
                imgB.setImageResource(DrawableRes.ic_selected)
                imgC.setImageResource(DrawableRes.ic_unselected)
                imgD.setImageResource(DrawableRes.ic_unselected)
                layoutActor.visibility = View.GONE
                layoutTea.visibility = View.VISIBLE
                request.ready?.let { ready ->
                    ready.waterNum?.let {
                        waterNumOther = it.toInt()
                        numTea2Tv.setText(waterNumOther.toString())
                    }
                }
            } else if (request.level == "C") {
                imgA.setImageResource(DrawableRes.ic_unselected)
                imgB.setImageResource(DrawableRes.ic_unselected)
                imgC.setImageResource(DrawableRes.ic_selected)
                imgD.setImageResource(DrawableRes.ic_unselected)
                layoutActor.visibility = View.GONE
                layoutTea.visibility = View.VISIBLE
                request.ready?.let { ready ->
                    ready.waterNum?.let {
                        waterNumOther = it.toInt()
                        numTea2Tv.setText(waterNumOther.toString())
                    }
                }
            } else if (request.level == "D") {
                imgA.setImageResource(DrawableRes.ic_unselected)
                imgB.setImageResource(DrawableRes.ic_unselected)
                imgC.setImageResource(DrawableRes.ic_unselected)
                imgD.setImageResource(DrawableRes.ic_selected)
                layoutActor.visibility = View.GONE
                layoutTea.visibility = View.VISIBLE
                request.ready?.let { ready ->
                    ready.waterNum?.let {
                        waterNumOther = it.toInt()
                        numTea2Tv.setText(waterNumOther.toString())
                    }
                }
            }
        }
    }

    // Renders the attendee strip. The inside "2" placeholder shows only its icon, other items show
    // the name, and the last attendee also shows the icon so a new attendee can be added from the
    // end.
    inner class PapersonnelAdapter : BaseRvAdapter<ActorRequest>(this, LayoutIds.item_papersonnel) {
        override fun convert(holder: BaseViewHolder, bean: ActorRequest, position: Int) {
            val layout = holder.getView(R.id.item_layout) as RelativeLayout
            val del =  holder.getView(R.id.item_del) as ImageView
            if (bean.inside == "2") {
                layout.visibility = View.GONE
                del.visibility = View.VISIBLE
            } else {
                val name = bean.name
                holder.setText(R.id.item_name, name)
                // The last position is judged against the shared list's size, which matches the
                // adapter data while it shows request.other. For example, with 3 attendees only
                // position 2 shows the icon.
                val otherSize = SharedState.reserveRoomRequest.other.size
                if (position != otherSize - 1) {
                    layout.visibility = View.VISIBLE
                    del.visibility = View.GONE
                } else {
                    layout.visibility = View.VISIBLE
                    del.visibility = View.VISIBLE
                }

            }
            // Tapping an attendee removes it from the shared list and from otherActors, usually
            // the same list. The placeholder is shown again with a count of 0 when none remain.
            layout.setDebouncedClick {
                val request = SharedState.reserveRoomRequest
                request.other.remove(bean)
                otherActors.remove(bean)

                if (request.other.size == 0) {
                    setData(insideActors)
                    papNumTv.text = "对方参会人（0）"
                } else {
                    setData(request.other)
                    papNumTv.text = "对方参会人（${request.other.size}）"
                }
            }
            // The icon opens InputDialog, whose listener set in initData appends the new attendee.
            del.setDebouncedClick {
                dialog.show(fragmentManager, "")
            }
        }
    }
}
