package com.cydevio.security.moblie.activitys

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showTipDialog
import com.cydevio.security.moblie.ext.showToast
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.monitor.sdk.utils.DeviceIdUtils
import org.jetbrains.anko.startActivity
import java.io.IOException

/**
 * QR scanner for sign-in approval (started by CertificationFragment after the CAMERA permission).
 * The back camera (opened in onResume, released in onPause, as in OCRAct) previews into previewFl;
 * its NV21 preview frames, one at a time until one holds a code, and an image picked from the
 * gallery (onFrame) are decoded with ZXing in scan. A scanned token opens AuthAct; without a
 * network the code is an offline one and is read through AppUtils.parseOfflineQrCode.
 */
class QRCodeAct : BaseActivity() {
    internal var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null

    private val previewCallback = object : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray, camera: Camera) {
            val size = camera.parameters.previewSize
            if (!scan(PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))) {
                camera.setOneShotPreviewCallback(this)
            }
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            try {
                camera?.setPreviewDisplay(holder)
                camera?.startPreview()
            } catch (exception: IOException) {
                camera?.release()
                camera = null
            }
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { onFrame(it) }
    }

    override fun getLayoutId(): Int = R.layout.act_qrcode

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(true, R.string.qr_title)
        findViewById<Button>(R.id.pickImageBtn).setDebouncedClick { pickImage.launch("image/*") }
        surfaceHolder = SurfaceView(this).also { findViewById<FrameLayout>(R.id.previewFl).addView(it) }.holder.apply { addCallback(surfaceCallback) }
    }

    override fun onResume() {
        super.onResume()
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        // Rotates the preview by 90 degrees for a portrait screen.
        camera?.setDisplayOrientation(90)
        camera?.setOneShotPreviewCallback(previewCallback)
        // A surface that outlived the pause gets no surfaceChanged, so the new camera is put on it here.
        surfaceHolder?.takeIf { it.surface?.isValid == true }?.let { surfaceCallback.surfaceChanged(it, 0, 0, 0) }
    }

    override fun onPause() {
        super.onPause()
        camera?.release()
        camera = null
    }

    /** One picked image. */
    fun onFrame(frame: Bitmap) {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        if (!scan(RGBLuminanceSource(frame.width, frame.height, pixels))) {
            showToast(getString(R.string.qr_not_found))
        }
    }

    /** Decodes one image and acts on its code; false when it holds none that can be used. */
    private fun scan(source: LuminanceSource): Boolean {
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
        if (text.isNullOrEmpty()) return false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo?.isConnected == true) {
            startActivity<AuthAct>("token" to text)
            finish()
            return true
        }
        val offline = AppUtils.parseOfflineQrCode(
            DeviceIdUtils.getDeviceId(this), System.currentTimeMillis().toString(), text
        )
        if (offline == null) return false
        showTipDialog(getString(R.string.qr_offline_code, offline.first), "").setSureListener {
            it?.dismiss()
            finish()
        }
        return true
    }
}
