/*
 * Captures one photo of an ID card side or a bank card with the back camera and returns the saved
 * JPEG's path to the caller as the activity result. initData sets up the window and views,
 * onResume opens the camera and attaches it to the preview surface, and surfaceCallback starts the
 * preview. A shutter tap goes from capture to pictureCallback, which hands the bytes to
 * ImageSaveTask. That task writes the file off the main thread, and its onPostExecute sets the
 * "filePath" result and finishes. onPause stops and releases the camera and flash helper, and the
 * next onResume opens both again.
 */
package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.format.DateFormat
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.gyf.immersionbar.ImmersionBar
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.log.Logger
import com.cydevio.security.moblie.ext.isTrue
import com.cydevio.security.moblie.utils.CameraFlashHelper
import com.cydevio.security.moblie.utils.debouncedOnClick
import com.cydevio.security.moblie.utils.showToast
import com.ralrinia.wangzai.component.main.DrawableRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class OCRAct : BaseActivity() {
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null
    private var flashHelper: CameraFlashHelper? = null
    /**
     * Holds the state the next flash tap will request, not the lamp's current state. It starts
     * true, so the first tap asks for on, and setFlash flips it only after a successful switch.
     */
    private var flashOn = true
    /**
     * Read once from the launching intent; a missing "type" extra gives 0, the ID card front hint.
     */
    private val scanTypeLazy by lazy {
        intent.getIntExtra("type", 0)//获取type
    }

    /**
     * The bar is transparent and fitsSystemWindows is off, so content draws under the status bar;
     * the title's top margin is set to the status bar height to push it below.
     */
    private fun adjustTitleMargin() {
        val title = findViewById<RelativeLayout>(IdRes.title_layout)
        val params = title.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = ImmersionBar.getStatusBarHeight(this)
        title.layoutParams = params
    }

    private fun setFlash(on: Boolean) {
        // With no flash helper, the safe call passes null to isTrue instead of a switch result.
        if (isTrue(flashHelper?.switchFlash(on))) {
            if (on) {
                findViewById<ImageView>(IdRes.bt_flash).setImageResource(DrawableRes.ic_flash_on)
            } else {
                findViewById<ImageView>(IdRes.bt_flash).setImageResource(DrawableRes.ic_flash_off)
            }
            // Example: flashOn true calls setFlash(true), which turns the lamp on, shows the on
            // icon and leaves flashOn false, so the next tap calls setFlash(false).
            flashOn = !on
        } else {
            // On failure the icon and flashOn are unchanged, so the next tap retries the same
            // state.
            showToast(this, "暂时无法开启闪光灯")
        }
    }
    private fun updateScanHint() {
        // Types 0, 1 and 2 each set the hint text and the drawable below it; any other type keeps
        // the layout's own text.
        when (scanTypeLazy) {
            0 -> {
                findViewById<TextView>(IdRes.scan_dec_tv).text = getString(MainStringIds.scan_hint_idcard_front)
                findViewById<TextView>(IdRes.scan_dec_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, ContextCompat.getDrawable(this, DrawableRes.ic_scan_idcard_front)
                )
            }
            1 -> {
                findViewById<TextView>(IdRes.scan_dec_tv).text =  getString(MainStringIds.scan_hint_idcard_back)
                findViewById<TextView>(IdRes.scan_dec_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, ContextCompat.getDrawable(this, DrawableRes.ic_scan_idcard_back)
                )
            }
            2 -> {
                findViewById<TextView>(IdRes.scan_dec_tv).text = getString(MainStringIds.scan_hint_bankcard)
                findViewById<TextView>(IdRes.scan_dec_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, ContextCompat.getDrawable(this, DrawableRes.ic_scan_bankcard)
                )
            }
        }
    }



    /**
     * Preview starts in surfaceChanged, once the surface has a size; onResume opens the camera and
     * starts it on a surface that is still there.
     */
    private fun setupViews() {
        surfaceHolder = findViewById<SurfaceView>(IdRes.scanPreView).holder
        surfaceHolder?.addCallback(surfaceCallback)
        //noinspection deprecation
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Each accepted tap calls capture, which does nothing unless the activity is resumed.
        findViewById<ImageView>(IdRes.take_picture_bt).debouncedOnClick(2000) {
            capture()
        }
        findViewById<ImageView>(IdRes.bt_close).debouncedOnClick {
            finish()
        }
        findViewById<ImageView>(IdRes.bt_flash).debouncedOnClick {
            // Passes the requested state stored in flashOn, not its inverse.
            setFlash(flashOn)
        }
    }

    private var pictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(bytes: ByteArray, camera: Camera) {
            // Saving runs as a background task, and the preview is restarted right away because
            // the camera stops previewing once a picture is taken.
            ImageSaveTask().execute(bytes)
            camera.startPreview()
        }
    }

    private var surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int,
        ) {
            // Runs on each surface size change, and also from onResume when the surface outlived
            // the pause; with a null camera both calls are skipped.
            try {
                camera?.setPreviewDisplay(holder)
                camera?.startPreview()
            } catch (exception: IOException) {
                // If attaching fails, the camera and helper are released and cleared, so later
                // shutter taps do nothing and flash taps find no helper.
                camera?.release()
                flashHelper?.release()
                camera = null
                flashHelper = null
            }
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }

    private fun capture() {
        // onPause releases the camera without clearing the field, so this state check is what
        // keeps a tap from reaching a released camera.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            camera?.takePicture(null, null, pictureCallback)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Keeps the screen awake while the user lines up the card.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .transparentBar()
                .init()
        adjustTitleMargin()
        setupViews()
        updateScanHint()
    }

    override fun getLayoutId(): Int {
        return OCRAct@ LayoutIds.activity_ocr
    }

    override fun onPause() {
        super.onPause()
        // The field keeps the released camera until onResume replaces it.
        camera?.let {
            it.stopPreview()
            it.release()
        }
        flashHelper?.let {
            it.release()
            flashHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A new camera is opened on every resume because onPause released the previous one.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        // Rotates only the on-screen preview 90 degrees for portrait; the JPEG bytes from
        // takePicture are not rotated by this.
        camera?.setDisplayOrientation(90)
        // The helper is rebuilt around the newly opened camera each time.
        flashHelper = CameraFlashHelper(this,camera)
        // When the surface outlived the pause, surfaceChanged is not called again, so the new
        // camera is attached to it here.
        if (surfaceHolder?.surface?.isValid == true) {
            surfaceHolder?.let { surfaceCallback.surfaceChanged(it, 0, 0, 0) }
        }
    }

    inner class ImageSaveTask : AsyncTask<ByteArray, String, String>() {

        override fun doInBackground(vararg data: ByteArray): String {
            // The name is the capture time to the second plus ".jpg", so two captures in the same
            // second share a name and the later write replaces the earlier file.
            val fileName = StringBuilder(
                DateFormat.format(
                    "yyyy-MM-dd HH:mm:ss",
                    Date()
                ).toString()
            ).append(".jpg").toString()
            Logger.info("OCRAct", "fileName=${fileName};dir=${Environment.getExternalStorageDirectory()}")
            // The file goes under images/ralrinia inside the app's external pictures directory,
            // not the directory logged above.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .toString() + "/images/ralrinia/" + fileName)
            (if (file.parentFile == null) null else file.parentFile).apply {
                if (this == null) {
                    throw NullPointerException()
                }
                if (!this.exists()) {
                    this.mkdirs()
                }

                // A failed write deletes the partial file, so the exists check in onPostExecute
                // catches the failure even though the path is still returned.
                try {
                    FileOutputStream(file.path).use {
                        it.write(data[0])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    file.delete()
                }
            }
            return file.path
        }

        override fun onPostExecute(path: String?) {
            super.onPostExecute(path)
            findViewById<ImageView>(IdRes.take_picture_bt).apply {
                isEnabled = true
            }
            Logger.info("OCRAct", "picture.path=${path}")
            // A missing file means the save failed; the toast shows and the activity stays open
            // for another capture.
            if (path == null || !File(path).exists()) {
                showToast(this@OCRAct, "图片保存失败")
                return
            }
            runOnUiThread {
                // The caller reads the saved image location from the "filePath" extra.
                setResult(Activity.RESULT_OK, Intent().putExtra("filePath", path))
                finish()
            }
        }
    }
}
