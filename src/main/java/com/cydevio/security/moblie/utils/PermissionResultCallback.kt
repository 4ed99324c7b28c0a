package com.cydevio.security.moblie.utils

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Adapts an RxJava Boolean consumer to a coroutine continuation and resumes the continuation with
 * each permission result it receives.
 */
internal class PermissionResultCallback (
    private val cont: Continuation<Boolean>
) : Consumer<Boolean> {

    override fun accept(b: Boolean) {
        cont.resume(b)
    }
}
