/*
 * Handles a tap on slot B of a row. typeB chooses the action: show booking details, show a toast,
 * or hand a flat slot index to the activity's range or slot handler. Any type outside 1 to 4 does
 * nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import com.ralrinia.wangzai.frame.bean.MeetingBean
import org.jetbrains.anko.toast

class ReserveSlotBClick(
    private val adapter: ReserveMeetingAct.MessageCenterNextAdapter,
    private val bean: MeetingBean,
    private val position: Int,
) : (ImageView) -> Unit {
  override fun invoke(it: ImageView) {

    // Type 1 shows details only when isStatusB is set. Otherwise it only shows the expired-slot
    // toast.
    if (bean.typeB == 1) {
      if (bean.isStatusB) {
        adapter.activity.showReserveTips(
          bean.startTimeB,
          bean.endTimeB,
          bean.cnnB,
          bean.cdepartmentB,
          bean.titleB,
          "已结束"
        )
      } else {
        adapter.activity.toast("该段时间已失效")
      }

    } else if (bean.typeB == 2) {

      // For type 2, isStatusTwoB chooses which of two status labels goes to the details popup.
      adapter.activity.showReserveTips(
        bean.startTimeB,
        bean.endTimeB,
        bean.cnnB,
        bean.cdepartmentB,
        bean.titleB,
        if (bean.isStatusTwoB) "正在进行" else "已预定"
      )
    } else if (bean.typeB == 3) {
      // Slot B is the second of four per row. For example, row 2 gives 2*4+2 = 10.
      adapter.activity.onRangeClick(
        position * 4 + 2
      )
    } else if (bean.typeB == 4) {
      adapter.activity.onSlotClick(position * 4 + 2)
    }

  }

}
