package com.cydevio.security.moblie.utils.base64

import android.util.Base64

/**
 * Standard Base64 (no line breaks) for devices below API 26, where java.util.Base64 is missing.
 */
class Base64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
