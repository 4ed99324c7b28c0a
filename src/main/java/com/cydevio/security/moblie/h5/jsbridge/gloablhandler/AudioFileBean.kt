/*
 * Immutable data holder for a single non-null file string, with generated equality and copy.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

data class AudioFileBean(
    val file: String,
) {
    override fun toString(): String = "AudioBean(file=$file)"
}
