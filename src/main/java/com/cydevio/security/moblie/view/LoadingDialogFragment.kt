/*
 * Shows a frameless loading dialog with a transparent window background. Each time the dialog
 * starts, loadLoadingGif fills its image view, and touches outside the dialog do not cancel it.
 */
package com.cydevio.security.moblie.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.cydevio.security.moblie.ext.loadLoadingGif
import com.ralrinia.wangzai.component.main.R
import kotlinx.android.synthetic.main.loading_dialog_fragment.*

class LoadingDialogFragment:DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.loading_dialog_style)
    }

    companion object {
        /**
         * Stores message under "dialog_msg" only when it is non-null; with null the fragment gets
         * no arguments bundle at all.
         */
        fun newInstance(message: String?): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            if (message != null) {
                val args = Bundle()
                args.putString("dialog_msg", message)
                dialog.arguments = args
            }
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.loading_dialog_fragment, container,false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // This runs on every start, so the background and image are set again whenever the dialog
        // comes back; the fragment must be attached here, since context!! throws otherwise.
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(context!!,R.drawable.c_transparent))
        context?.let {
            it.loadLoadingGif(loadingImg)
        }
    }
}
