/*
 * Holds one Gson instance, created lazily on first use and visible only within this file.
 */
package com.cydevio.security.moblie.http

import com.google.gson.Gson

private val gson: Gson by lazy { Gson() }
