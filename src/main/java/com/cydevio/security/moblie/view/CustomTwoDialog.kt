/*
 * Shows a centered message dialog whose title, message and button labels come from the fragment
 * arguments under the keys "msg_key", "title_key", "sure_key" and "cancel_key". The view is
 * inflated in onCreateView and filled in onStart, so the arguments must be set before the fragment
 * starts. Clicks on the two buttons pass the current Dialog to the sureListener or cancelListener
 * lambdas, which default to doing nothing, so the dialog closes only if a listener closes it.
 */
package com.cydevio.security.moblie.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds

class CustomTwoDialog : DialogFragment(){

    private lateinit var dialogView: View

    var sureListener :(dialog: Dialog?) -> Unit = {}
        set(value) {
            field = value
        }

    var cancelListener :(dialog: Dialog?) -> Unit = {}
        set(value) {
            field = value
        }
    /**
     * The JvmName annotations keep these explicit setters from clashing on the JVM with the
     * setters generated for the two properties above.
     */
    @JvmName("sureListenerOf") fun setSureListener(listener: (Dialog?) -> Unit) { sureListener = listener }
    @JvmName("cancelListenerOf") fun setCancelListener(listener: (Dialog?) -> Unit) { cancelListener = listener }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Asks for a title-less window; the feature request has to happen before the dialog's
        // content is attached.
        super.getDialog()?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView = inflater.inflate(LayoutIds.dialog_custom2,container,false)
        return dialogView
    }
    override fun onStart() {
        super.onStart()
        val msg = arguments?.getString("msg_key")
        val title = arguments?.getString("title_key")
        val sureStr = arguments?.getString("sure_key")
        val cancelStr = arguments?.getString("cancel_key")

        val textMsg = requireView().findViewById<TextView>(IdRes.msgTv)
        textMsg.text = msg

        // A missing or empty cancel label hides the whole group, which leaves a dialog with a
        // single button.
        requireView().findViewById<Group>(IdRes.group).visibility = if(cancelStr.isNullOrEmpty()) View.GONE else View.VISIBLE

        val tvTitle = requireView().findViewById<TextView>(IdRes.titleTv)
        tvTitle.text = title
        tvTitle.visibility = if(title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val tvCancel = requireView().findViewById<TextView>(IdRes.cancelTv)
        tvCancel.text = cancelStr

        val tvSure = requireView().findViewById<TextView>(IdRes.sureTv)
        tvSure.text = sureStr

        tvSure.setOnClickListener {
            sureListener(dialog)
        }

        tvCancel.setOnClickListener {
            cancelListener(dialog)
        }

        //gravity center
        val window = dialog?.window
        val windowParams = window?.attributes
        windowParams?.gravity = Gravity.CENTER
        // The dialog takes three quarters of the screen width; for example, a 1080 px wide screen
        // gives a width of 810 px.
        windowParams?.width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        window?.attributes = windowParams
        // The !! throws if the fragment has no context at this point.
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context!!,
                ColorIds.dialogBackground
            ))
    }
}
