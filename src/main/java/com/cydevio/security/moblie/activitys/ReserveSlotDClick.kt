/*
 * Handles a tap on slot D of a row. typeD chooses the action: show booking details, show a toast,
 * or hand a flat slot index to the activity's range or slot handler. Any type outside 1 to 4 does
 * nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import com.ralrinia.wangzai.frame.bean.MeetingBean
import org.jetbrains.anko.toast

class ReserveSlotDClick(
    private val adapter: ReserveMeetingAct.MessageCenterNextAdapter,
    private val bean: MeetingBean,
    private val position: Int,
) : (ImageView) -> Unit {
  override fun invoke(it: ImageView) {

    // Type 1 shows details only when isStatusD is set. Otherwise it only shows the expired-slot
    // toast.
    if (bean.typeD == 1) {
      if (bean.isStatusD) {
        adapter.activity.showReserveTips(
          bean.startTimeD,
          bean.endTimeD,
          bean.cnnD,
          bean.cdepartmentD,
          bean.titleD,
          "已结束"
        )
      } else {
        adapter.activity.toast("该段时间已失效")
      }

    } else if (bean.typeD == 2) {

      // For type 2, isStatusTwoD chooses which of two status labels goes to the details popup.
      adapter.activity.showReserveTips(
        bean.startTimeD,
        bean.endTimeD,
        bean.cnnD,
        bean.cdepartmentD,
        bean.titleD,
        if (bean.isStatusTwoD) "正在进行" else "已预定"
      )
    } else if (bean.typeD == 3) {
      // Slot D closes the row of four. For example, row 2 gives 2*4+4 = 12, and row 3 then starts
      // at 13.
      adapter.activity.onRangeClick(
        position * 4 + 4
      )
    } else if (bean.typeD == 4) {
      adapter.activity.onSlotClick(position * 4 + 4)
    }

  }

}
