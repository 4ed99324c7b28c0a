package com.cydevio.security.moblie.h5.jsbridge.core;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view NativeBridge serves: the handlers registered by name, looked up when the page calls.
 */
public class BridgeWebView extends com.github.lzyzsd.jsbridge.BridgeWebView {

    final Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        messageHandlers.put(name, handler);
    }
}
