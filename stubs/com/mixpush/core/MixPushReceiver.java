// Stand-in for MixPush's com.mixpush.core.MixPushReceiver (not served): what the app overrides to
// hear of notifications and registration.
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushReceiver {

    public void onNotificationMessageArrived(Context context, MixPushMessage message) {
    }

    public abstract void onNotificationMessageClicked(Context context, MixPushMessage message);

    public abstract void onRegisterSucceed(Context context, MixPushPlatform platform);
}
