// Stand-in for KLuban (com.forjrking.lubankt.Luban, not served): scales a Bitmap down and writes
// it as a JPEG file in the cache directory.
package com.forjrking.lubankt

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

class Luban private constructor() {

    fun load(bitmap: Bitmap): Builder<Bitmap, File> = Builder(bitmap) { compress(it) }

    class Builder<T, R> internal constructor(private val source: T, private val work: (T) -> R) {
        /** Compresses on the calling thread. */
        fun get(): R = work(source)
    }

    private fun compress(bitmap: Bitmap): File {
        val longSide = max(bitmap.width, bitmap.height)
        val scaled = if (longSide > MAX_SIDE) {
            val ratio = MAX_SIDE.toFloat() / longSide
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
        } else bitmap
        val file = File.createTempFile("luban_", ".jpg")
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return file
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 75

        fun with(): Luban = Luban()
    }
}
