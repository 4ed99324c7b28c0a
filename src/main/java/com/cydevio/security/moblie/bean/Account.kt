/*
 * Describes one selectable account; appName and isChecked can change after creation.
 */
package com.cydevio.security.moblie.bean

data class Account(
    val username: String?,
    var appName:String = "",
    val img: String,
    val userId: String,
    val activation: String,
    val appId: String,
    var isChecked: Boolean = false
)
