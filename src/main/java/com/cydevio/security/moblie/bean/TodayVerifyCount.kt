/*
 * Holds one day's verify count, with the date and count both kept as strings.
 */
package com.cydevio.security.moblie.bean

data class TodayVerifyCount(val statdate:String, val verifycounts:String) {

}
