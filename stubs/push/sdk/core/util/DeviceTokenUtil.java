// Stand-in for the vendor SDK class push.sdk.core.util.DeviceTokenUtil (not served): this
// device's push token for a user, "DT:" + the device's 32-hex-digit id (as AddressStore keeps it)
// + ":" + the user id.
package push.sdk.core.util;

import android.app.Application;

import sdk.data.store.impl.AddressStore;

public class DeviceTokenUtil {

    /** Null without a user. */
    public static String getDeviceToken(Application app, String userId) {
        String address = AddressStore.getAddress(app, userId);
        return address == null ? null : "DT:" + address.substring(3);
    }
}
