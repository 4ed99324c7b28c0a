/*
 * Holds one phone number, which may be null or reassigned.
 */
package com.cydevio.security.moblie.bean

data class CallPhone(
    var phone:String?
)
