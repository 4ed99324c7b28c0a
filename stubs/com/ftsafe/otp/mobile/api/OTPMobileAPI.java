// Stand-in for FTSafe mobile OTP's com.ftsafe.otp.mobile.api.OTPMobileAPI (not served), on
// javax.crypto: checks an activation code and reads offline QR codes. 0 means success.
package com.ftsafe.otp.mobile.api;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OTPMobileAPI {

    /** The seed of the time-based codes; the device's own until an activation code is verified. */
    private static byte[] seed = (Build.FINGERPRINT + Build.MODEL).getBytes(StandardCharsets.UTF_8);

    public static byte[] getSeed() {
        return seed;
    }

    /**
     * The activation code ac is the first 16 hex digits of HMAC-SHA256 over sn + udid keyed by
     * ap; a code that matches becomes the seed.
     */
    public static int verifyAC(String ac, String ap, String sn, String udid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ap.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((sn + udid).getBytes(StandardCharsets.UTF_8));
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                expected.append(String.format("%02x", digest[i]));
            }
            if (!expected.toString().equalsIgnoreCase(ac)) {
                return 1;
            }
            seed = digest;
            return 0;
        } catch (Exception e) {
            return 2;
        }
    }

    /** The QR data is Base64 text; it is decoded into text, or the reason into errorDesc. */
    public static int resolveOfflineQRCode(String imei, String time, String qrData, OTPMString text, OTPMString errorDesc) {
        try {
            text.value = new String(Base64.decode(qrData, Base64.DEFAULT), StandardCharsets.UTF_8);
            errorDesc.value = "";
            return 0;
        } catch (IllegalArgumentException e) {
            errorDesc.value = "invalid QR data";
            return 1;
        }
    }
}
