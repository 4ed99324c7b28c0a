package com.cydevio.security.moblie.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.cydevio.security.moblie.bean.LocationInfo

object LocationUtils {
    /**
     * The last known position of the first enabled provider (network, then GPS, then passive), as
     * MainAct picks it. Null without a location permission; "0.0" for both while there is no fix.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context): LocationInfo? {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .firstOrNull { providers.contains(it) } ?: return LocationInfo("0.0", "0.0")
        val location = locationManager.getLastKnownLocation(provider)
        return LocationInfo((location?.longitude ?: 0.0).toString(), (location?.latitude ?: 0.0).toString())
    }
}
