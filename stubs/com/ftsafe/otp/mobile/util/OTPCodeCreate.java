// Stand-in for FTSafe mobile OTP's com.ftsafe.otp.mobile.util.OTPCodeCreate (not served): a
// time-based one-time code (RFC 6238: HMAC-SHA1, 60-second steps, 6 digits) over the SDK's seed.
package com.ftsafe.otp.mobile.util;

import com.ftsafe.otp.mobile.api.OTPMobileAPI;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OTPCodeCreate {

    private static final long STEP_MILLIS = 60_000L;

    public static String generateOTP() {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OTPMobileAPI.getSeed(), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / STEP_MILLIS).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1_000_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
