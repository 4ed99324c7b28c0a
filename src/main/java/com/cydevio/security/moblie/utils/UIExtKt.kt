/*
 * Top-level UI helpers: permission requests that fall back to a settings dialog, agreement text
 * with a clickable highlighted 《》 part, custom dialogs kept under one fragment tag, a custom
 * toast, dp conversion and a shared click time stamp. requestPermission leads to showCustomDialog
 * and then goToAppSettings when a permission can no longer be asked for. Both showCustomDialog
 * overloads use the tag "customDialog", so only one dialog is tracked at a time. The untitled
 * overload replaces an existing dialog, while the titled overload keeps it.
 */
package com.cydevio.security.moblie.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cydevio.security.moblie.view.CustomDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.tbruyelle.rxpermissions2.RxPermissions

// Time of the last accepted click, one window for all views (read through getTimeStamp/setTimeStamp).
private var timeStamp = 0L

fun getTimeStamp() = timeStamp

fun setTimeStamp(time: Long) {
    timeStamp = time
}

/**
 * 进入 App 详情页设置
 * @param context Context
 */
fun goToAppSettings(context: Context) {
    startAppDetailsSettings(context)
}

/**
 * The package: URI points the settings screen at this app's own detail page.
 */
private fun startAppDetailsSettings(context: Context) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    context.startActivity(intent)
}

/**
 * Convert dp(dip) to px(pixel)
 */
fun dpToPx(dp: Float): Float {
    // Scales by the display density of the application's resources: 208 dp on a density-3 screen
    // gives 624 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dp, WZFrameApplication.application.resources.displayMetrics)
}


/**
 * 请求权限
 * @param array Array<String>
 * @param block Function1<[@kotlin.ParameterName] Boolean, Unit>
 */
fun FragmentActivity.requestPermission(array: Array<String>, tipMsg: String, block: (Boolean) -> Unit) {
    // requestEachCombined emits one result for the whole array. It is granted only when every
    // permission is granted, and shouldShowRequestPermissionRationale is true if any denied
    // permission can still be explained.
    RxPermissions(this).requestEachCombined(*array).subscribe {
        // block only ever receives true. After a denial where a rationale may still be shown,
        // nothing is called.
        if (it.granted) {
            // 同意授权
            block(true)
        } else if (!it.shouldShowRequestPermissionRationale) {
            // 勾选了 不再提示
            showCustomDialog(tipMsg).apply {
                // The one-argument call above resolves to the untitled overload, which replaces
                // any dialog already under the tag. The listeners are set on the returned fragment
                // right after its commit.
                setCancelListener { it?.dismiss() }
                // Confirming dismisses the dialog and opens this app's settings page, where the
                // user can grant the permission.
                setSureListener {
                    it?.dismiss()
                    // 跳转设置页授权
                    goToAppSettings(this@requestPermission)
                }
            }
        }
    }
}

/**
 * 设置协议，并高亮处理 《》里的文字
 * @param prefix String
 * @param block Function0<Unit>
 */
inline fun TextView.setAgreement(prefix: String, crossinline block: () -> Unit) {
    // Spans from the first 《 through the first 》 inclusive. For "读《协议》", startIndex is 1 and
    // endIndex is 5, so the span covers "《协议》".
    val msg = SpannableString(prefix)
    var startIndex = -1
    var endIndex = 0
    for (i1 in msg.indices) {
        if (msg[i1] == '《') {
            startIndex = i1
            break
        }
    }
    for (i1 in msg.indices) {
        if (msg[i1] == '》') {
            endIndex = i1 + 1
            break
        }
    }

    msg.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            block.invoke()
        }

        // Skipping the superclass call drops both the default link colour and the underline, so
        // the ForegroundColorSpan below sets the colour.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    msg.setSpan(ForegroundColorSpan(Color.parseColor("#1CC157")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(msg)
    // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it onClick
    // never fires.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * 显示 Custom Dialog，没有图片
 * @param msgTxt String
 * @param sureTxt String
 * @param cancelTxt String
 * @return CustomDialog
 */
fun FragmentActivity.showCustomDialog(msgTxt: String,
                                      cancelTxt: String = getString(R.string.cancel),
                                      sureTxt: String = getString(R.string.sure)): CustomDialog {
    // One transaction removes any dialog already under the tag and adds the new one, so at most
    // one stays. commit only schedules the change, so the returned fragment is not yet shown.
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("customDialog")
    if (prev != null) {
        fragmentTransaction.remove(prev)
    }
    val bundle = Bundle().apply {
        putString("msg_key", msgTxt)
        putString("sure_key", sureTxt)
        putString("cancel_key", cancelTxt)
    }
    val dialogFragment = CustomDialog().apply { arguments = bundle }

    fragmentTransaction.add(dialogFragment, "customDialog").commit()
    return dialogFragment
}

/**
 * 显示 Custom Dialog，有图有标题
 * @param msgTxt String
 * @param sureTxt String
 * @param cancelTxt String
 * @param isShowImg Boolean
 * @param gravityLeft Boolean
 * @return CustomDialog
 */
fun FragmentActivity.showCustomDialog(msgTxt: String, titleTxt: String,
                                      cancelTxt: String = getString(R.string.cancel),
                                      sureTxt: String = getString(R.string.sure),
                                      isShowImg: Boolean = false,
                                      url:String = "",
                                      gravityLeft:Boolean = false): CustomDialog {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("customDialog")
    // 防止重复弹窗
    if (prev != null) {
        // An existing dialog is returned as it is, so the new texts, image and layout arguments
        // are dropped. The cast assumes the tagged fragment is a CustomDialog.
        return prev as CustomDialog
    }
    val bundle = Bundle().apply {
        putString("msg_key", msgTxt)
        putString("title_key", titleTxt)
        putString("sure_key", sureTxt)
        putString("cancel_key", cancelTxt)
        putString("url_key",  url)
        putBoolean("is_show_img", isShowImg)
        putBoolean("gravity_left", gravityLeft)
    }
    val dialogFragment = CustomDialog().apply { arguments = bundle }

    fragmentTransaction.add(dialogFragment, "customDialog").commit()
    return dialogFragment
}

/**
 * Shortcut to toastShow for callers that hold a plain Context.
 */
fun showToast(context: Context, msg: String) = context.toastShow(msg)

// The agreement dialog's form of the titled showCustomDialog; both buttons show when both texts are given.
fun FragmentActivity.showCustomDialogWithImage(message: String, title: String, negativeBtnText: String, positiveBtnText: String,
                                               imgUrl: String, isShowBottomBtns: Boolean) =
    showCustomDialog(message, title, negativeBtnText, positiveBtnText, true, imgUrl)

/**
 * 显示 自定义 Toast
 */
fun Context.toastShow(toast: String) {
    // Any failure while inflating or showing is swallowed, so the toast simply does not appear.
    try {
        val view = LayoutInflater.from(this@toastShow).inflate(R.layout.custom_toast, null)
        val title = view.findViewById<View>(R.id.toast_text) as TextView
        title.text = toast
        // The text box is 208 dp wide with 20 dp of padding on each side, converted by dpToPx and
        // truncated to whole pixels.
        title.width = dpToPx(208f).toInt()
        title.setPadding(dpToPx(20f).toInt(), 0, dpToPx(20f).toInt(), 0)
        Toast(this).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            setView(view)
        }.show()
    } catch (e: Exception) {

    }
}
