package sdk.security.crypto.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the closed security SDK's API cipher (sdk.security.crypto.api.ApiV1), written from
 * its callers in http/ApiCrypto.kt. AES/CBC/PKCS5Padding with a random IV, Base64 text. The skey is
 * derived from a fixed app key, the ukey from the app key and the userId; a ukey token carries the
 * userId in front ("Base64url(userId).Base64(iv|cipher)") so that the server knows whose key to
 * use. The stand-in server in stubs/server uses this same class. Every result is a map with
 * "status" ("0" = success) and "token" (cipher text or plain text).
 */
public final class ApiV1 {
    private static final String APP_KEY = "security-app-key-v1";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ApiV1() {
    }

    /** params is the request's JSON (its toString() is encrypted); userId is not used. */
    public static Map<String, String> encryptBySkey(Context context, String userId, Object params) {
        try {
            return result(seal(key(""), String.valueOf(params)));
        } catch (Exception e) {
            return result(null);
        }
    }

    /** bizBody (the joined form values) is not part of this stand-in's cipher. */
    public static Map<String, String> encryptByUkey(Context context, String userId, Object params, String bizBody) {
        try {
            String owner = Base64.getUrlEncoder().encodeToString(bytes(userId == null ? "" : userId));
            return result(owner + "." + seal(key(userId), String.valueOf(params)));
        } catch (Exception e) {
            return result(null);
        }
    }

    public static Map<String, String> decryptBySkey(Context context, String token) {
        try {
            return result(open(key(""), token));
        } catch (Exception e) {
            return result(null);
        }
    }

    public static Map<String, String> decryptByUkey(Context context, String userId, String token) {
        try {
            if (!userId.equals(userIdOf(token))) {
                return result(null);
            }
            return result(open(key(userId), token.substring(token.indexOf('.') + 1)));
        } catch (Exception e) {
            return result(null);
        }
    }

    /** Skey plain text of the first body, or null when it cannot be decrypted. */
    public static String decryptBizBody(Context context, String[] bodies) {
        return decryptBySkey(context, bodies[0]).get("token");
    }

    /** The userId a ukey token was made for, or null for another kind of token. */
    public static String userIdOf(String token) {
        int dot = token == null ? -1 : token.indexOf('.');
        return dot < 0 ? null : new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
    }

    static byte[] key(String userId) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(bytes(APP_KEY + ":" + (userId == null ? "" : userId)));
    }

    private static String seal(byte[] key, String text) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(bytes(text));
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String open(byte[] key, String token) throws Exception {
        byte[] in = Base64.getDecoder().decode(token);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> result(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("status", token == null ? "-1" : "0");
        map.put("token", token);
        return map;
    }
}
