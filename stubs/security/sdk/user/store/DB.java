// Stand-in for the vendor SDK class security.sdk.user.store.DB (not served), on javax.crypto and
// SharedPreferences: the users the SDK holds, and AES-GCM encryption under a key kept on the
// device.
package security.sdk.user.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DB {

    private static final String PREFS = "security_sdk_user_store";
    private static final String KEY = "store_key";
    private static final String USER = "user:";
    private static final int IV_LENGTH = 12;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records a user as held by the SDK, e.g. once activated. */
    public static void addUser(Context context, String userId) {
        prefs(context).edit().putBoolean(USER + userId, true).apply();
    }

    public static boolean isUserExisting(Context context, String userId) {
        return prefs(context).contains(USER + userId);
    }

    public static void removeUser(Context context, String userId) {
        prefs(context).edit().remove(USER + userId).apply();
    }

    /** Base64 of a random IV followed by the AES-GCM ciphertext. */
    public static String encrypt(Context context, String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null for empty input or anything that was not sealed with this device's key. */
    public static String decrypt(Context context, String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            byte[] fresh = new byte[32];
            new SecureRandom().nextBytes(fresh);
            stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
            prefs.edit().putString(KEY, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
