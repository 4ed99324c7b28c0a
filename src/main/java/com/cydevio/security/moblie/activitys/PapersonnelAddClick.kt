/*
 * Click handler that opens ActorListNewestAct from the adapter's activity with no extras. A null
 * adapter throws.
 */
package com.cydevio.security.moblie.activitys

import android.widget.ImageView
import org.jetbrains.anko.internals.AnkoInternals

class PapersonnelAddClick(private val adapter: FixedReserveMeetingAct.PapersonnelAdapter?) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        AnkoInternals.internalStartActivity(adapter!!.activity, ActorListNewestAct::class.java, arrayOf())
    }
}
