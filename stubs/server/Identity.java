/*
 * Answers the identity endpoints under /mapi/01/ and the upload endpoint /file/commonUpload from
 * the in-memory Data. handle opens the sealed params token with ApiV1, using skey for the four
 * activation and service-info paths and otherwise the ukey of the user id read from the token. It
 * then lets answer switch on the path, and seals response_body again with the same key only when
 * the status is 1000. A token that cannot be opened, a non-zero decrypt status or an unknown path
 * gives status 9999. SMS codes, issued tokens, devices, approvals and reports live in Data and are
 * shared across calls. init/active checks the code only when init/apply4active stored one for that
 * number, so activating without one succeeds.
 */
package server;

import static server.Data.pub;
import static server.Data.s;
import static server.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import sdk.security.auth.core.SecurityHelper;
import sdk.security.crypto.api.ApiV1;

/**
 * The identity API /mapi/01/... and the upload host's /file/commonUpload of the stand-in server.
 * A request body is {"params": token} sealed with ApiV1 as http/ApiEncryptInterceptor.kt chooses:
 * skey for init/apply4active, init/active, init/checkUserInfo and verify/getspinfo (whose token
 * comes from SecurityHelper.buildDeviceInfo), the caller's ukey for the rest. Answers are
 * {"status":1000,"msg","response_body": sealed JSON} (the same key); other statuses carry no body.
 * Sign-in is a plain stand-in: the SMS code of init/apply4active is printed on the console, and an
 * activation without one is accepted.
 */
final class Identity {
    private static final Random RANDOM = new Random();

    private Identity() {
    }

    static JsonObject handle(StandInServer.Req req) {
        if (req.path.equals("/file/commonUpload")) {
            String name = req.files.isEmpty() ? "file" : req.files.values().iterator().next();
            Data.reports.add(o("path", req.path, "params", req.params, "files", req.files));
            return o("code", 0, "message", "success", "result", "/file/" + Data.id() + "-" + name);
        }
        String path = req.path.substring("/mapi/01/".length());
        boolean skey = Arrays.asList("verify/getspinfo", "init/apply4active", "init/active", "init/checkUserInfo")
                .contains(path);
        String token = req.p("params");
        String uid = skey ? null : ApiV1.userIdOf(token);
        Map<String, String> open = skey ? ApiV1.decryptBySkey(null, token) : uid == null ? null
                : ApiV1.decryptByUkey(null, uid, token);
        if (open == null || !"0".equals(open.get("status"))) {
            return o("status", 9999, "msg", "server_error");
        }
        JsonObject answer = answer(path, uid, JsonParser.parseString(open.get("token")).getAsJsonObject());
        JsonElement body = answer.remove("response_body");
        if (answer.get("status").getAsInt() == 1000) {
            String text = StandInServer.GSON.toJson(body == null ? JsonNull.INSTANCE : body);
            answer.addProperty("response_body", (skey ? ApiV1.encryptBySkey(null, null, text)
                    : ApiV1.encryptByUkey(null, uid, text, "")).get("token"));
        }
        return answer;
    }

    private static JsonObject ok(Object body) {
        return o("status", 1000, "msg", "success", "response_body", body);
    }

    private static JsonObject fail(int status, String msg) {
        return o("status", status, "msg", msg);
    }

    private static JsonObject answer(String path, String uid, JsonObject f) {
        JsonObject me = Data.user(uid);
        String userId = s(me, "iamUserId");
        long now = System.currentTimeMillis();
        switch (path) {
            case "init/apply4active": {
                if (Data.userByNumber(s(f, "userno")) == null) {
                    return fail(9001, "用户不存在");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                Data.smsCodes.put(s(f, "userno"), code);
                System.out.println("[stand-in server] SMS code for " + s(f, "userno") + ": " + code);
                return ok("ok");
            }
            case "init/active": {
                JsonObject user = Data.userByNumber(s(f, "userno"));
                String code = Data.smsCodes.get(s(f, "userno"));
                if (user == null) {
                    return fail(9001, "用户不存在");
                }
                if (code != null && !code.equals(s(f, "authcode"))) {
                    return fail(9002, "验证码错误");
                }
                Data.smsCodes.remove(s(f, "userno"));
                String id = s(user, "iamUserId");
                for (JsonObject d : Data.devices.values()) {
                    if (s(d, "_user").equals(id)) {
                        d.addProperty("ifself", "0");
                    }
                }
                String udid = "dev-" + Data.id();
                Data.device(id, udid, "Android 手机", "Android", "", true);
                Data.devices.get(udid).addProperty("_pushId", s(f, "pushid"));
                return ok(o("userid", id, "qrCode", null, "udid", udid, "ap", UUID.randomUUID().toString().replace("-", "")));
            }
            case "init/checkUserInfo": {
                JsonObject user = Data.userByNumber(s(f, "userno"));
                if (user == null || !s(user, "_password").equals(s(f, "authcode"))) {
                    return fail(9003, "用户名或密码错误");
                }
                String token = UUID.randomUUID().toString();
                Data.tokens.put(token, s(user, "iamUserId"));
                return ok(o("token", token, "employeenum", s(user, "employeenum"), "email", s(user, "email"),
                        "phone", s(user, "phone")));
            }
            case "verify/getspinfo":
                return ok(o("activation_mode", "1", "cims_server_url", Data.base + "/", "description", "移动安全认证",
                        "icon_url", "", "logo_url", "", "spid", "sp001", "spname", "示例科技", "start_up_img_url", "",
                        "user_agreement_url", Data.base + "/h5/agreement", "spcode", s(f, "spcode"),
                        "telephone", "400-000-0000", "website", Data.base, "software_name", "Security"));
            case "init/getuserinfo": {
                String login = s(me, "email").replaceAll("@.*", "");
                // the user's own account, and one in each child app under the app's id (the two that
                // auth/RemoteExt.kt's reCheckMutileUserInfo keeps for the asking app)
                JsonArray accounts = Data.list(o("username", login, "appName", "", "img", "", "userId", userId,
                        "activation", "1", "appId", ""));
                for (JsonObject app : Data.apps) {
                    if (s(app, "isSys").equals("0")) {
                        accounts.add(o("username", login, "appName", s(app, "appName"), "img", "",
                                "userId", s(app, "appId"), "activation", "1", "appId", s(app, "appId")));
                    }
                }
                return ok(o("department", s(me, "cdepartment"), "email", s(me, "email"), "employeenum", s(me, "employeenum"),
                        "faceinfo", "", "phone", s(me, "phone"), "realname", s(me, "realName"), "spid", "sp001",
                        "spname", "示例科技", "voiceid", "", "accounts", accounts, "readonly", false));
            }
            case "init/getAppList": {
                JsonArray list = new JsonArray();
                for (JsonObject app : Data.apps) {
                    list.add(o("appId", s(app, "appId"), "appName", s(app, "appName"), "shortName", s(app, "shortName"),
                            "iconUrl", s(app, "iconUrl"), "isSys", s(app, "isSys"), "schema", s(app, "schema"),
                            "androidDownloadUrl", s(app, "androidDownloadUrl")));
                }
                return ok(list);
            }
            case "push/getlist": {
                JsonArray list = new JsonArray();
                for (JsonObject a : Data.approvals) {
                    if (s(a, "_user").equals(userId) && ttl(a, now) > 0) {
                        list.add(approval(a, now));
                    }
                }
                return ok(list);
            }
            case "push/fetch":
            case "verify/checktoken": {
                JsonObject a = pending(userId, s(f, "token"), now);
                if (a == null) {
                    return fail(9010, "授权请求已失效");
                }
                if (path.equals("push/fetch")) {
                    return ok(approval(a, now));
                }
                Data.approvals.remove(a);
                Data.reports.add(o("path", path, "token", s(f, "token"), "approved", "1".equals(s(f, "confirm")),
                        "extraParam", s(f, "extraParam"), "time", now));
                return ok("ok");
            }
            case "token/gen": {
                String refresh = UUID.randomUUID().toString().replace("-", "");
                Data.tokens.put(refresh, userId);
                return ok(o("refresh_token", refresh, "expires_in", 7200));
            }
            case "token/refresh": {
                if (!userId.equals(Data.tokens.get(s(f, "refreshToken")))) {
                    return fail(9024, "refresh_token已失效");
                }
                String access = UUID.randomUUID().toString().replace("-", "");
                Data.tokens.put(access, userId);
                return ok(o("access_token", access, "schema", s(Data.app(s(f, "appId")), "schema"),
                        "access_ticket", UUID.randomUUID().toString().replace("-", "")));
            }
            case "gateway/getUserToken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                Data.tokens.put(token, userId);
                return ok(o("token", token, "expireTs", 7200));
            }
            case "device/getlist": {
                JsonArray list = new JsonArray();
                for (JsonObject d : Data.devices.values()) {
                    if (s(d, "_user").equals(userId)) {
                        list.add(pub(d));
                    }
                }
                return ok(o("totalcount", list.size(), "deviceinfos", list));
            }
            case "init/modifyDevicePushId":
            case "device/pushconfig":
            case "device/delete":
                for (JsonObject d : Data.devices.values().toArray(new JsonObject[0])) {
                    if (!s(d, "_user").equals(userId)) {
                        continue;
                    }
                    String uuid = s(d, "uuid");
                    if (path.equals("init/modifyDevicePushId") && s(d, "ifself").equals("1")) {
                        d.addProperty("_pushId", s(f, "pushId"));
                    } else if (ids(f, "open_uuids").contains(uuid) || ids(f, "close_uuids").contains(uuid)) {
                        d.addProperty("ifpush", ids(f, "open_uuids").contains(uuid) ? "1" : "0");
                    } else if (ids(f, "del_uuids").contains(uuid)) {
                        Data.devices.remove(uuid);
                    }
                }
                return ok("ok");
            case "update/android":
                return ok(o("status", 1000, "msg", "", "latest", s(Data.version, "versionCode"), "force_update",
                        "FORCE".equals(s(Data.version, "updateType")) ? 1 : 0, "description", s(Data.version, "remark"),
                        "apk_url", Data.base + s(Data.version, "packageAddress"), "bindingOTP", me.has("_otp")));
            case "init/otp":
                me.addProperty("_otp", s(f, "otp"));
                return ok(null);
            case "totp/sync": {
                String time = String.valueOf(now);
                return ok(o("hmac", time + SecurityHelper.verifyDynamicPw(null, uid, s(f, "randa") + time).get("token")));
            }
            case "userOperate/updatePwd":
                if (!s(me, "_password").equals(s(f, "oldPwd")) || s(f, "newPwd").isEmpty()) {
                    return fail(9004, "原密码错误");
                }
                me.addProperty("_password", s(f, "newPwd"));
                return o("status", 1000, "msg", "密码修改成功", "response_body", null);
            case "gps/record":
                Data.reports.add(o("path", path, "user", userId, "fields", f, "time", now));
                return ok("ok");
            default:
                return fail(9999, "server_error");
        }
    }

    private static List<String> ids(JsonObject f, String key) {
        return Arrays.asList(s(f, key).split(","));
    }

    private static long ttl(JsonObject a, long now) {
        return a.get("_ttl").getAsLong() - (now - a.get("_created").getAsLong()) / 1000;
    }

    private static JsonObject pending(String userId, String token, long now) {
        for (JsonObject a : Data.approvals) {
            if (s(a, "_user").equals(userId) && s(a, "token").equals(token) && ttl(a, now) > 0) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject approval(JsonObject a, long now) {
        JsonObject out = pub(a);
        out.addProperty("ttl", ttl(a, now));
        return out;
    }
}
