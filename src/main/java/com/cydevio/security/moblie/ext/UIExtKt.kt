/*
 * Collects Android UI helpers as top-level and extension functions: idle-time scheduling, a
 * centered custom toast, Glide image loading, click debouncing, tag-keyed DialogFragment helpers,
 * permission requests, a verification-code countdown and small system queries. Each dialog helper
 * builds a FragmentTransaction, removes any fragment already under its tag, passes its texts as
 * Bundle arguments, commits, and returns the fragment so the caller can attach listeners. The
 * loading dialog does not stack: it uses the tag lookup plus a weak set of activities whose add is
 * still pending. The functions at the end only forward to these helpers under other names or call
 * forms.
 */
@file:JvmName("UIExtKt")

package com.cydevio.security.moblie.ext

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cydevio.security.moblie.activitys.MainAct
import com.cydevio.security.moblie.utils.ActivityFinder
import com.cydevio.security.moblie.utils.getTimeStamp
import com.cydevio.security.moblie.utils.setTimeStamp
import com.cydevio.security.moblie.view.BottomDialog
import com.cydevio.security.moblie.view.CustomDialog
import com.cydevio.security.moblie.view.CustomTwoDialog
import com.cydevio.security.moblie.view.LoadingDialogFragment
import com.cydevio.security.moblie.view.UpdateDialog
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.observers.DisposableObserver
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/**
 * Runs func when the current thread's message queue next goes idle. func's Boolean is the
 * IdleHandler result: true keeps it registered for later idle periods and false removes it.
 */
private fun runWhenIdle(func: () -> Boolean) {
    // Looper.getQueue exists only from API 23, hence the version split. On older versions the post
    // goes to the main thread even when the caller runs on another looper thread.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 没有消息队列时直接执行
        Looper.myLooper()?.queue?.addIdleHandler(func) ?: func()
    } else {
        // Poor man's solution, nothing to do with idle but better than nothing
        Handler(Looper.getMainLooper()).post { func() }
    }
}

/**
 * Returning false unregisters the idle handler after its first run, so func runs once per call.
 */
fun runIdleOnce(func: () -> Unit) {
    runWhenIdle {
        func()
        false
    }
}

fun showToast(msg: String) {
    // Uses the application instance as Context, so a toast can be shown without an Activity at
    // hand.
    var toastRoot = LayoutInflater.from(WZFrameApplication.getInstance()).inflate(LayoutIds.toastLayout, null)
    var msgTv = toastRoot.findViewById<TextView>(IdRes.toastMsg)
    msgTv.text = msg
    var toast = Toast(WZFrameApplication.getInstance())
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = toastRoot
    toast.show()
}
/**
 * Collapses a nullable Boolean: null and false both give false.
 */
fun isTrue(b: Boolean?): Boolean {
    return b == true
}
fun Context.loadPic(path: String?, imageView: ImageView, id: Int) {
    // The receiver is cast straight to Activity, so it must be one. The load is skipped once that
    // Activity is destroyed.
    val activity = this as Activity
    if (!activity.isDestroyed) {
        // The placeholder resource id shows while loading, and centerCrop fills the view by
        // trimming the overflow.
        val requestOptions = RequestOptions().placeholder(id).centerCrop()
        Glide.with(activity).load(path).apply(requestOptions).into(imageView)
    }
}
// 加载圆形图片
fun Context.loadCirclePic(path: String?, imageView: ImageView, id: Int) {
    // Unlike loadPic there is no destroyed check; Glide.with(this) binds the request to this
    // Context.
    val requestOptions = RequestOptions.circleCropTransform().placeholder(id)
    Glide.with(this).load(path).apply(requestOptions).into(imageView)
}
/**
 * Shows a BottomDialog under tag "bottomDialog" with up to three option texts and a cancel text;
 * the empty-string defaults are passed through as they are. Removing a previous fragment with the
 * same tag in the same transaction replaces it. commit() executes later on the main thread, so the
 * returned fragment can get listeners before it appears.
 */
fun FragmentActivity.showBottomDialog(cancelTxt: String = getString(MainStringIds.cancel),
                                      bottom1Txt: String = "", bottom2Txt: String = "",
                                      bottom3Txt: String = ""): BottomDialog {
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("bottomDialog")
    if (prev != null) {
        ft.remove(prev)
    }
    var dialogFragment = BottomDialog().apply {
        val bundles =Bundle()
        bundles.putString("cancel_key", cancelTxt)
        bundles.putString("bottom1_key", bottom1Txt)
        bundles.putString("bottom2_key", bottom2Txt)
        bundles.putString("bottom3_key", bottom3Txt)
        arguments = bundles
    }
    ft.add(dialogFragment, "bottomDialog")
    ft.commit()
    return dialogFragment
}
/**
 * Accepts a click only when at least 500 ms have passed since the last accepted one, read and
 * written through getTimeStamp/setTimeStamp. Example: with a stamp of 1000, a click at 1300 gives
 * 300 < 500 and is rejected with the stamp unchanged. A click at 1520 is accepted and the stamp
 * becomes 1520.
 */
private inline fun <T : View> T.isClickIntervalElapsed(): Boolean {
    val now = System.currentTimeMillis()
    return if (now - getTimeStamp() >= 500) {
        // 防止快速点击
        setTimeStamp(now)
        true
    } else {
        false
    }
}
// 获取防抖后的点击事件
fun <T : View> T.click(block: (T) -> Unit) {
    // it is this same view, so the cast back to T holds.
    setOnClickListener {
        if (isClickIntervalElapsed()) {
            block(it as T)
        }
    }
}
// Activities whose loading dialog add has been committed but not yet executed.
private val pendingLoading: MutableSet<FragmentActivity> =
    Collections.newSetFromMap(WeakHashMap<FragmentActivity, Boolean>())

/**
 * 展现加载框
 */
fun FragmentActivity.showLoading(msg: String = getString(MainStringIds.loading)) {
    // findFragmentByTag cannot see a committed add until the transaction executes, so two quick
    // calls would both pass the tag check. The pending set closes that gap.
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("progressDialog")
    if (prev != null || this in pendingLoading) {
        return
    }
    ft.add(LoadingDialogFragment.newInstance(msg), "progressDialog")
    // runOnCommit fires after the add executes, when the tag lookup can see the dialog, so the
    // activity leaves the set then. Adding it after commit() is still in time because execution is
    // deferred to a later main-thread pass.
    ft.runOnCommit { pendingLoading.remove(this) }
    ft.commit()
    // The set is backed by a WeakHashMap, so an activity whose callback never fires is not kept
    // alive by it.
    pendingLoading.add(this)
}

/**
 * 消失加载框
 */
fun FragmentActivity.dismissLoading() {
    // Only a dialog whose add has already executed is found here; one still pending from
    // showLoading is not dismissed. The fragment under this tag is assumed to be a
    // LoadingDialogFragment.
    val progressPrev=supportFragmentManager.findFragmentByTag("progressDialog")
    progressPrev?.apply {
        val progressDialog=this as LoadingDialogFragment
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would throw after
        // the activity has saved its state.
        progressDialog.dismissAllowingStateLoss()
    }
}


// 获得自定义的弹框
fun FragmentActivity.showCustomDialog(msgTxt: String, cancelTxt: String = getString(MainStringIds.cancel), sureTxt: String =
    getString(MainStringIds.sure)): CustomDialog {
    // Same remove-then-add pattern under tag "customDialog". Arguments come in the order message,
    // cancel text, sure text, and both button texts default to string resources.
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("customDialog")
    if (prev != null) {
        ft.remove(prev)
    }
    val dialogFragment = CustomDialog().apply {
        val bundles =Bundle()
        bundles.putString("msg_key", msgTxt)
        bundles.putString("sure_key", sureTxt)
        bundles.putString("cancel_key", cancelTxt)
        arguments = bundles
    }
    ft.add(dialogFragment, "customDialog")
    ft.commit()
    return dialogFragment
}
//自定义 有标题、确定和取消的
fun FragmentActivity.showCustomTwoDialog(msgTxt: String, titleTxt: String?, cancelTxt: String, sureTxt: String):CustomTwoDialog{
    // Like showCustomDialog but with a title. A null titleTxt is stored as a null Bundle value,
    // and no button text has a default.
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("customTwoDialog")
    if (prev != null) {
        ft.remove(prev)
    }
    val dialogFragment= CustomTwoDialog().apply {
        val bundles = Bundle()
        bundles.putString("msg_key", msgTxt)
        bundles.putString("title_key", titleTxt)
        bundles.putString("sure_key", sureTxt)
        bundles.putString("cancel_key", cancelTxt)
        arguments = bundles
    }
    ft.add(dialogFragment, "customTwoDialog")
    ft.commit()
    return dialogFragment
}
/*
*App的更新弹窗
 */
fun FragmentActivity.showUpdateDialog(msg: String?, fouceUpdate: String, url: String?): UpdateDialog {
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("updateDialog")
    if (prev != null) {
        ft.remove(prev)
    }
    // Clears the shared flag each time this dialog is shown, before the transaction is committed.
    SharedState.updateDialogEnabled = false
    val dialogFragment = UpdateDialog().apply {
        val bundles = Bundle()
        bundles.putString("msg_key", msg)
        bundles.putString("force_udpate_key", fouceUpdate)
        bundles.putString("download_url", url)
        arguments = bundles
    }
    ft.add(dialogFragment, "updateDialog")
    ft.commit()
    return dialogFragment
}
/**
 * Android 7.0 ~ 7.1 上，intent 带有 FLAG_ACTIVITY_REORDER_TO_FRONT 时把当前任务栈移到前台
 */
fun FragmentActivity.moveTaskToFront(intent: Intent?) {
    // N..O-1 covers API 24 and 25, that is Android 7.0 and 7.1; other versions do nothing.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N..(Build.VERSION_CODES.O - 1)) {
        // Infix and binds tighter than !=, so this tests (flags and
        // FLAG_ACTIVITY_REORDER_TO_FRONT) != 0.
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Moves this activity's own task; MOVE_TASK_NO_USER_ACTION marks the move as not
            // started by the user.
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
        }
    }
}
/**
 * Reaches FingerprintManager.getAuthenticatorId by reflection and returns the Long as upper-case
 * hex without padding: 255 gives "FF" and -1 gives "FFFFFFFFFFFFFFFF". Any exception from the
 * lookup, the invoke or the cast leaves the empty string.
 */
fun Context.getFingerprintAuthenticatorId(): String {
    //指纹验证：最新的AuthenticatorId
    //生物认证：最新的AuthenticatorId
    var updatedInfo = ""
    try {
        val fingerprintService = getSystemService(Context.FINGERPRINT_SERVICE)
        // A null service, on a device without one, also leaves the result empty.
        if (fingerprintService != null) {
            val fingerprintManager = Class.forName("android.hardware.fingerprint.FingerprintManager")
            val getAuthenticatorId = fingerprintManager.getDeclaredMethod("getAuthenticatorId")
            val authenticatorId = getAuthenticatorId.invoke(fingerprintService)
            updatedInfo = String.format("%X", authenticatorId as Long)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        LogHelper.error("获取getAuthenticatorId失败!")
    }
    LogHelper.debug("getAuthenticatorId: $updatedInfo")
    return updatedInfo
}
/**
 * CLEAR_TOP finishes the activities above an existing MainAct in the task. startActivity returns
 * before any new instance is created, so only a MainAct that is already running can be found and
 * switched to tab 0. The safe call skips this when none is found.
 */
fun Context.navToMain() {
    startActivity(Intent(this, MainAct::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    val act1 = ActivityFinder.instance.findActivity(MainAct::class.java)
    act1?.selectTab(0)
}

/**
 * A "package:" URI with this app's package name opens its system details page. Permissions that
 * the system will no longer ask for can still be granted there.
 */
private fun openAppDetailsSettings(context: Context) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}

/**
 * 验证码倒计时，订阅时回调 (false, "")，每秒回调剩余秒数，结束后回调 (true, 获取验证码)
 */
fun FragmentActivity.verifyCodeCountDown(block: (Boolean, String) -> Unit): CompositeDisposable {
    // interval(0, 1 s) emits 0 at once, then 1, 2, ... every second on RxJava's computation
    // scheduler. take(61) keeps 0..60 and map turns these into 60..0, so onNext sees 60 first and
    // 0 last, then onComplete, about 60 s in all.
    val mDisposables=CompositeDisposable()
    val countDown = Observable.interval(0, 1, TimeUnit.SECONDS) // 倒计时默认从0开始写
            .take(61) // take 项数，61就是0->60
            .filter(Predicate<Long> {
                // Ticks are dropped once the activity is finishing, but the timer keeps running
                // until it is disposed or completes.
                !isFinishing
            })
            .map(object : Function<Long, Long> {
                override fun apply(t: Long): Long {
                    return 60 - t
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer<Disposable> {
                // Runs on the subscribing thread before the first tick; observeOn does not move it
                // to the main thread.
                block(false, "")
            })
    val observer = object : DisposableObserver<Long>() {
        override fun onNext(t: Long) {
            // The remaining-time string resource is formatted with the seconds left as its
            // argument.
            val waitTip=String.format(getString(MainStringIds.remaining), t)
            block(false, waitTip)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {
            block(true, getString(MainStringIds.getVerifyCode))
        }
    }
    countDown.subscribe(observer)
    // The returned CompositeDisposable is the only handle on the subscription; disposing it stops
    // further ticks and callbacks.
    mDisposables.add(observer)
    return mDisposables
}
/**
 * A LifecycleOwner such as a FragmentActivity gets its lifecycleScope, which is cancelled on
 * destroy. Any other Context, such as the application, gets GlobalScope, which nothing cancels.
 */
fun Context.scope(): CoroutineScope = (this as? LifecycleOwner)?.lifecycleScope ?: GlobalScope

/**
 * Compares the fully qualified class name of the top activity in the most recent task with
 * clsName. A SecurityException from the task query gives false.
 */
fun Context.isActivityAtTop(clsName: String): Boolean {
     return try {
        var activitListName = ""
        val tasks = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        val topActivity = tasks[0].topActivity
        if (topActivity != null)
            activitListName = topActivity.className
         return activitListName == clsName
    } catch (e: SecurityException) {
        e.printStackTrace()
         false
    }
}
fun Context.loadLoadingGif(imageView: ImageView){
    Glide.with(this)
        .load(ColorIds.loadingGif)
        .into(imageView)
}
/**
 * dp转换为像素
 */
fun Float.dpToPx(): Float {
    // Uses the application's display metrics: 16f at density 2.0 gives 32f, and at 3.0 gives 48f.
    val context = WZFrameApplication.getInstance()
    val displayMetrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)
}
/**
 * requestPermission 申请权限，授权时回调 block(true)，否则弹框引导去设置页
 */
fun FragmentActivity.requestPermission(array: Array<String>, tipMsg: String, block: (Boolean) -> Unit) {
    // requestEachCombined folds all permissions into one Permission, granted only if every one is
    // granted. block is only ever called with true. If a denial has no denied permission that can
    // still show a rationale, a dialog offers the settings page; a denial that can still be asked
    // again does nothing.
    RxPermissions(this)
            .requestEachCombined(*array)
            .subscribe(Consumer<Permission>{
                if (it.granted) {
                    block(true)
                } else {
                    if (!it.shouldShowRequestPermissionRationale) {
                        val dialog = showCustomDialog(tipMsg)
                        dialog.setCancelListener { dialogFragment ->
                            dialogFragment?.dismiss()
                        }
                        dialog.setSureListener { dialogFragment ->
                            dialogFragment?.dismiss()
                            // The dialog is dismissed first, then this app's settings details page
                            // opens.
                            openAppDetailsSettings(this)
                        }
                    }
                }
            })
}

// The other names and call forms screens use for the helpers above; each one goes to its helper.
fun <T : View> T.setDebouncedClick(block: (T) -> Unit) = click(block)
fun <T : View> T.setOnDebouncedClickListener(block: (T) -> Unit) = click(block)
/**
 * The JvmName is needed because this form and the extension form both compile to a static method
 * taking (View, Function1); without it the two would clash.
 */
@JvmName("setDebouncedClickOf") fun <T : View> setDebouncedClick(view: T, block: (T) -> Unit) = view.click(block)
/**
 * The distinct JVM name avoids the same clash with the extension showLoading; msg still defaults
 * to the loading string.
 */
@JvmName("showLoadingOf") fun showLoading(activity: FragmentActivity, msg: String = activity.getString(MainStringIds.loading)) = activity.showLoading(msg)
/**
 * Shows the loading dialog with its default message.
 */
fun FragmentActivity.showProgress() = showLoading()
@JvmName("dismissLoadingOf") fun dismissLoading(activity: FragmentActivity) = activity.dismissLoading()
@JvmName("showCustomDialogOf") fun showCustomDialog(activity: FragmentActivity, msgTxt: String, cancelTxt: String = activity.getString(MainStringIds.cancel),
    sureTxt: String = activity.getString(MainStringIds.sure)) = activity.showCustomDialog(msgTxt, cancelTxt, sureTxt)
/**
 * This and showDialog below both open showCustomDialog with the default cancel and sure texts.
 */
fun FragmentActivity.showMessageDialog(msgTxt: String) = showCustomDialog(msgTxt)
fun FragmentActivity.showDialog(msgTxt: String) = showCustomDialog(msgTxt)
/**
 * rightText replaces only the sure text; the cancel text keeps its default.
 */
fun FragmentActivity.createConfirmDialog(msgTxt: String, rightText: String) = showCustomDialog(msgTxt, sureTxt = rightText)
@JvmName("showCustomTwoDialogOf") fun showCustomTwoDialog(activity: FragmentActivity, msgTxt: String, titleTxt: String?, cancelTxt: String, sureTxt: String) =
    activity.showCustomTwoDialog(msgTxt, titleTxt, cancelTxt, sureTxt)
// One button: an empty cancel text hides the cancel button.
fun FragmentActivity.showTipDialog(msgTxt: String, titleTxt: String) = showCustomTwoDialog(msgTxt, titleTxt, "", getString(MainStringIds.sure))
/**
 * The same single-button tip dialog under another name.
 */
fun FragmentActivity.showSingleButtonDialog(msgTxt: String, titleTxt: String) = showTipDialog(msgTxt, titleTxt)
@JvmName("showUpdateDialogOf") fun showUpdateDialog(activity: FragmentActivity, msg: String?, fouceUpdate: String, url: String?) = activity.showUpdateDialog(msg, fouceUpdate, url)
/**
 * Its name differs from the extension's, so unlike the other forwarding forms it needs no JvmName.
 */
fun moveTaskToFront2(activity: FragmentActivity, intent: Intent?) = activity.moveTaskToFront(intent)
@JvmName("loadPicOf") fun loadPic(context: Context, path: String?, imageView: ImageView, id: Int) = context.loadPic(path, imageView, id)
@JvmName("loadCirclePicOf") fun loadCirclePic(from: Context, url: String?, imageView: ImageView, placeHolder: Int) = from.loadCirclePic(url, imageView, placeHolder)
@JvmName("getFingerprintAuthenticatorIdOf") fun getFingerprintAuthenticatorId(context: Context) = context.getFingerprintAuthenticatorId()
/**
 * Gives the same scope as scope(): lifecycleScope for a LifecycleOwner, otherwise GlobalScope.
 */
fun Context.getLifecycleScope() = scope()
