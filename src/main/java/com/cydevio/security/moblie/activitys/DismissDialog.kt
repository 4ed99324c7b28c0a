/*
 * Function object that dismisses the given dialog, or does nothing when it is null.
 */
package com.cydevio.security.moblie.activitys

import android.app.Dialog

object DismissDialog : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
