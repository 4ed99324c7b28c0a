// Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (not served): native
// code that answers a JavaScript call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
