/*
 * Shows an action sheet pinned to the bottom of the screen with up to three option rows and a
 * cancel row. The labels come from the fragment arguments under cancel_key and bottom1_key to
 * bottom3_key. onCreateView only inflates the layout; onStart fills the text, hides rows whose
 * label is null or empty, wires the clicks and sizes the window. Tapping an option hands the
 * current Dialog to the matching listener property and leaves closing to that listener, while
 * cancel dismisses directly.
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
import androidx.fragment.app.DialogFragment
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.component.main.MainStyleIds

class BottomDialog : DialogFragment() {
    private lateinit var dialogView: View
    /**
     * Each listener defaults to a no-op, so tapping a row with none set does nothing and the
     * dialog stays open. Listeners are read at tap time, so they may be set after the dialog is
     * shown.
     */
    var bottom1Listener: (dialog: Dialog?) -> Unit = {}
    var bottom2Listener: (dialog: Dialog?) -> Unit = {}
    var bottom3Listener: (dialog: Dialog?) -> Unit = {}
    @JvmName("bottom1ListenerOf") fun setBottom1Listener(listener: (Dialog?) -> Unit) { bottom1Listener = listener }
    @JvmName("bottom2ListenerOf") fun setBottom2Listener(listener: (Dialog?) -> Unit) { bottom2Listener = listener }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Drops the title bar from the dialog window so only the inflated layout is shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView = inflater.inflate(LayoutIds.layoutBottom,container,false)
        return dialogView
    }
    override fun onStart() {
        super.onStart()
        // The default applies when cancel_key is missing; with no arguments at all the result is
        // null and the cancel row is left blank.
        val cancel = arguments?.getString("cancel_key",getString(MainStringIds.cancel))
        val bottom1 = arguments?.getString("bottom1_key")
        val bottom2 = arguments?.getString("bottom2_key")
        val bottom3 = arguments?.getString("bottom3_key")
        requireView().findViewById<TextView>(IdRes.cancelTv).text = cancel
        requireView().findViewById<TextView>(IdRes.bottom1Tv).visibility = if (bottom1.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(IdRes.bottom2Tv).visibility = if(bottom2.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(IdRes.bottom3Tv).visibility = if(bottom3.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Each divider follows the row below it: line1 shows only with bottom2 and line2 only with
        // bottom3, so with just bottom1 set no divider appears.
        requireView().findViewById<View>(IdRes.line1).visibility = if(bottom2.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<View>(IdRes.line2).visibility = if(bottom3.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(IdRes.bottom1Tv).text = bottom1
        requireView().findViewById<TextView>(IdRes.bottom2Tv).text = bottom2
        requireView().findViewById<TextView>(IdRes.bottom3Tv).text = bottom3
        requireView().findViewById<TextView>(IdRes.cancelTv).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(IdRes.bottom1Tv).setOnClickListener {
            bottom1Listener(dialog)
        }
        requireView().findViewById<TextView>(IdRes.bottom2Tv).setOnClickListener {
            bottom2Listener(dialog)
        }
        requireView().findViewById<TextView>(IdRes.bottom3Tv).setOnClickListener {
            bottom3Listener(dialog)
        }
        // Window setup sits in onStart because the dialog window exists by then; the default
        // background becomes transparent and the width is set to the full screen width in pixels.
        val window = dialog?.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(MainStyleIds.bottomDialogAnimation)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = resources.displayMetrics.widthPixels
        window?.attributes = params
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
