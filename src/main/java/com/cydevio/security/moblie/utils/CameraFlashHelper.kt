package com.cydevio.security.moblie.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera

/**
 * Switches the torch of OCRAct's open camera. OCRAct releases the camera before calling release(),
 * so release() only drops the references.
 */
@Suppress("DEPRECATION")
class CameraFlashHelper(private var activity: Activity?, private var camera: Camera?) {

    /** True when the flash mode was set, false when the device has no torch, null without a camera. */
    fun switchFlash(on: Boolean): Boolean? {
        val camera = camera ?: return null
        if (activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) != true) return false
        val parameters = camera.parameters
        val mode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        if (parameters.supportedFlashModes?.contains(mode) != true) return false
        parameters.flashMode = mode
        camera.parameters = parameters
        return true
    }

    fun release() {
        camera = null
        activity = null
    }
}
