package com.cydevio.security.moblie.activitys

import android.app.Dialog

object DismissDialog1 : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        // A null dialog is ignored, so callers need no null check.
        dialog?.dismiss()
    }
}
