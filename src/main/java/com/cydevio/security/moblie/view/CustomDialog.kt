/*
 * Shows a centered confirmation dialog with an optional title, a message, a confirm button and an
 * optional cancel group, all driven by fragment arguments read in onStart. A message containing 《
 * goes through setAgreement with a callback that opens PdfActivity with type 1 when a title is
 * present; any other message is set as plain text. Confirm and cancel taps pass the Dialog to
 * sureListener and cancelListener, which decide whether to dismiss it. The window is then centered
 * at three quarters of the screen width.
 */
package com.cydevio.security.moblie.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.cydevio.security.moblie.activitys.PdfActivity
import com.cydevio.security.moblie.utils.setAgreement
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds

class CustomDialog : DialogFragment() {
    private lateinit var dialogView: View
    var sureListener: (dialog: Dialog) -> Unit = {}
    var cancelListener: (dialog: Dialog) -> Unit = {}
    @JvmName("sureListenerOf") fun setSureListener(listener: (Dialog?) -> Unit) { sureListener = listener }
    @JvmName("cancelListenerOf") fun setCancelListener(listener: (Dialog?) -> Unit) { cancelListener = listener }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView = inflater.inflate(LayoutIds.layoutCustom,container,false)
        return dialogView
    }
    override fun onStart() {
        super.onStart()
        val message = arguments?.getString("msg_key")
        val title = arguments?.getString("title_key")
        val secValue = arguments?.getString("sure_key")
        val canValue = arguments?.getString("cancel_key")
        val url = arguments?.getString("url_key")
        val isShowImg = arguments?.getBoolean("is_show_img")
        val gravityLeft = arguments?.getBoolean("gravity_left")
        // The arguments must contain msg_key; a missing message makes the !! throw here, before
        // any view is filled.
        if (message!!.contains("《")){
            requireView().findViewById<TextView>(IdRes.msgTv).setAgreement(message) {
                if (!title.isNullOrEmpty()) startActivity(
                    Intent(requireContext(),
                    PdfActivity::class.java)
                    .putExtra("type", 1))
            }
        } else requireView().findViewById<TextView>(IdRes.msgTv).text = message
        // gravity_left reads as false when it is absent from a non-null Bundle, which leaves the
        // layout's own alignment in place.
        if (gravityLeft!!) requireView().findViewById<TextView>(IdRes.msgTv).gravity = Gravity.LEFT + Gravity.CENTER_VERTICAL
        // An empty or missing cancel_key hides the Group, while the cancel text and listener are
        // still set below.
        requireView().findViewById<Group>(IdRes.group).visibility = if (canValue.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(IdRes.titleTv).text = title
        requireView().findViewById<TextView>(IdRes.titleTv).visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(IdRes.cancelTv).text = canValue
        requireView().findViewById<TextView>(IdRes.sureTv).text = secValue
        requireView().findViewById<TextView>(IdRes.sureTv).setOnClickListener {
            sureListener(dialog!!)
        }
        requireView().findViewById<TextView>(IdRes.cancelTv).setOnClickListener {
            cancelListener(dialog!!)
        }
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.CENTER
        // Example: on a 1080 pixel wide screen the dialog is 810 pixels wide; the background
        // drawable comes from ColorIds.dialogBackground.
        params?.width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        window?.attributes = params
        window?.setBackgroundDrawable(ContextCompat.getDrawable(
            requireContext(), ColorIds.dialogBackground))
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
