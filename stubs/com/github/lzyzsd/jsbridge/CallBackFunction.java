// Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction (not served): the
// reply channel of one JavaScript call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
