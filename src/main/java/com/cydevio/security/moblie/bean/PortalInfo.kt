/*
 * Describes a portal app; only appName, shortName and iconUrl are non-null.
 */
package com.cydevio.security.moblie.bean

data class PortalInfo(
    val appId: String?,
    val appName: String,
    val shortName: String,
    val iconUrl: String,
    val isSys: String?,
    val schema: String?,
    val androidDownloadUrl: String?
)
