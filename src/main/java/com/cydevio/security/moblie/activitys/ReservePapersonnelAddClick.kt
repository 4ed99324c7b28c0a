/*
 * Click handler that opens ActorListNewestAct from the adapter's activity; the clicked image is
 * not used.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import org.jetbrains.anko.startActivity

class ReservePapersonnelAddClick(
    private val adapter: ReserveMeetingAct.PapersonnelAdapter
) : (ImageView) -> Unit {
  override fun invoke(it: ImageView) {
    adapter.activity.startActivity<ActorListNewestAct>()
  }
}
