/*
 * Extra readers with defaults: getInt falls back to 0 or a given value, and getStringWithDefault
 * also accepts a null Intent and then returns def.
 */
package com.cydevio.security.moblie.utils

import android.content.Intent

fun Intent.getInt(key: String) = getInt(key, 0)
fun Intent.getInt(key: String, defaultValue: Int) = getIntExtra(key, defaultValue)
fun Intent?.getStringWithDefault(key: String, def: String = ""): String {
    return this?.getStringExtra(key) ?: def
}
