/*
 * Gets a picture for the web bridge and replies with its path and the string ImageEncoder produces
 * from it. The picture comes from the camera, either as a plain capture or through the OCR screen,
 * or else from the gallery. The handler merges the request over defaults. It then suspends while
 * the host BaseActivity's activityLauncher runs another activity, and that launch's result
 * callback resumes the coroutine with a PictureResult or null. Request codes link each launch to
 * its branch in the callback: 1001 for OCR, 1002 for plain capture and 1007 for the gallery. A
 * null outcome becomes an empty ValueHolder.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.text.format.DateFormat
import com.cydevio.security.moblie.activitys.log.Logger
import com.cydevio.security.moblie.activitys.OCRAct
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.PictureRequestBean
import com.cydevio.security.moblie.bean.PictureResult
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.cydevio.security.moblie.permission.PermissionCallback
import com.cydevio.security.moblie.permission.PermissionUtils
import com.cydevio.security.moblie.utils.ActivityResultHelper
import com.cydevio.security.moblie.utils.FileUtils
import com.cydevio.security.moblie.utils.ImageEncoder
import com.cydevio.security.moblie.utils.resumeIfActive
import java.io.File
import java.util.Date
import kotlinx.coroutines.suspendCancellableCoroutine

object PictureHandler : SuspendHandler<PictureRequestBean, ValueHolder<PictureResult?>>() {
    override suspend fun handleRequest(context: Context?, requestBean: PictureRequestBean?): ValueHolder<PictureResult?> {
        // Starts from a fixed default bean and copies over only the fields the caller set, so a
        // null request or null fields keep the defaults.
        val realRequestBean = PictureRequestBean(false, "normal", "camera", null)
        requestBean?.apply {
            isFront?.let { realRequestBean.isFront = it }
            maskName?.let { realRequestBean.maskName = it }
            sizeType?.let { realRequestBean.sizeType = it }
            source?.let { realRequestBean.source = it }
        }
        // Only the exact string "compressed" makes ImageEncoder compress; any other size type does
        // not.
        val isCompressed = realRequestBean.sizeType == "compressed"
        // The block requires the context to be a BaseActivity because of the cast below. It stays
        // suspended until a permission or result callback resumes it.
        val result: PictureResult? = suspendCancellableCoroutine { cancellableContinuation ->
            val activity = context as BaseActivity
            val intent = Intent()
            // The OCR masks keep 1001, while the normal mask switches to 1002 so the callback
            // reads the photo from newFile instead of from a filePath extra.
            var requestCode = 1001
            if (realRequestBean.source == "camera") {//直接调摄像头
                // The name is the current time to the second, so captures within the same second
                // share one path.
                val fileName = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()).toString() + ".jpg"
                // newFile is built for every camera mask, but only the normal capture writes to it
                // and reads it back.
                val newFile = File(FileUtils.getPictureDir(context).toString() + File.separator + fileName)
                when (realRequestBean.maskName) {
                    "normal" -> {//普通拍摄
                        requestCode = 1002
                        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24 (N) the flags are set to a read-URI grant, replacing any
                            // flags set earlier.
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        }
                        // The camera app writes to this URI for newFile, which is why the 1002
                        // branch encodes newFile.path and ignores the returned Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(context, newFile.path))
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 2)
                    }
                    // OCRAct's types: 0 ID card front, 1 ID card back, 2 bank card.
                    "bankCard" -> {
                        // The OCR masks start OCRAct inside the app with request code 1001, and
                        // its reply must carry the image path in a filePath extra.
                        intent.setClass(activity, OCRAct::class.java)
                        intent.putExtra("type", 2)
                    }
                    "idBack" -> {
                        intent.setClass(activity, OCRAct::class.java)
                        intent.putExtra("type", 1)
                    }
                    "idFront" -> {
                        intent.setClass(activity, OCRAct::class.java)
                        intent.putExtra("type", 0)
                    }
                }
                //申请需要的权限
                val permissions = listOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // The activity starts only from onGranted. A denial resumes with null, so the
                // bridge gets an empty holder instead of waiting forever.
                PermissionUtils.requestPermission(permissions, activity, object : PermissionCallback {
                    override fun onGranted() {

                        // Inside onResult the parameter requestCode hides the outer variable, so
                        // the branches test the code the launcher reports back.
                        activity.activityLauncher.startForResult(intent, requestCode, object : ActivityResultHelper.ResultCallback {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                //拍摄完成
                                if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                                    // A missing filePath extra makes the !! throw, and the catch
                                    // turns that into a null result.
                                    val resultPath = data?.getStringExtra("filePath")
                                    try {
                                        val base64 = ImageEncoder.encodeImagePath(
                                            context, resultPath!!,
                                            isCompressed
                                        )
                                        cancellableContinuation.resumeIfActive(PictureResult(resultPath, base64))
                                    } catch (e: Exception) {
                                        Logger.error("PictureHandler107 e = $e")
                                        cancellableContinuation.resumeIfActive(null)
                                    }
                                } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
                                    //拍摄完成
                                    try {
                                        val base64 = ImageEncoder.encodeImagePath(
                                            context, newFile.path,
                                            isCompressed
                                        )
                                        cancellableContinuation.resumeIfActive(PictureResult(newFile.path, base64))
                                    } catch (e: Exception) {
                                        Logger.error("PictureHandler119 e = $e")
                                        cancellableContinuation.resumeIfActive(null)
                                    }
                                } else {
                                    // Cancelled captures, non-OK results and unmatched codes all
                                    // resume with null.
                                    cancellableContinuation.resumeIfActive(null)
                                }
                            }
                        })
                    }

                    override fun onDenied(rejectPermissions: MutableList<String>) {
                        cancellableContinuation.resumeIfActive(null)
                    }
                })
            } else { //从相册选择
                // Any source other than "camera" takes this gallery path, which asks for no
                // permissions and uses code 1007.
                intent.type = "image/*"
                intent.action = Intent.ACTION_PICK
                intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                activity.activityLauncher.startForResult(intent, 1007, object : ActivityResultHelper.ResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                            //data为Intent,其中有图片的Uri
                            Logger.error("PictureHandler data = ${data?.data}")
                            // The picked URI is decoded to a bitmap and then encoded; any
                            // exception from decoding or encoding resumes with null.
                            try {
                                //处理图片，通过Uri获取到bitmap对象
                                val bitmap =
                                    MediaStore.Images.Media.getBitmap(activity.contentResolver, data?.data)
                                Logger.error("PictureHandler bitmap = $bitmap")
                                val base64 = ImageEncoder.encodeBitmapToBase64(activity, bitmap, isCompressed)
                                // The reported path is the returned data URI string, not a file
                                // path, and if it is absent the !! throws into the catch.
                                cancellableContinuation.resumeIfActive(PictureResult(data?.dataString!!, base64))
                            } catch (e: Exception) {
                                Logger.error("PictureHandler155 e = $e")
                                cancellableContinuation.resumeIfActive(null)
                            }
                        } else {
                            cancellableContinuation.resumeIfActive(null)
                        }
                    }
                })
            }
        }
        // A PictureResult is stored in the holder, while a null result leaves the holder with no
        // value set.
        return ValueHolder<PictureResult?>().apply {
            if (result != null) setValue(result)
        }
    }
}
