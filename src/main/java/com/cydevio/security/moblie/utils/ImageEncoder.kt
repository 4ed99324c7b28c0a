/*
 * Turns a bitmap or an image path into a Base64 JPEG string and can shrink the image first with
 * Luban. Image files are read back through content URIs built by FileUtils.getUriForFile.
 */
package com.cydevio.security.moblie.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.forjrking.lubankt.Luban
import com.cydevio.security.moblie.utils.base64.Base64Encoder
import java.io.ByteArrayOutputStream
import java.util.Base64

object ImageEncoder {

    /**
     * Luban writes the compressed image to a file, and that file is decoded again through the
     * content resolver. On API 24+ its path must therefore be covered by the FileProvider
     * configuration.
     */
    private fun compressBitmap(context: Context, bitmap: Bitmap): Bitmap {
        val compressFile =  Luban.with().load(bitmap).get()

        val newBitmap = context.contentResolver.openInputStream(
            FileUtils.getUriForFile(context, compressFile.path)).use { BitmapFactory.decodeStream(it) }

        return newBitmap
    }

    @SuppressLint("ObsoleteSdkInt")
    fun encodeBitmapToBase64(context: Context, bitmapS: Bitmap, compress: Boolean): String {
        val bitmap = if (compress) compressBitmap(context, bitmapS) else bitmapS

        val baos = ByteArrayOutputStream()
        // Re-encodes at JPEG quality 100 whatever the compress flag, so any size reduction comes
        // from the Luban step.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        baos.flush()
        baos.close()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.getEncoder().encodeToString(baos.toByteArray())
        } else {
            Base64Encoder().encode(baos.toByteArray())
        }
    }


    /**
     * use closes the stream after decoding; the compress flag then applies to the decoded bitmap.
     */
    fun encodeImagePath(context: Context, path: String, compress: Boolean): String {
        val mBitmap = context.contentResolver.openInputStream(FileUtils.getUriForFile(context, path))
            .use { BitmapFactory.decodeStream(it) }
        return encodeBitmapToBase64(context, mBitmap, compress)
    }
}
