// Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (not served): a WebView
// with JavaScript on, as the app only loads pages in it.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
