// Stand-in for MixPush's com.mixpush.core.MixPushLogger (not served).
package com.mixpush.core;

public interface MixPushLogger {

    void log(String tag, String content);

    void log(String tag, String content, Throwable throwable);
}
