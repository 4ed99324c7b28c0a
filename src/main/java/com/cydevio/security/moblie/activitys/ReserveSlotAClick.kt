/*
 * Handles a tap on slot A of a row. typeA chooses the action: show booking details, show a toast,
 * or hand a flat slot index to the activity's range or slot handler. Any type outside 1 to 4 does
 * nothing.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import com.ralrinia.wangzai.frame.bean.MeetingBean
import org.jetbrains.anko.toast

class ReserveSlotAClick(
    private val adapter: ReserveMeetingAct.MessageCenterNextAdapter,
    private val bean: MeetingBean,
    private val position: Int,
) : (ImageView) -> Unit {
  override fun invoke(it: ImageView) {

    // Type 1 shows details only when isStatusA is set. Otherwise it only shows the expired-slot
    // toast.
    if (bean.typeA == 1) {
      if (bean.isStatusA) {
        adapter.activity.showReserveTips(
          bean.startTimeA,
          bean.endTimeA,
          bean.cnnA,
          bean.cdepartmentA,
          bean.titleA,
          "已结束"
        )
      } else {
        adapter.activity.toast("该段时间已失效")
      }

    } else if (bean.typeA == 2) {

      // For type 2, isStatusTwoA chooses which of two status labels goes to the details popup.
      adapter.activity.showReserveTips(
        bean.startTimeA,
        bean.endTimeA,
        bean.cnnA,
        bean.cdepartmentA,
        bean.titleA,
        if (bean.isStatusTwoA) "正在进行" else "已预定"
      )
    } else if (bean.typeA == 3) {
      // The index is 1-based across rows, with four slots per row. For example, row 2 gives 2*4+1
      // = 9 for slot A.
      adapter.activity.onRangeClick(
        position * 4 + 1
      )
    } else if (bean.typeA == 4) {
      adapter.activity.onSlotClick(position * 4 + 1)
    }

  }

}
