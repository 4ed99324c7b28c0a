/*
 * Records a video through the system camera for a JS bridge request and returns the recording to
 * the caller, optionally uploading it first. handleRequest suspends on a cancellable continuation.
 * Permission, activity-result, compression and upload callbacks each end by resuming it, with a
 * RecordResult on success or null on any failure, denial or cancel. A non-null result is stored in
 * the returned holder after resumption, while failures put their message into the same holder
 * before resuming. Compression runs on a CPU executor and hands its output path back to a
 * coroutine that performs the upload.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.text.format.DateFormat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.log.Logger
import com.cydevio.security.moblie.bean.RecordResult
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.cydevio.security.moblie.h5.jsbridge.config.MediaConfig
import com.cydevio.security.moblie.http.ApiException
import com.cydevio.security.moblie.http.showRequestError
import com.cydevio.security.moblie.http.uploadFile
import com.cydevio.security.moblie.permission.PermissionCallback
import com.cydevio.security.moblie.permission.PermissionUtils
import com.cydevio.security.moblie.utils.ActivityResultHelper
import com.cydevio.security.moblie.utils.ExecutorUtils
import com.cydevio.security.moblie.utils.FileUtils
import com.cydevio.security.moblie.utils.resumeIfActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.Date
import kotlin.coroutines.resume

/**
 * 录像处理类
 */
class RecordHandler private constructor() : SuspendHandler<ValueHolder<VideoRequestBean>, ValueHolder<RecordResult>>() {

    /**
     * Single shared handler; the private constructor leaves this as the only instance, and
     * compressVideo is reached through it.
     */
    companion object {
        val instance: RecordHandler = RecordHandler()

        /**
         * Tags the camera launch so onResult can ignore results that belong to other requests.
         */
        private const val REQUEST_CODE_VIDEO = 1004
    }

    /**
     * Precondition: context must be a BaseActivity, because the cast inside the suspended block
     * throws otherwise. Returns the holder in every path; callers read either the value or the
     * message set on it.
     */
    override suspend fun handleRequest(context: Context?, requestValue: ValueHolder<VideoRequestBean>?): ValueHolder<RecordResult> {
        val resultHolder = ValueHolder<RecordResult>()

        // Suspends until exactly one callback path resumes; null means denied, cancelled, rejected
        // or failed.
        val result = suspendCancellableCoroutine<RecordResult?> { continuation ->
            val activity = context as BaseActivity
            val captureIntent = Intent()
            // The output name comes from the current time at second precision, so two recordings
            // started within the same second map to the same path.
            val file: File = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()).toString().let {
                File(FileUtils.instance.getVideoDir(context) + File.separator + "$it.mp4")
            }

            // The read-grant flag is only added from API 24, where the output is passed as a
            // content URI from FileUtils rather than a raw path.
            captureIntent.action =MediaStore.ACTION_VIDEO_CAPTURE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                captureIntent.flags =Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            // The camera app writes into this URI, so every later check and read uses the same
            // file object instead of the returned intent data.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.instance.getUriForFile(context, file.path))
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 2)

            // 动态权限
            PermissionUtils.instance.requestPermission(
                arrayListOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                activity, object : PermissionCallback {
                    // The camera starts only after both permissions are granted; a denial goes
                    // straight to onDenied.
                    override fun onGranted() {
                        // 启动相机
                        activity.activityLauncher.startForResult(captureIntent, REQUEST_CODE_VIDEO, object : ActivityResultHelper.ResultCallback {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                // Any other request code or a non-OK result resumes with null and
                                // leaves the holder without a value.
                                if (requestCode == REQUEST_CODE_VIDEO) {
                                    if (resultCode == Activity.RESULT_OK) {

                                        // Upload mode: the checks run in order, and the first one
                                        // that fails sets its message and resumes with null.
                                        if (requestValue?.value != null && requestValue.value!!.upload) {
                                            if (!file.exists()) {
                                                resultHolder.setValueIfNonNull(null,"文件不存在")
                                                resumeIfActive(continuation, null)
                                                return
                                            }
                                            // The extension must appear in the configured
                                            // MediaConfig list, or the recording is rejected
                                            // before any size or duration work.
                                            if (!MediaConfig.instance.getExtensions().contains(FileUtils.instance.getFileExtension(file.path))) {
                                                resultHolder.setValueIfNonNull(null,"视频格式不支持上传")
                                                resumeIfActive(continuation, null)
                                                return
                                            }
                                            // Upper limit is 104,857,600 bytes; a file of exactly
                                            // that size still passes.
                                            if (file.length() > 100 * 1024 * 1024) {
                                                resultHolder.setValueIfNonNull(null,"仅支持100M以下视频")
                                                resumeIfActive(continuation, null)
                                                return
                                            }
                                            // A duration greater than 60 is rejected with the
                                            // 60-second message; 60 itself passes.
                                            val duration = FileUtils.getVideoDuration(file.path)
                                            if (duration > 60) {
                                                resultHolder.setValueIfNonNull(null,"仅支持60s以内视频")
                                                resumeIfActive(continuation, null)
                                                return
                                            }
                                            // 20M及以上先压缩
                                            if (file.length() >= 10 * 2 * 1024 * 1024) {
                                                // Files from 20,971,520 bytes up to the 100 MB limit
                                                // are compressed first. For example, a 30 MB
                                                // recording is compressed, while a 15 MB one takes
                                                // the else branch and uploads as recorded.
                                                instance.compressVideo(file.path,
                                                    onCompressed = { target ->
                                                        ((context as? LifecycleOwner)?.lifecycleScope
                                                            ?: GlobalScope).launch(Dispatchers.Main) {
                                                            try {
                                                                val path = target
                                                                // The upload uses the compressed copy's path, and
                                                                // that same path is what goes back in RecordResult.
                                                                val filePartBase64 = uploadFile(path, requestValue.value?.extraParams)
                                                                val result = RecordResult(path, filePartBase64)
                                                                continuation.resume(result)
                                                            } catch (e: ApiException) {
                                                                // An ApiException only records its message; other
                                                                // exceptions also go through showRequestError before
                                                                // resuming with null.
                                                                resultHolder.setValueIfNonNull(null,e.msg)
                                                        resumeIfActive(continuation, null)
                                                            } catch (e: Exception) {
                                                                showRequestError(context, e)
                                                                resultHolder.setValueIfNonNull(null,e.message)
                                                        resumeIfActive(continuation, null)
                                                            }
                                                        }
                                                    }, onFailed = {
                                                    resultHolder.setValueIfNonNull(null,"视频压缩失败")
                                                    resumeIfActive(continuation, null)

                                                })
                                                // Returns immediately; the continuation is resumed
                                                // later by the compression callback or the upload
                                                // coroutine.
                                                return
                                            } else {
                                                ((context as? LifecycleOwner)?.lifecycleScope
                                                    ?: GlobalScope).launch(Dispatchers.Main) {
                                                    // Same upload flow as the compressed branch, but
                                                    // using the original recording. It runs in the
                                                    // activity's lifecycleScope when one is available
                                                    // and in GlobalScope otherwise.
                                                    try {
                                                        val path = file.path
                                                        val filePartBase64 = uploadFile(path, requestValue.value?.extraParams)
                                                        val result = RecordResult(path, filePartBase64)
                                                        continuation.resume(result)
                                                    } catch (e: ApiException) {
                                                        resultHolder.setValueIfNonNull(null,e.msg)
                                                        resumeIfActive(continuation, null)
                                                    } catch (e: Exception) {
                                                        showRequestError(context, e)
                                                        resultHolder.setValueIfNonNull(null,e.message)
                                                        resumeIfActive(continuation, null)
                                                    }
                                                }
                                                // The continuation is resumed from the launched
                                                // coroutine, not from this callback.
                                                return
                                            }

                                        } else {
                                            // Without upload, the whole file is Base64-encoded in
                                            // memory, with no format, size or duration checks.
                                            try {
                                                // 处理视频文件
                                                val path = file.path
                                                val result =
                                                    RecordResult(path, FileUtils.instance.encodeFileBase64(file.path))
                                                continuation.resume(result)
                                            } catch (e: Exception) {
                                                // An encoding failure is only printed; the holder
                                                // gets no message and the caller receives an empty
                                                // holder.
                                                e.printStackTrace()
                                                // 出错时可以返回null或者根据实际情况处理
                                                resumeIfActive(continuation, null)
                                            }
                                        }

                                    }else{
                                        resumeIfActive(continuation, null)
                                    }
                                } else {
                                    resumeIfActive(continuation, null)
                                }
                            }
                        })
                    }

                    // Resumes with null without setting a message, so a denial looks the same as a
                    // cancelled recording.
                    override fun onDenied(rejectPermissions: List<String>) {
                        resumeIfActive(continuation, null)
                    }
                })
        }

        // Only a non-null result is stored; on failure the holder keeps whatever message was set
        // before resuming.
        result?.let {
            resultHolder.setValue(it)
        }
        // Logs the stored file path, or null when nothing was stored.
        Logger.info("RecordHandler","RecordHandler result:${resultHolder.value?.file}")
        return resultHolder
    }


    /**
     * Runnable that compresses one video into a new temp file and reports the output path or the
     * failure through the given callbacks.
     */
    private class CompressTask(
        private val source: String,
        private val onCompressed: (String) -> Unit,
        private val onFailed: () -> Unit
    ) : Runnable {
        override fun run() {
            // The output name is built from the current millis and the source extension, joined
            // directly to the storage root path with no separator added, as
            // temp_video_<millis>.<extension>.
            val target =
                FileUtils.instance.getStorageRootPath() + "temp_video_${System.currentTimeMillis()}.${
                    FileUtils.instance.getFileExtension(
                        source
                    )
                }"
            // Progress and start events are ignored; only success and failure reach the handler.
            FileUtils.compressVideo(source, target, object : com.vincent.videocompressor.VideoCompress.CompressListener {
                override fun onProgress(progress: Float) {
                }

                // Failure carries no detail, so the handler can only report a generic compression
                // error.
                override fun onFail() {
                    onFailed()
                }

                override fun onStart() {
                }

                // Passes the target path built above, so the upload reads the compressed copy and
                // not the source.
                override fun onSuccess() {
                    onCompressed(target)
                }

            }
            )
        }

    }

    /**
     * Returns right after queueing; the result arrives later through onCompressed or onFailed on
     * the thread that the compressor calls back on.
     */
    private fun compressVideo(
        source: String,
        onCompressed: (String) -> Unit,
        onFailed: () -> Unit,
    ) {
        // The storage root is created before queueing, since CompressTask writes its output
        // directly under it.
        val saveDir =
            File(FileUtils.instance.getStorageRootPath())
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }
        // Runs the compression on the CPU executor so the activity-result callback that calls this
        // method is not blocked.
        ExecutorUtils.instance.getCpuExecutor()
            .execute(CompressTask(source, onCompressed, onFailed))
    }
}
