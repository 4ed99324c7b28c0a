/*
 * Base for native handlers that answer a named page request through the bridge callback.
 */
package com.cydevio.security.moblie.h5.jsbridge.core;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public abstract class JsHandler {

    public abstract void handle(Context context, String name, CallBackFunction callback);
}
