// Stand-in for the vendor SDK class sdk.data.store.impl.AddressStore (not served), on
// SharedPreferences: this device's address for a user, "AD:" + the device's 32-hex-digit id + ":"
// + the user id. The device id is made once and kept.
package sdk.data.store.impl;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class AddressStore {

    private static final String PREFS = "sdk_data_store";
    private static final String DEVICE_ID = "device_id";

    /** Null without a user. */
    public static synchronized String getAddress(Application app, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(DEVICE_ID, deviceId).commit();
        }
        return "AD:" + deviceId + ":" + userId;
    }
}
