/*
 * Holds access_token, schema and access_ticket, all read-only and non-null.
 */
package com.cydevio.security.moblie.bean

data class RefreshTokenBean(val access_token: String, val schema: String, val access_ticket: String)
