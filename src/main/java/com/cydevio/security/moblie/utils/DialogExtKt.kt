/*
 * Wires the shared image dialog into a non-cancellable agreement prompt and returns it to the
 * caller. Declining exits the app. Agreeing dismisses the dialog and then hands it to block.
 */
package com.cydevio.security.moblie.utils

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cydevio.security.moblie.ext.AppUtils

//显示协议弹窗，点击同意后关闭弹窗并执行block
fun FragmentActivity.showAgreementDialog(url: String, msg: String,block: (dialog: Dialog?) -> Unit): DialogFragment {
    val dialog = showCustomDialogWithImage(
        message = msg,
        title = "温馨提示",
        negativeBtnText = "不同意",
        positiveBtnText = "同意",
        imgUrl=url,
        isShowBottomBtns = true
    )
    // Back presses and outside taps cannot close it, so the user has to pick one of the two
    // buttons.
    dialog.isCancelable = false
    dialog.setCancelListener{
        AppUtils.exitApp(true)
    }
    dialog.setSureListener {dialog ->
        if (dialog != null) {
            // The dialog is dismissed before block runs, and a null dialog skips both steps.
            dialog.dismiss()
            block(dialog)
        }
    }
    return dialog
}
