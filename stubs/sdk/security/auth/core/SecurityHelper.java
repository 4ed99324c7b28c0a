package sdk.security.auth.core;

import android.content.Context;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sdk.security.crypto.api.ApiV1;

/**
 * Stand-in for the closed security SDK's helper (sdk.security.auth.core.SecurityHelper), written
 * from its callers in http/AppRequest.kt. buildDeviceInfo packs name/value pairs into an skey
 * token of ApiV1; verifyDynamicPw signs the given text with HMAC-SHA256 under a key derived from
 * the userId (44 Base64 characters), the same signature the stand-in server puts into totp/sync.
 */
public final class SecurityHelper {
    private SecurityHelper() {
    }

    /** argv holds name, value, name, value...; the answer is JSON {"status","token"}. */
    public static String buildDeviceInfo(Context context, String[] argv) {
        JsonObject pairs = new JsonObject();
        for (int i = 0; i + 1 < argv.length; i += 2) {
            pairs.addProperty(argv[i], argv[i + 1]);
        }
        Map<String, String> sealed = ApiV1.encryptBySkey(context, null, pairs);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", sealed.get("status"));
        answer.addProperty("token", sealed.get("token"));
        return answer.toString();
    }

    public static Map<String, String> verifyDynamicPw(Context context, String userId, String data) {
        Map<String, String> map = new HashMap<>();
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(("dynamic-pw:" + userId).getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            map.put("token", Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))));
            map.put("status", "0");
        } catch (Exception e) {
            map.put("status", "-1");
        }
        return map;
    }
}
