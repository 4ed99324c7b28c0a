/*
 * Wraps fingerprint authentication: it checks hardware, enrollment and a secure lock screen,
 * starts a cancellable scan, and forwards the system callbacks to listener lambdas. Callers set
 * the listeners, call startListening, and later call stopListening. The canceled flag is shared
 * between stopListening and onAuthenticationError so that the error raised by a manual cancel does
 * not reach onError.
 */
package com.cydevio.security.moblie.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.ralrinia.wangzai.logging.LogHelper

class FingerprintUiHelper(private val context: Context) :
    FingerprintManagerCompat.AuthenticationCallback() {


    //是否支持指纹
    private val fingerprintManagerCompat: FingerprintManagerCompat by lazy {
        FingerprintManagerCompat.from(
            context
        )
    }

    //是否注册可靠的锁屏登录方式
    private val keyguardManager: KeyguardManager by lazy {
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }

    /**
     * 是否注册了指纹
     */
    private fun hasEnrolledFingerprints() = fingerprintManagerCompat.hasEnrolledFingerprints()

    /**
     * 是否支持指纹
     */
    private fun isFingerprintSupported() =
        fingerprintManagerCompat.isHardwareDetected && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * 是否注册可靠的锁屏登录方式
     */
    private fun isDeviceSecure() = keyguardManager.isKeyguardSecure

    private var cancellationSignal: CancellationSignal? = null

    private var canceled: Boolean = false

    /**
     * 指纹可用状态：0 可用，1 不支持指纹或检测异常，2 未注册指纹，3 未设置安全锁屏
     */
    fun getAvailabilityStatus(): Int {
        return try {
            when {
                // Checks run in order and the first failure decides the code, so a device with no
                // hardware reports 1 even if it also has no secure lock screen.
                !isFingerprintSupported() -> 1
                !hasEnrolledFingerprints() -> 2
                !isDeviceSecure() -> 3
                else -> 0
            }
        } catch (e: Exception) {
            // Any exception thrown by the checks is reported as 1.
            1
        }
    }

    private var onAuthenticated: () -> Unit = {}
    fun setOnAuthenticated(listener: () -> Unit) {
        onAuthenticated = listener
    }

    private var onError: (Int, CharSequence) -> Unit = { _, _ -> }
    fun setOnError(listener: (Int, CharSequence) -> Unit) {
        onError = listener
    }

    private var onAuthentFailed: () -> Unit = {}
    fun setOnAuthentFailed(listener: () -> Unit) {
        onAuthentFailed = listener
    }

    fun startListening() {
        // Does nothing unless the status is 0, so callers learn the reason only from
        // getAvailabilityStatus.
        if (getAvailabilityStatus() != 0) return
        cancellationSignal = CancellationSignal()
        // Reset so that errors from this new scan reach onError again.
        canceled = false
        try {
            fingerprintManagerCompat.authenticate(
                CryptoObjectHelper().createCryptoObject(),
                0,
                cancellationSignal,
                this,
                null
            )
        } catch (e: Exception) {
            // A failure to start is only printed, and no listener is called.
            e.printStackTrace()
        }
    }

    fun stopListening() {
        cancellationSignal?.let {
            // Set before cancel so that the error callback caused by cancelling is ignored.
            canceled = true
            it.cancel()
            cancellationSignal = null
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        super.onAuthenticationError(errorCode, errString)
        LogHelper.error("finger error == $errorCode===$errString")
        if (!canceled)//手动取消的时候会回调onAuthenticationError
            // A null errString reaches the listener as the text "null", because toString is called
            // on the nullable value.
            onError.invoke(errorCode, errString.toString())
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        LogHelper.error("finger failed")
        // Called for each finger that is not recognised; unlike onError, this does not end the
        // scan.
        onAuthentFailed.invoke()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        super.onAuthenticationSucceeded(result)
        LogHelper.error("finger success == $result")
        onAuthenticated.invoke()
    }
}
