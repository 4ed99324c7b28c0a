package server;

import static server.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's in-memory data, seeded on start with a small plausible set: five users in
 * three departments (password "abc12345"; u1001 is the default signed-in user, a station manager and
 * a meeting notifier), five meeting rooms with two bookings, one floor of work stations, four portal
 * apps (the meeting-room and station apps use the ids the app opens natively), messages, devices,
 * one pending sign-in approval (token "auth-0001") and a newer app version. Keys starting with "_"
 * are the server's own and are never served.
 */
final class Data {
    static final String MEETING_APP = "ebfe50b694f74210ac6b80d2970f992e";
    static final String STATION_APP = "d029de0810d4409591d28d68f1e605cd";
    static final String NOTICE_APP = "3f6a1c2e9b8d4e7fa0c5b2d1e4f60718";
    static final String APPROVAL_APP = "7c2e5a9d1b4f4c8e9a3d6b0f2e5c8a41";
    static final String DEFAULT_USER = "u1001";

    static String base;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final List<JsonObject> orgs = new ArrayList<>();
    static final List<JsonObject> apps = new ArrayList<>();
    static final Map<String, List<String>> commonly = new HashMap<>();
    static final List<JsonObject> messages = new ArrayList<>();
    static final List<JsonObject> rooms = new ArrayList<>();
    static final List<JsonObject> orders = new ArrayList<>();
    static final List<JsonObject> stations = new ArrayList<>();
    static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    static final List<JsonObject> approvals = new ArrayList<>();
    static final List<JsonObject> reports = new ArrayList<>();
    /** news columns and their news (information/column, information/list). */
    static final List<JsonObject> columns = new ArrayList<>();
    static final List<JsonObject> news = new ArrayList<>();
    /** token to userId: portal service tokens, identity refresh/access tokens, web-view tokens. */
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static JsonObject version;
    static long nextId = 1000;

    private Data() {
    }

    static long id() {
        return ++nextId;
    }

    static void seed(String baseUrl) {
        base = baseUrl;
        nextId = 1000;
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(users, commonly, devices, tokens, smsCodes)) {
            m.clear();
        }
        for (List<?> l : Arrays.<List<?>>asList(orgs, apps, messages, rooms, orders, stations, approvals, reports, columns, news)) {
            l.clear();
        }
        org("org-hq", "总部", "", 1);
        org("org-it", "信息技术部", "org-hq", 2);
        org("org-admin", "行政部", "org-hq", 3);
        org("org-fin", "财务部", "org-hq", 4);
        user(1001, "张伟", "E1001", "org-it", "信息技术部", "工程师", "13800001001", true);
        user(1002, "李娜", "E1002", "org-it", "信息技术部", "产品经理", "13800001002", false);
        user(1003, "王强", "E1003", "org-admin", "行政部", "行政主管", "13800001003", false);
        user(1004, "刘洋", "E1004", "org-fin", "财务部", "会计", "13800001004", false);
        user(1005, "陈静", "E1005", "org-admin", "行政部", "前台", "13800001005", false);

        app(MEETING_APP, "会议室预订", "会议室", "", "", 1, "办公");
        app(STATION_APP, "工位预订", "工位", "", "", 1, "办公");
        app(NOTICE_APP, "通知公告", "公告", base + "/h5/notice", "", 0, "协同");
        app(APPROVAL_APP, "移动审批", "审批", "approval://open", base + "/download/approval.apk", 0, "协同");
        commonly.put(DEFAULT_USER, new ArrayList<>(Arrays.asList(MEETING_APP, STATION_APP, NOTICE_APP)));

        room(101, "301", "A座", 3, 8, "A,B,C,D");
        room(102, "302", "A座", 3, 12, "B,C");
        room(103, "501", "A座", 5, 20, "A,B,C,D");
        room(201, "201", "B座", 2, 6, "C,D");
        room(202, "202", "B座", 2, 4, "D");
        long today = dayStart(0);
        Portal.reserve(users.get("u1002"), o("roomId", "101", "title", "需求评审", "content", "评审新版本需求",
                "startTime", String.valueOf(today + hours(14)), "endTime", String.valueOf(today + hours(15)),
                "level", "B", "actor", list(ref("u1002"), ref("u1001"), ref("u1004"))));
        Portal.reserve(users.get(DEFAULT_USER), o("roomId", "103", "title", "周例会", "content", "部门周例会",
                "startTime", String.valueOf(dayStart(1) + hours(10)), "endTime", String.valueOf(dayStart(1) + hours(11)),
                "level", "C", "actor", list(ref("u1001"), ref("u1002"), ref("u1003"))));

        String[] sitting = {"u1001", "u1002", "u1004"};
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 6; col++) {
                boolean seat = col != 2;
                int n = row * 5 + (col > 2 ? col : col + 1);
                JsonObject cell = o("stationCode", seat ? String.format("A-3-%02d", n) : "", "building", "A座",
                        "floor", 3, "columnIndex", col, "rowIndex", row, "iconCode", seat ? "common_sitting" : "front_vertical",
                        "iconCode122", seat ? "common_sitting" : "front_vertical", "iconCodeChoose122", seat ? "common_choose" : "",
                        "text", seat ? String.format("%02d", n) : "", "isSeat", seat);
                if (seat && row == 0 && n <= sitting.length) {
                    cell.addProperty("_user", sitting[n - 1]);
                }
                stations.add(cell);
            }
        }

        long now = System.currentTimeMillis();
        message(NOTICE_APP, "放假通知", "元旦假期安排：1月1日放假一天。", "DEFAULT", "", "", now - hours(30), true);
        message(NOTICE_APP, "系统升级", "本周六 22:00 至 24:00 系统升级维护。", "DEFAULT", "", "", now - hours(5), false);
        message(NOTICE_APP, "安全提示", "请勿向他人透露动态口令。", "DEFAULT", "", "", now - hours(1), false);
        // from one of the two senders whose messages the app lets the reader report as a problem
        message(APPROVAL_APP, "巡检告警", "审批服务响应超时。", "DEFAULT", "", "", now - hours(3), false)
                .addProperty("createBy", "3ad1dfc73fb546008e1f9bba0c16e672");
        message(APPROVAL_APP, "待办审批", "您有一条报销单待审批。", "GATEH5", APPROVAL_APP, base + "/h5/approval", now - hours(2), false);

        device(DEFAULT_USER, "dev-0001", "张伟的手机", "Android", "13", true);
        device(DEFAULT_USER, "dev-0002", "张伟的平板", "Android", "12", false);
        approvals.add(o("appid", APPROVAL_APP, "appname", "移动审批", "ip", "10.0.0.8", "location", "上海",
                "token", "auth-0001", "username", "zhangwei", "authtype", "1", "serialNumber", "SN0001",
                "userjobNum", "E1001", "authjobNum", "", "authname", "", "content", "登录移动审批", "flag", "",
                "dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                "_user", DEFAULT_USER, "_created", now, "_ttl", 1800));
        columns.add(o("id", "col-1", "name", "公司新闻"));
        columns.add(o("id", "col-2", "name", "制度文件"));
        news.add(o("id", "n-1", "title", "年度总结大会召开", "url", base + "/h5/news-1?id=n-1", "attachment", "",
                "publishTime", "2026-12-01", "_column", "col-1"));
        news.add(o("id", "n-2", "title", "考勤管理办法", "url", base + "/h5/news-2?id=n-2",
                "attachment", base + "/download/attendance.pdf", "publishTime", "2026-11-20", "_column", "col-2"));
        version = o("versionCode", "40", "versionName", "1.2.7", "remark", "修复已知问题，提升稳定性。",
                "updateType", "NORMAL", "packageAddress", "/download/security-1.2.7.apk");
    }

    /** The user a userId names; an unknown or empty id is taken as the default user. */
    static JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        return u != null ? u : users.get(DEFAULT_USER);
    }

    static JsonObject userByNumber(String number) {
        for (JsonObject u : users.values()) {
            if (number.equals(s(u, "employeenum")) || number.equals(s(u, "phone")) || number.equals(s(u, "iamUserId"))) {
                return u;
            }
        }
        return null;
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject src) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    static String s(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray list(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    static JsonObject message(String appId, String title, String content, String type, String opId, String opValue,
                              long time, boolean read) {
        JsonObject app = app(appId);
        JsonObject msg = o("messageId", id(), "title", title, "content", content, "createBy", "system",
                "createTime", time, "isRead", read, "payload", o("title", title, "type", type, "operationId", opId,
                        "operationValue", opValue, "msgContent", content, "source", s(app, "appName"), "content", content,
                        "applicationName", s(app, "appName"), "createTime", String.valueOf(time)),
                "_appId", appId, "_user", DEFAULT_USER);
        messages.add(msg);
        return msg;
    }

    static JsonObject app(String appId) {
        for (JsonObject a : apps) {
            if (s(a, "appId").equals(appId)) {
                return a;
            }
        }
        return null;
    }

    static long dayStart(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    static long hours(int h) {
        return h * 3600_000L;
    }

    private static JsonObject ref(String userId) {
        return o("iamUserId", userId);
    }

    private static void org(String iamId, String name, String parent, int orgId) {
        orgs.add(o("iamId", iamId, "name", name, "description", name, "iamParentId", parent, "orgId", orgId, "status", 1));
    }

    private static void user(int n, String name, String number, String org, String dept, String post, String phone,
                             boolean admin) {
        users.put("u" + n, o("userId", n, "iamUserId", "u" + n, "realName", name, "phone", phone,
                "email", "user" + n + "@example.com", "ccn", name, "cdepartment", dept, "cdesc", post,
                "departmentIds", org, "employeenum", number, "post", post, "inside", 1,
                "_password", "abc12345", "_manager", admin, "_notifier", admin, "_org", org));
    }

    private static void app(String appId, String name, String shortName, String schema, String download, int sys,
                            String category) {
        apps.add(o("isSys", sys, "androidDownloadUrl", download, "iosDownloadUrl", "", "iconUrl", "",
                "appId", appId, "schema", schema, "shortName", shortName, "appName", name, "_category", category));
    }

    private static void room(int id, String name, String building, int floor, int seat, String levels) {
        rooms.add(o("roomId", id, "name", name, "address", building + floor + "楼", "building", building,
                "floor", floor, "area", seat > 10 ? "大" : "小", "pic", "", "seat", seat, "mic", 1, "computer", 1,
                "tv", seat > 10 ? 1 : 0, "telephone", 1, "sound", 1, "projector", 1, "board", 1, "sofa", 0,
                "ashtray", 0, "microwaves", 0, "locker", 0, "remark", "", "supportLevel", levels));
    }

    static void device(String userId, String uuid, String name, String os, String osVersion, boolean self) {
        devices.put(uuid, o("brand", "Generic", "devfp", uuid, "devname", name, "ifpush", "1", "ifself", self ? "1" : "0",
                "model", "Phone", "ostype", os, "osversion", osVersion, "uuid", uuid, "_user", userId));
    }
}
