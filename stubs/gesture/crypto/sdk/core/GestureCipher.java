// Stand-in for the vendor SDK class gesture.crypto.sdk.core.GestureCipher (not served), on
// javax.crypto and SharedPreferences: each user gets a secret; grid points become per-user codes,
// and a gesture becomes an HMAC-SHA256 digest of its codes, compared in constant time.
package gesture.crypto.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GestureCipher {

    private static final String PREFS = "gesture_crypto_sdk";

    /** The codes appended since the last initKeys. */
    private static final ByteArrayOutputStream points = new ByteArrayOutputStream();

    /** Fills key with the codes of the size x size grid points for this user. */
    public static synchronized void initKeys(Context context, String userId, int[] key, int size) {
        points.reset();
        byte[] secret = secret(context, userId, true);
        for (int i = 0; i < size * size && i < key.length; i++) {
            key[i] = ByteBuffer.wrap(hmac(secret, ("point" + i).getBytes(StandardCharsets.UTF_8))).getInt();
        }
    }

    public static synchronized void appendPoint(Context context, int code) {
        points.write(ByteBuffer.allocate(4).putInt(code).array(), 0, 4);
    }

    /** The digest of the appended codes, or null when there are none; the codes are then cleared. */
    public static synchronized String getResult(Context context, String userId) {
        if (points.size() == 0) {
            return null;
        }
        byte[] digest = hmac(secret(context, userId, true), points.toByteArray());
        points.reset();
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    /** True when the user holds gesture keys and both digests are the same. */
    public static boolean verifyGesture(Context context, String userId, String oldGesture, String newGesture) {
        if (secret(context, userId, false) == null || oldGesture == null || oldGesture.isEmpty() || newGesture == null) {
            return false;
        }
        return MessageDigest.isEqual(oldGesture.getBytes(StandardCharsets.UTF_8), newGesture.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] secret(Context context, String userId, boolean create) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(userId, null);
        if (stored == null) {
            if (!create) {
                return null;
            }
            byte[] fresh = new byte[32];
            new SecureRandom().nextBytes(fresh);
            stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
            prefs.edit().putString(userId, stored).commit();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
