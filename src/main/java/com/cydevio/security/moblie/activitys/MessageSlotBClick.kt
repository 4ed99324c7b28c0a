/*
 * Handles a tap on slot B of one adapter row by branching on the bean's B type code. Type 1 shows
 * the reservation tips as ended when the B status flag is set, and a toast otherwise. Type 2 shows
 * the tips with a status picked by the second flag. Types 3 and 4 select or deselect the slot by
 * its flat index. Other codes do nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import android.widget.Toast
import com.ralrinia.wangzai.frame.bean.MeetingBean

class MessageSlotBClick(   private val adapter: FixedReserveMeetingAct.MessageCenterNextAdapter   , private val bean: MeetingBean?,   private val position: Int) :
    (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // A null bean throws here, before any branch runs.
        if (bean!!.getTypeB() == 1) {
            if (bean.isStatusB()) {
                FixedReserveMeetingAct.onReserveTipsRequested(    adapter.activity, bean.getStartTimeB(),   bean.getEndTimeB(), bean.getCnnB(), bean.getCdepartmentB(), bean.getTitleB(),"已结束")
            } else {
                Toast.makeText(adapter.activity     , "该段时间已失效", Toast.LENGTH_SHORT).show()
            }
        } else if (bean.getTypeB() == 2) {
            val status = if (bean.isStatusTwoB()) "正在进行" else "已预定"
            FixedReserveMeetingAct.onReserveTipsRequested(adapter.activity, bean.getStartTimeB(),bean.getEndTimeB(), bean.getCnnB(), bean.getCdepartmentB(), bean.getTitleB(),status )
        } else if (bean.getTypeB() == 3) {
            // four slots per row; slot B is the second
            FixedReserveMeetingAct.onSlotSelected(adapter.activity, position * 4 + 2)
        } else if (bean.getTypeB() == 4) {
            // Deselecting uses the same index as selecting, so row 2 maps to 2*4+2 = 10 in both
            // cases.
            FixedReserveMeetingAct.onSlotDeselected(adapter.activity, position * 4 + 2)
        }
    }
}
