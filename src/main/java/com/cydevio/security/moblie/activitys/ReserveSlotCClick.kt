/*
 * Handles a tap on slot C of a row. typeC chooses the action: show booking details, show a toast,
 * or hand a flat slot index to the activity's range or slot handler. Any type outside 1 to 4 does
 * nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import com.ralrinia.wangzai.frame.bean.MeetingBean
import org.jetbrains.anko.toast

class ReserveSlotCClick(
    private val adapter: ReserveMeetingAct.MessageCenterNextAdapter,
    private val bean: MeetingBean,
    private val position: Int,
) : (ImageView) -> Unit {
  override fun invoke(it: ImageView) {

    // Type 1 shows details only when isStatusC is set. Otherwise it only shows the expired-slot
    // toast.
    if (bean.typeC == 1) {
      if (bean.isStatusC) {
        adapter.activity.showReserveTips(
          bean.startTimeC,
          bean.endTimeC,
          bean.cnnC,
          bean.cdepartmentC,
          bean.titleC,
          "已结束"
        )
      } else {
        adapter.activity.toast("该段时间已失效")
      }

    } else if (bean.typeC == 2) {

      // For type 2, isStatusTwoC chooses which of two status labels goes to the details popup.
      adapter.activity.showReserveTips(
        bean.startTimeC,
        bean.endTimeC,
        bean.cnnC,
        bean.cdepartmentC,
        bean.titleC,
        if (bean.isStatusTwoC) "正在进行" else "已预定"
      )
    } else if (bean.typeC == 3) {
      // Slot C is the third of four per row. For example, row 2 gives 2*4+3 = 11.
      adapter.activity.onRangeClick(
        position * 4 + 3
      )
    } else if (bean.typeC == 4) {
      adapter.activity.onSlotClick(position * 4 + 3)
    }

  }

}
