/*
 * Handles a tap on slot D of one adapter row by branching on the bean's D type code. Type 1 shows
 * the reservation tips as ended when the D status flag is set, and a toast otherwise. Type 2 shows
 * the tips with a status picked by the second flag. Types 3 and 4 select or deselect the slot by
 * its flat index. Other codes do nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import android.widget.Toast
import com.ralrinia.wangzai.frame.bean.MeetingBean

class MessageSlotDClick(   private val adapter: FixedReserveMeetingAct.MessageCenterNextAdapter   , private val bean: MeetingBean?,   private val position: Int) :
    (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // A null bean throws here, before any branch runs.
        if (bean!!.getTypeD() == 1) {
            if (bean.isStatusD()) {
                FixedReserveMeetingAct.onReserveTipsRequested(    adapter.activity, bean.getStartTimeD(),   bean.getEndTimeD(), bean.getCnnD(), bean.getCdepartmentD(), bean.getTitleD(),"已结束")
            } else {
                Toast.makeText(adapter.activity     , "该段时间已失效", Toast.LENGTH_SHORT).show()
            }
        } else if (bean.getTypeD() == 2) {
            val status = if (bean.isStatusTwoD()) "正在进行" else "已预定"
            FixedReserveMeetingAct.onReserveTipsRequested(adapter.activity, bean.getStartTimeD(),bean.getEndTimeD(), bean.getCnnD(), bean.getCdepartmentD(), bean.getTitleD(),status )
        } else if (bean.getTypeD() == 3) {
            // four slots per row; slot D is the fourth
            FixedReserveMeetingAct.onSlotSelected(adapter.activity, position * 4 + 4)
        } else if (bean.getTypeD() == 4) {
            // Deselecting uses the same index as selecting, so row 2 maps to 2*4+4 = 12 in both
            // cases.
            FixedReserveMeetingAct.onSlotDeselected(adapter.activity, position * 4 + 4)
        }
    }
}
