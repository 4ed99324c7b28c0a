/*
 * Removes one participant from the shared state: first the matching organisation entry, then the
 * actor request itself, then it refreshes the adapter and the count label from what remains.
 */
package com.cydevio.security.moblie.activitys

import android.widget.RelativeLayout
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.core.common.SharedState

class ReservePapersonnelRemoveClick(
    private val adapter: ReserveMeetingAct.PapersonnelAdapter,
    private val request: ActorRequest
) : (RelativeLayout) -> Unit {
  override fun invoke(it: RelativeLayout) {
    //删除部门
    SharedState.orgRequests.apply {
      for (i in 0 until size) {
        if (get(i).iamId == request.departmentIds) {
          remove(get(i))
          // Stop right after removing, because the loop range was fixed from the old size and
          // going on would index past the shortened list.
          break
        }
      }
    }
    SharedState.actorRequests.apply {
      remove(request)
      // When no participants are left, the adapter falls back to the activity's insideActors list
      // and the label shows zero.
      if (size == 0) {
        adapter.setData(adapter.activity.insideActors)
        adapter.activity.papNumTV.text = "参会人（0）"
      } else {
        adapter.setData(this)
        adapter.activity.papNumTV.text = "参会人（$size）"
      }
    }
  }
}
