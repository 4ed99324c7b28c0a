/*
 * Turns the callback-based RxPermissions request into a suspending call. The request runs on the
 * main thread, and PermissionResultCallback resumes the coroutine with the Boolean result. The
 * granted or denied block then runs back in the caller's coroutine context. The two activity
 * overloads forward to the same function, and the single-permission form wraps its permission in
 * an array. A separate helper resumes a cancellable continuation only while it is still active.
 */
package com.cydevio.security.moblie.utils

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import com.cydevio.security.moblie.activitys.log.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 检查某个权限
 * 如果同意则执行block代码，否则执行rejectBlock代码
 */
@SuppressLint("CheckResult")
suspend fun checkPermission(
    activity: AppCompatActivity,
    permissions: Array<String>,
    rejectBlock: CoroutineScope.() -> Unit,
    block: CoroutineScope.() -> Unit
) {
    // Captured before the switch to Main, so that the outcome block runs on the caller's
    // dispatcher and not on the main thread.
    val preContext = coroutineContext
    withContext(Dispatchers.Main) {
        // Suspends until the subscription's first emission. With several permissions,
        // RxPermissions emits true only when all of them are granted.
        val isPermissionGranted = suspendCoroutine<Boolean> { cont ->
            RxPermissions(activity).request(*permissions)
                .subscribe(PermissionResultCallback(cont))
        }
        // 回到调用方的上下文执行回调
        withContext(preContext) {
            // A grant runs block and a denial runs rejectBlock, so exactly one of the two runs for
            // each emission.
            if (isPermissionGranted) {
                block()
            } else {
                rejectBlock()
            }
        }
    }
}

// The forms the H5 handlers call it in: on the activity, with several permissions or with one.
@JvmName("checkPermissionOn")
suspend fun AppCompatActivity.checkPermission(permissions: Array<String>, onDenied: CoroutineScope.() -> Unit,
    onGranted: CoroutineScope.() -> Unit) = checkPermission(this, permissions, onDenied, onGranted)

/**
 * Single-permission form: for example, "CAMERA" becomes a one-element array, and the result
 * follows the same path as the array overload.
 */
suspend fun AppCompatActivity.checkPermission(permission: String, onNoPermission: CoroutineScope.() -> Unit,
    onYesPermission: CoroutineScope.() -> Unit) = checkPermission(this, arrayOf(permission), onNoPermission, onYesPermission)

/**
 * Plain-function form of the extension below, with its own JVM name so both forms can exist side
 * by side.
 */
@JvmName("resumeIfActiveOf") fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) = continuation.resumeIfActive(value)

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // isActive turns false once the continuation has completed or been cancelled, so a late or
    // repeated value is only logged.
    if (isActive) {
        this.resume(value)
    } else {
        //coroutine：协程重复调用resume，IllegalStateException: Already resumed, but proposed with update
        Logger.errorWithTag("异常","coroutine：协程重复调用resume，IllegalStateException: Already resumed, but proposed with update")
    }
}
