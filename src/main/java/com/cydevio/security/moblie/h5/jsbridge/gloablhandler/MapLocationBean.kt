/*
 * Mutable holder for an optional address plus longitude and latitude, which fall back to 0.0 when
 * not given.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class MapLocationBean(
    var address: String? = null,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0
) {
    override fun toString(): String = "OpenMapBean(address=$address, longitude=$longitude, latitude=$latitude)"
}
