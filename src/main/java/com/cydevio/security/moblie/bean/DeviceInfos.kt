/*
 * Pairs a total count with a list of per-device records; nothing here ties totalcount to the
 * list's size.
 */
package com.cydevio.security.moblie.bean

data class DeviceInfos(
    val totalcount: Int,
    val deviceinfos: List<DeviceinfosBean>
) {

    /**
     * As an inner class, each record needs an outer DeviceInfos instance; only ifpush can be
     * reassigned.
     */
    inner class DeviceinfosBean  ( val brand: String,
                            val devfp: String,
                            val devname: String,
                            var ifpush: String,
                            val ifself: String,
                            val model: String,
                            val ostype: String,
                            val osversion: String,
                            val uuid: String)

}
