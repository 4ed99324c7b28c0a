package com.cydevio.security.moblie.utils

import e.a.l.e_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PermissionResultCallback (
    private val cont: Continuation<Boolean>
) : e_2<Boolean> {

    /**
     * Resumes the waiting checkPermission; the Boolean decides whether block or rejectBlock runs.
     */
    override fun a(b: Boolean) {
        cont.resume(b)
    }
}
