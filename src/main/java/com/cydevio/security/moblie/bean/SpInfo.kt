/*
 * Holds thirteen string settings; only activation_mode may be null.
 */
package com.cydevio.security.moblie.bean

@NoArgOpenDataClass
data class SpInfo(
    var activation_mode:String?,
    val cims_server_url:String,
    val description:String,
    val icon_url:String,
    val logo_url:String,
    val spid:String,
    val spname: String,
    val start_up_img_url: String,
    val user_agreement_url: String,
    var spcode:String,
    val telephone:String,
    val website:String,
    val software_name:String

)
