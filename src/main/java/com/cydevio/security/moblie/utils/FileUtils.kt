/*
 * Groups file helpers for media and storage: named folders under the app's internal files dir, a
 * video's duration read from its metadata, video compression, Base64 encoding of a file, and file
 * or content URIs for a path. Most methods take a path string and return a path, URI or string.
 * The duration reader returns 0f on failure and the Base64 reader returns null, instead of
 * throwing. ImageEncoder resolves its image paths through getUriForFile here.
 */
package com.cydevio.security.moblie.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.cydevio.security.moblie.utils.base64.Base64Encoder
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.vincent.videocompressor.VideoCompress
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Base64

object FileUtils {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this

    /**
     * Hands src and dst to the library's medium-quality preset; progress and outcome are reported
     * only through listener.
     */
    @JvmStatic
    fun compressVideo(src: String, dst: String, listener: VideoCompress.CompressListener) {
        VideoCompress.compressVideoMedium(src, dst, listener)
    }

    /**
     * Builds filesDir/subDir and creates any missing folders on the way. The path string is
     * returned whether or not the folders had to be created.
     */
    private fun ensureSubDir(context: Context, subDir: String): String {
        val dirPath = context.filesDir.path + File.separator + subDir
        File(dirPath).apply {
            if (!exists()) {
                this.mkdirs()
            }
        }
        return dirPath
    }

    /**
     * Returns the duration in seconds: a metadata value of 2500 ms gives 2.5f. A missing duration
     * throws on !!, which is caught like any other failure, so the result is 0f.
     */
    @JvmStatic
    fun getVideoDuration(path: String?): Float {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)

            // 获取视频时长
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
            // safeToFloat turns an unparsable value into 0f rather than failing.
            val time = duration.safeToFloat() / 1000f
            // 获取视频宽高
            val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            return time
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block releases the retriever on every path, including the early return.
            // An error from release is only printed.
            try {
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0f

    }
    /**
     * Parses the receiver as a Float and returns value (default 0f) on NumberFormatException:
     * "12.5" gives 12.5f, "abc" gives 0f.
     */
    fun String.safeToFloat(value: Float = 0f): Float {
        return try {
            this.toFloat()
        } catch (e: NumberFormatException) {
            value
        }
    }

    /**
     * Returns null when shared storage is unavailable; getStorageRootPath falls back to the
     * internal cache in that case.
     */
    fun getExternalCacheDir(): File? {
        return WZFrameApplication.application.externalCacheDir
    }

    /**
     * the getUriForFile are only useful after android version 24
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getUriForFile(context: Context, picturePath: String): Uri {
        val file = File(picturePath)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.ralrinia.wangzai.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun getPictureDir(context: Context): String = ensureSubDir(context, "picture")

    /**
     * @param path A string use like format: xxx.png
     */
    fun getFileExtension(path: String): String {
        // Splits at the first dot, so "clip.v2.mp4" gives "v2.mp4" and a name without a dot gives
        // an empty string.
        val index = path.indexOf(".")
        return if (index >= 0) path.substring(index + 1, path.length) else ""
    }

    fun getStorageRootPath(): String {
        // Ends with a separator so callers can append a file name directly.
        val rootDirPath = (getExternalCacheDir()?.path ?: WZFrameApplication.application.cacheDir.path) + File.separator
        return rootDirPath
    }

    fun getVideoDir(context: Context): String = ensureSubDir(context, "video")

    @SuppressLint("ObsoleteSdkInt")
    fun encodeFileBase64(filePath: String): String? {
        var bytes: ByteArray? = null
        // A missing file returns null before any stream is opened.
        val stream = try {
            FileInputStream(filePath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Reads the whole file into memory in 1 KB chunks. read returns -1 at end of file, which
        // ends the loop. The stream is closed in finally even when a read fails.
        val buffer = ByteArray(1024)
        var n: Int
        try {
            n = stream.read(buffer)
            while (-1 != n) {
                byteArrayOutputStream.write(buffer, 0, n)
                n = stream.read(buffer)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        bytes = byteArrayOutputStream.toByteArray()

        // java.util.Base64 exists only from API 26, so older devices use Base64Encoder.
        val base64 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.getEncoder().encodeToString(bytes)
        } else {
            Base64Encoder().encode(bytes)
        }
        return base64
    }
}
