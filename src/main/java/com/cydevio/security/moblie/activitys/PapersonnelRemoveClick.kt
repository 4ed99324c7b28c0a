/*
 * Removes one participant request from shared state. It drops the first org entry whose iamId
 * matches the request's department ids, then removes the request and refreshes the adapter and the
 * count label.
 */
package com.cydevio.security.moblie.activitys

import android.widget.RelativeLayout
import com.ralrinia.wangzai.frame.bean.request.ActorRequest
import com.ralrinia.wangzai.core.common.SharedState

class PapersonnelRemoveClick(   private val adapter: FixedReserveMeetingAct.PapersonnelAdapter   , private val request: ActorRequest) :
    (RelativeLayout) -> Unit {
    override fun invoke(view: RelativeLayout) {
        val orgRequests = SharedState.orgRequests
        val size = orgRequests.size

        // The size is read before any removal, so breaking right after one removal keeps the loop
        // from indexing past the shortened list.
        for (i in 0 until size) {
            val org = orgRequests.get(i)
            if (org!!.iamId == request.getDepartmentIds()) {
                orgRequests.remove(orgRequests[i])
                break
            }
        }
        val requests = SharedState.actorRequests
        requests.remove(request)
        // When no requests remain, the adapter shows the activity's actors list and the label
        // reads zero.
        if (requests.size == 0) {
            adapter!!.setData(adapter.activity.actors)
            adapter.activity.papNumTV.text = "参会人（0）"
        } else {
            adapter!!.setData(requests)
            adapter.activity.papNumTV.text =
                    "参会人（" + requests.size + "）"
        }
    }
}
