/*
 * Carries calls from the page into registered native handlers and sends their answers back. The
 * page calls handler, which runs the matching entry of webView.messageHandlers on mainHandler and
 * gives it a ResponseCallback bound to the call's sequence number. The answer passes through
 * respond, which wraps it in a JsResponse and moves to the main looper. dispatchToJs then turns it
 * into a javascript: URL that calls XWJSBridge._handleMessageFromNative.
 */
package com.cydevio.security.moblie.h5.jsbridge.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.cydevio.security.moblie.activitys.log.Logger;

import java.net.URLEncoder;
import java.util.Map;

public class NativeBridge extends BaseJsInterface {

    private BridgeWebView webView;

    public NativeBridge(BridgeWebView webView, Map<String, CallBackFunction> callbacks) {
        super(callbacks);
        this.webView = webView;
    }

    public void dispatchToJs(Object response) {
        String messageJson = new Gson().toJson(response);

        //escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Worked example: {"responseId":"7"} becomes {\"responseId\":\"7\"} after this step, and
        // the single-quoted JavaScript literal below turns it back into the original JSON text.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // Single quotes are escaped because the command wraps the JSON in a single-quoted
        // JavaScript string.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        // loadUrl decodes the command once, so every % is encoded once. The general % replacement
        // runs first, and the three after it find no %7B, %7D or %22 left to encode again.
        messageJson = messageJson.replaceAll("%", URLEncoder.encode("%"));
        messageJson = messageJson.replaceAll("%7B", URLEncoder.encode("%7B"));
        messageJson = messageJson.replaceAll("%7D", URLEncoder.encode("%7D"));
        messageJson = messageJson.replaceAll("%22", URLEncoder.encode("%22"));

        String javascriptCommand = String.format("javascript:XWJSBridge._handleMessageFromNative('%s');", messageJson);

        // The command runs only when this is called on the main thread; respond arranges that by
        // posting from any other thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Commands of 2 * 1024 * 1024 characters or more go through evaluateJavascript,
                // and shorter ones go through loadUrl.
                if (javascriptCommand.length() >= 2 * 1024 * 1024) {
                    webView.evaluateJavascript(javascriptCommand, null);
                } else {
                    webView.loadUrl(javascriptCommand);
                }
            } else {
                webView.loadUrl(javascriptCommand);
            }
        }
    }

    public void respond(final Object response, String sequenceNum) {
        // A null answer also fails this check, so a handler that calls back with null sends
        // nothing to the page. A call made without a sequence number gets no reply either.
        if (!(response instanceof String)) {
            return;
        }

        if(TextUtils.isEmpty(sequenceNum)) {
            return;
        }

        JsResponse jsResponse = new JsResponse();
        jsResponse.responseId = sequenceNum;
        jsResponse.responseData = (String) response;

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatchToJs(jsResponse);
        } else {
            // A new main-looper Handler is made for each response; jsResponse is effectively
            // final, so the Runnable can capture it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchToJs(jsResponse);
                }
            });
        }
    }

    @Override
    public String getDefaultResponse(String message) {
        // Ignores the message and always returns the same fixed text.
        return "it is default response";
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, so the lookup and the
     * handler call move to mainHandler. Names with no registered handler are dropped and get no
     * answer.
     */
    @JavascriptInterface
    public void handler(String name, String message, String sequenceNum) {
        Logger.debug("JsBridge", "call handler name :" + name + ",data:" + message);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final String handlerName = name;
        final String data = message;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // look up the handler registered under this name and pass it the message
                if (webView.messageHandlers.containsKey(handlerName)) {
                    (webView.messageHandlers.get(handlerName)).handler(data, new ResponseCallback(sequenceNum));
                }
            }
        });
    }

    /**
     * Binds a sequence number to one handler callback, so the handler's answer reaches the page
     * call that started it.
     */
    public class ResponseCallback implements CallBackFunction {
        private String sequenceNum;

        public ResponseCallback(String sequenceNum) {
            this.sequenceNum = sequenceNum;
        }

        @Override
        public void onCallBack(String message) {
             respond(message, sequenceNum);
        }
    }
}
