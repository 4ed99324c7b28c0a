// Stand-in for MixPush's com.mixpush.core.MixPushClient (not served). Plain stand-in: it keeps the
// logger and receiver; no push platform registers behind it.
package com.mixpush.core;

public class MixPushClient {

    private static final MixPushClient INSTANCE = new MixPushClient();

    private MixPushLogger logger;
    private MixPushReceiver pushReceiver;

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    public void setLogger(MixPushLogger logger) {
        this.logger = logger;
    }

    public void setPushReceiver(MixPushReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }
}
