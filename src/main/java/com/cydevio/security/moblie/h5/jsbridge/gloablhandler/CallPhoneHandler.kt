/*
 * Opens the phone dialer with the requested number filled in and answers the bridge with an empty
 * value holder. ACTION_DIAL only shows the number, so the user still places the call.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cydevio.security.moblie.bean.CallPhone
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder

object CallPhoneHandler : SuspendHandler<CallPhone?, ValueHolder<String>>() {
    override suspend fun handleRequest(context: Context?, requestBean: CallPhone?): ValueHolder<String> {
        val intent = Intent(Intent.ACTION_DIAL)
        // A null request or phone builds "tel:null", because Kotlin string concatenation turns
        // null into the text null.
        val data = Uri.parse("tel:" + requestBean?.phone)
        intent.data = data
        // With a null context nothing is launched, but the empty reply is still returned.
        context?.startActivity(intent)
        return ValueHolder<String>().apply {
            setValue(null)
        }
    }
}
