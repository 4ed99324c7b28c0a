package com.cydevio.security.moblie.activitys

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showTipDialog
import com.cydevio.security.moblie.ext.showToast
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.monitor.sdk.utils.DeviceIdUtils
import org.jetbrains.anko.startActivity

/**
 * QR scanner for sign-in approval (started by CertificationFragment after the CAMERA permission).
 * The camera is a device: its frames, or an image picked from the gallery, go to onFrame, which
 * decodes them with ZXing. A scanned token opens AuthAct; without a network the code is an
 * offline one and is read through AppUtils.parseOfflineQrCode.
 */
class QRCodeAct : BaseActivity() {

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { onFrame(it) }
    }

    override fun getLayoutId(): Int = R.layout.act_qrcode

    override fun initData(savedInstanceState: Bundle?) {
        initTitleViewRes(true, R.string.qr_title)
        findViewById<Button>(R.id.pickImageBtn).setDebouncedClick { pickImage.launch("image/*") }
    }

    /** One camera frame or picked image. */
    fun onFrame(frame: Bitmap) {
        val text = decode(frame)
        if (text.isNullOrEmpty()) {
            showToast(getString(R.string.qr_not_found))
            return
        }
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo?.isConnected == true) {
            startActivity<AuthAct>("token" to text)
            finish()
            return
        }
        val offline = AppUtils.parseOfflineQrCode(
            DeviceIdUtils.getDeviceId(this), System.currentTimeMillis().toString(), text
        )
        if (offline == null) {
            showToast(getString(R.string.qr_not_found))
            return
        }
        showTipDialog(getString(R.string.qr_offline_code, offline.first), "").setSureListener {
            it?.dismiss()
            finish()
        }
    }

    private fun decode(frame: Bitmap): String? {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }
}
