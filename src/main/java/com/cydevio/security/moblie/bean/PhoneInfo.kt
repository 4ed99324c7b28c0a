/*
 * Wraps one nullable, mutable mobile string in a data class.
 */
package com.cydevio.security.moblie.bean

data class PhoneInfo(var mobile:String?)
