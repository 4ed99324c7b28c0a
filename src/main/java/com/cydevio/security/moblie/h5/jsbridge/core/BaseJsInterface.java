package com.cydevio.security.moblie.h5.jsbridge.core;

import android.os.Handler;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/**
 * Base of the object the page's JavaScript calls: keeps the pending callbacks and a handler on the
 * main looper, because JavaScript calls arrive off the UI thread.
 */
public abstract class BaseJsInterface {

    protected final Map<String, CallBackFunction> callbacks;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseJsInterface(Map<String, CallBackFunction> callbacks) {
        this.callbacks = callbacks;
    }

    public abstract String getDefaultResponse(String message);
}
