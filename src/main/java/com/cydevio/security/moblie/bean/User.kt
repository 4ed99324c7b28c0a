/*
 * Holds a user's profile fields and an optional list of accounts; email, phone and realname
 * default to empty strings, and the other fields must be passed.
 */
package com.cydevio.security.moblie.bean

@NoArgOpenDataClass
data class User(
    // base info
    val department: String,
    var email: String="",
    val employeenum: String,
    val faceinfo: String,
    var phone: String="",
    var realname: String="",
    val spid: String,
    val spname: String,
    val voiceid: String,

    val accounts: ArrayList<Account>?,
    val readonly: Boolean,
) {
}
