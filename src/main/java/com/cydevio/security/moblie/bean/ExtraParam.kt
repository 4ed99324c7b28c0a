/*
 * Holds two read-only, non-null strings describing one grantee.
 */
package com.cydevio.security.moblie.bean

data class ExtraParam(
    val grantee: String,// 被授权人名
    val granteePhone: String // 被授权人手机号
)
