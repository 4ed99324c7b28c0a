/*
 * Builds geo: view intents, both to check whether any app handles them and to open one.
 */
package com.ralrinia.wangzai.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/**
 * Hands a place to whatever map app handles geo: links.
 */
object OpenMapUtil {

    /**
     * Example: lat 31.2 and lng 121.5 with address "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B).
     * A null or empty address leaves the label off.
     */
    private fun geoIntent(lat: Double, lng: Double, address: String?) = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("geo:$lat,$lng?q=$lat,$lng" + if (address.isNullOrEmpty()) "" else "(${Uri.encode(address)})")
    )

    fun isAnyMapInstalled(context: Context): Boolean =
        geoIntent(0.0, 0.0, null).resolveActivity(context.packageManager) != null

    fun openTo(activity: AppCompatActivity, lat: Double, lng: Double, address: String?) {
        activity.startActivity(geoIntent(lat, lng, address))
    }
}
