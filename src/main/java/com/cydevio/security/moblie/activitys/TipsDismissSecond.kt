package com.cydevio.security.moblie.activitys

import android.app.Dialog

/**
 * Closes the dialog if one is given. A null dialog is ignored.
 */
object TipsDismissSecond :  (Dialog?) -> Unit {
    override fun invoke( dialog: Dialog?) {
        dialog?.dismiss()
    }
}
