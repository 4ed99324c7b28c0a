/*
 * Serves the portal endpoints under /app/v1/ from the in-memory Data and wraps results as code,
 * msg and data. handle first refuses a non-empty SERVICE-TOKEN that is not in Data.tokens, except
 * on user/appServiceToken, then resolves the signed-in user through Data.tokens. It dispatches
 * exact paths in a switch, falls back to prefix matches for single bookings and messages by id,
 * and returns null for any other path. Lists are filtered, sorted with the latest createTime or
 * startTime first where they hold one, and cut by page from pageNum and pageSize (defaults 1 and
 * 20). A meeting booking is refused when it overlaps an uncancelled booking of the same room. Its
 * status is worked out from the clock each time it is served.
 */
package server;

import static server.Data.pub;
import static server.Data.s;
import static server.StandInServer.num;
import static server.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The portal API /app/v1/... (core/common/ApiUrls, monitoring ApiPaths) of the stand-in server:
 * answers are {"code":200,"msg","data"}; 402304 means "this user already has a seat". The signed-in
 * user is the one the SERVICE-TOKEN header was issued to, else the default user.
 */
final class Portal {
    private Portal() {
    }

    static JsonObject ok(Object data) {
        return o("code", 200, "msg", "success", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return o("code", code, "msg", msg, "data", null);
    }

    static JsonObject handle(StandInServer.Req req) {
        String path = req.path.substring("/app/v1/".length());
        String tail = path.contains("/") ? path.substring(path.lastIndexOf('/') + 1) : "";
        // A service token that was never issued (or was logged out) is refused with 401.
        if (req.serviceToken != null && !req.serviceToken.isEmpty() && !Data.tokens.containsKey(req.serviceToken)
                && !path.equals("user/appServiceToken")) {
            return fail(401, "service token expired");
        }
        JsonObject me = Data.user(Data.tokens.get(req.serviceToken));
        String uid = s(me, "iamUserId");
        boolean delete = "DELETE".equals(req.method);
        switch (path) {
            case "user/userInfo":
                return ok(pub(me));
            case "user/appServiceToken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                Data.tokens.put(token, Data.user(Data.tokens.get(req.p("code"))).get("iamUserId").getAsString());
                return ok(o("token", token));
            }
            case "user/logout":
                Data.tokens.remove(req.serviceToken);
                return ok(null);
            case "user/reportPushId":
            case "push/accountManager":
            case "feedback/feedback":
            case "crash/report":
            case "daily/start":
            case "daily/stay":
                Data.reports.add(o("path", path, "user", uid, "params", req.params, "body", req.json,
                        "files", req.files, "time", System.currentTimeMillis()));
                if (path.equals("user/reportPushId")) {
                    me.addProperty("_pushId", req.p("pushId"));
                }
                return ok(null);
            case "upload/feedbackLog": {
                String name = req.files.isEmpty() ? "log.txt" : req.files.values().iterator().next();
                String address = "/app/v1/upload/files/" + Data.id() + "-" + name;
                Data.reports.add(o("path", path, "user", uid, "files", req.files, "address", address));
                return ok(o("address", address));
            }
            case "version/latestVersion":
            case "version/latestVersionWithoutToken": {
                JsonObject v = Data.version.deepCopy();
                v.addProperty("isLatestVersion", num(req.p("versionCode"), 0) >= num(s(v, "versionCode"), 0));
                return ok(v);
            }
            case "information/column":
                return ok(Data.columns);
            case "information/list": {
                JsonArray rows = new JsonArray();
                Data.news.stream().filter(n -> s(n, "_column").equals(req.p("columnId"))).forEach(n -> rows.add(pub(n)));
                return ok(o("rows", rows));
            }
            case "user/book":
                return book(req);
            case "message/application":
                return messageApps(uid, req);
            case "message/list":
                return messageList(uid, req);
            case "message/readMessage":
                forMessages(uid, m -> s(m, "messageId").equals(req.p("messageId")), m -> m.addProperty("isRead", true));
                return ok(null);
            case "message/readSysMessage":
                forMessages(uid, m -> s(m, "_appId").equals(req.p("appId")), m -> m.addProperty("isRead", true));
                return ok(null);
            case "message/unreadMessageCount": {
                int[] count = {0};
                forMessages(uid, m -> !m.get("isRead").getAsBoolean(), m -> count[0]++);
                return ok(o("count", count[0]));
            }
            case "message/crash":
                forMessages(uid, m -> s(m, "messageId").equals(req.p("messageId")),
                        m -> m.add("_report", o("status", req.p("status"), "remark", req.p("remark"))));
                return ok(null);
            case "office/application":
                return "POST".equals(req.method) || "PUT".equals(req.method) ? saveCommonly(uid, req) : portalApps(uid);
            case "office/meeting/buildingFloor":
                return ok(o("rows", buildingFloors(Data.rooms)));
            case "office/meeting/room":
                return "GET".equals(req.method) ? roomList(req) : reserve(me, req.body());
            case "office/meeting/room/handle":
                return handleOrder(req);
            case "office/meeting/myOrder":
                return myOrders(uid, req);
            case "office/meeting/config":
                return ok(o("isNotifier", me.get("_notifier").getAsBoolean()));
            case "station/buildingFloor":
                return stationFloors();
            case "station/background":
                return stationMap(req.p("building"), (int) num(req.p("floor"), 0));
            case "station/config":
                return ok(o("isManager", me.get("_manager").getAsBoolean()));
            case "station/binding":
                return bind(req);
            case "station/book":
                return stationSearch(req);
            default:
        }
        if (path.startsWith("office/meeting/room/")) {
            JsonObject order = order(tail);
            if (order == null) {
                return fail(404, "会议不存在");
            }
            if (delete) {
                order.addProperty("_cancelled", true);
                order.addProperty("updateTime", System.currentTimeMillis());
                return ok(null);
            }
            return ok(row(order));
        }
        if (path.startsWith("message/message/")) {
            List<String> ids = Arrays.asList(tail.split(","));
            if (delete) {
                Data.messages.removeIf(m -> s(m, "_user").equals(uid) && ids.contains(s(m, "messageId")));
                return ok(null);
            }
            for (JsonObject m : Data.messages) {
                if (s(m, "_user").equals(uid) && ids.contains(s(m, "messageId"))) {
                    return ok(pub(m));
                }
            }
            return fail(404, "消息不存在");
        }
        if (path.startsWith("message/application/") && delete) {
            Data.messages.removeIf(m -> s(m, "_user").equals(uid) && s(m, "_appId").equals(tail));
            return ok(null);
        }
        return null;
    }

    private static void forMessages(String uid, Predicate<JsonObject> which, java.util.function.Consumer<JsonObject> action) {
        for (JsonObject m : Data.messages) {
            if (s(m, "_user").equals(uid) && which.test(m)) {
                action.accept(m);
            }
        }
    }

    private static JsonObject messageApps(String uid, StandInServer.Req req) {
        Map<String, JsonObject> byApp = new LinkedHashMap<>();
        List<JsonObject> mine = new ArrayList<>();
        forMessages(uid, m -> true, mine::add);
        mine.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        for (JsonObject m : mine) {
            String appId = s(m, "_appId");
            JsonObject row = byApp.get(appId);
            if (row == null) {
                JsonObject app = Data.app(appId);
                row = o("appId", appId, "applicationName", s(app, "appName"), "applicationIcon", s(app, "iconUrl"),
                        "title", s(m, "title"), "content", s(m, "content"), "createTime", m.get("createTime"), "unreadCount", 0);
                byApp.put(appId, row);
            }
            if (!m.get("isRead").getAsBoolean()) {
                row.addProperty("unreadCount", row.get("unreadCount").getAsInt() + 1);
            }
        }
        return page(new ArrayList<>(byApp.values()), req);
    }

    private static JsonObject messageList(String uid, StandInServer.Req req) {
        String appId = req.p("appId");
        String text = req.p("content");
        long from = time(req.p("beginTime"), Long.MIN_VALUE);
        long to = time(req.p("endTime"), Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        forMessages(uid, m -> (appId.isEmpty() || s(m, "_appId").equals(appId))
                && (text.isEmpty() || s(m, "title").contains(text) || s(m, "content").contains(text))
                && m.get("createTime").getAsLong() >= from && m.get("createTime").getAsLong() <= to, m -> rows.add(pub(m)));
        rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        return page(rows, req);
    }

    /** Epoch milliseconds or yyyy-MM-dd (this machine's time zone). */
    private static long time(String text, long fallback) {
        try {
            return text.matches("\\d+") ? Long.parseLong(text) : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonObject page(List<JsonObject> rows, StandInServer.Req req) {
        int size = (int) num(req.p("pageSize"), 20);
        int from = (int) Math.max(0, (num(req.p("pageNum"), 1) - 1) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return ok(o("total", rows.size(), "rows", out));
    }

    private static JsonObject portalApps(String uid) {
        List<String> common = Data.commonly.getOrDefault(uid, new ArrayList<>());
        JsonArray commonly = new JsonArray();
        for (String id : common) {
            JsonObject app = Data.app(id);
            if (app != null) {
                commonly.add(pub(app));
            }
        }
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        for (JsonObject app : Data.apps) {
            JsonObject row = pub(app);
            row.addProperty("isSelected", common.contains(s(app, "appId")));
            categories.computeIfAbsent(s(app, "_category"), k -> new JsonArray()).add(row);
        }
        JsonArray category = new JsonArray();
        categories.forEach((name, list) -> category.add(o("categoryName", name, "apps", list)));
        return ok(o("commonly", commonly, "commonlyMaxLength", 8, "category", category));
    }

    private static JsonObject saveCommonly(String uid, StandInServer.Req req) {
        List<String> ids = new ArrayList<>();
        JsonElement list = req.body().get("commonly");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                if (Data.app(id.getAsString()) != null && ids.size() < 8) {
                    ids.add(id.getAsString());
                }
            }
        }
        Data.commonly.put(uid, ids);
        return ok(null);
    }

    /** type "2" or a keyword: users as a flat, paged list; otherwise the org tree under iamParentOrgId. */
    private static JsonObject book(StandInServer.Req req) {
        String keyword = req.p("keyword");
        if ("2".equals(req.p("type")) || !keyword.isEmpty()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : Data.users.values()) {
                if (keyword.isEmpty() || s(u, "realName").contains(keyword) || s(u, "employeenum").contains(keyword)
                        || s(u, "phone").contains(keyword)) {
                    rows.add(o("userInfo", pub(u), "orgInfo", null, "type", 2, "children", null));
                }
            }
            return page(rows, req);
        }
        JsonArray rows = children(req.p("iamParentOrgId"));
        return ok(o("total", rows.size(), "rows", rows));
    }

    private static JsonArray children(String parent) {
        JsonArray rows = new JsonArray();
        for (JsonObject org : Data.orgs) {
            if (s(org, "iamParentId").equals(parent)) {
                rows.add(o("userInfo", null, "orgInfo", pub(org), "type", 3, "children", children(s(org, "iamId"))));
            }
        }
        for (JsonObject u : Data.users.values()) {
            if (!parent.isEmpty() && s(u, "_org").equals(parent)) {
                rows.add(o("userInfo", pub(u), "orgInfo", null, "type", 2, "children", null));
            }
        }
        return rows;
    }

    private static JsonArray buildingFloors(List<JsonObject> places) {
        Map<String, TreeSet<Integer>> floors = new LinkedHashMap<>();
        for (JsonObject p : places) {
            floors.computeIfAbsent(s(p, "building"), k -> new TreeSet<>()).add(p.get("floor").getAsInt());
        }
        JsonArray rows = new JsonArray();
        floors.forEach((building, set) -> rows.add(o("building", building, "floor", set)));
        return rows;
    }

    private static JsonObject roomList(StandInServer.Req req) {
        long from = time(req.p("beginTime"), Data.dayStart(0));
        long to = time(req.p("endTime"), from + Data.hours(24));
        String seat = req.p("seat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : Data.rooms) {
            int seats = room.get("seat").getAsInt();
            if ((!req.p("building").isEmpty() && !req.p("building").equals(s(room, "building")))
                    || (!req.p("floor").isEmpty() && !req.p("floor").equals(s(room, "floor")))
                    || (!req.p("roomId").isEmpty() && !req.p("roomId").equals(s(room, "roomId")))
                    || !s(room, "supportLevel").contains(req.p("level"))
                    || ("<=10".equals(seat) && seats > 10) || (">10".equals(seat) && seats <= 10)) {
                continue;
            }
            JsonObject row = room.deepCopy();
            JsonArray orderList = new JsonArray();
            for (JsonObject order : Data.orders) {
                if (s(order, "roomId").equals(s(room, "roomId")) && !order.has("_cancelled")
                        && start(order) < to && end(order) > from) {
                    orderList.add(row(order));
                }
            }
            row.add("orderList", orderList);
            rows.add(row);
        }
        return page(rows, req);
    }

    /** Creates a booking, or updates the one orderId names; the room must be free for the time. */
    static JsonObject reserve(JsonObject me, JsonObject request) {
        JsonObject order = order(s(request, "orderId"));
        JsonObject room = null;
        for (JsonObject r : Data.rooms) {
            if (s(r, "roomId").equals(s(request, "roomId"))) {
                room = r;
            }
        }
        long start = num(s(request, "startTime"), 0);
        long end = num(s(request, "endTime"), 0);
        if (room == null) {
            return fail(400, "会议室不存在");
        }
        if (end <= start || s(request, "title").isEmpty()) {
            return fail(400, "会议时间或主题无效");
        }
        if (busy(room.get("roomId").getAsInt(), start, end, order)) {
            return fail(400, "该时间段已被预订");
        }
        long now = System.currentTimeMillis();
        boolean created = order == null;
        if (created) {
            order = o("orderId", Data.id(), "sponsor", Data.list(pub(me)), "orderType", "GENERAL", "timeLimit", 0,
                    "limitStartTime", 0, "limitEndTime", 0, "cycleType", "", "createBy", s(me, "iamUserId"),
                    "createTime", now);
            Data.orders.add(order);
        }
        JsonObject ready = new JsonObject();
        for (String part : Arrays.asList("ready", "levelA")) {
            JsonElement e = request.get(part);
            if (e != null && e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    String v = f.getValue().isJsonNull() ? "" : f.getValue().getAsString();
                    if (!v.isEmpty()) { // Ready holds counts as ints: a number goes as a number
                        ready.add(f.getKey(), num(v, Long.MIN_VALUE) != Long.MIN_VALUE ? new JsonPrimitive(num(v, 0)) : new JsonPrimitive(v));
                    }
                }
            }
        }
        ready.addProperty("orderId", order.get("orderId").getAsLong());
        String level = s(request, "level");
        JsonArray notifier = new JsonArray();
        for (JsonObject u : Data.users.values()) {
            if (!level.isEmpty() && u.get("_notifier").getAsBoolean()) {
                notifier.add(pub(u));
            }
        }
        for (String key : Arrays.asList("title", "content", "remark", "level")) {
            order.addProperty(key, s(request, key));
        }
        order.addProperty("roomId", room.get("roomId").getAsInt());
        order.addProperty("startTime", start);
        order.addProperty("endTime", end);
        order.add("actor", people(request.get("actor")));
        order.add("other", people(request.get("other")));
        order.add("notifier", notifier);
        order.add("ready", ready);
        order.addProperty("updateBy", s(me, "iamUserId"));
        order.addProperty("updateTime", now);
        for (JsonElement actor : order.getAsJsonArray("actor")) {
            String to = s(actor.getAsJsonObject(), "iamUserId");
            if (Data.users.containsKey(to) && !to.equals(s(me, "iamUserId"))) {
                JsonObject msg = Data.message(Data.MEETING_APP, created ? "会议邀请" : "会议变更",
                        s(me, "realName") + "邀请您参加会议：" + s(request, "title"), "MEETINGROOMORDER",
                        s(order, "orderId"), "", now, false);
                msg.addProperty("_user", to);
            }
        }
        return ok(row(order));
    }

    /** Attendees as the app sends them (ActorRequest), as user records where the user is known. */
    private static JsonArray people(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) {
            return out;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject known = Data.users.get(s(a, "iamUserId"));
            if (known == null && !s(a, "employeenum").isEmpty()) {
                known = Data.userByNumber(s(a, "employeenum"));
            }
            out.add(known != null ? pub(known) : o("userId", 0, "iamUserId", s(a, "iamUserId"), "realName", s(a, "name"),
                    "ccn", s(a, "cnn"), "cdepartment", s(a, "cdepartment"), "cdesc", s(a, "cdesc"),
                    "employeenum", s(a, "employeenum"), "departmentIds", s(a, "departmentIds"), "post", s(a, "post"),
                    "inside", (int) num(s(a, "inside"), 0)));
        }
        return out;
    }

    private static boolean busy(int roomId, long start, long end, JsonObject except) {
        for (JsonObject o : Data.orders) {
            if (o != except && o.get("roomId").getAsInt() == roomId && !o.has("_cancelled")
                    && start(o) < end && end(o) > start) {
                return true;
            }
        }
        return false;
    }

    /** type "1" ends the meeting now, type "2" extends it by extend minutes. */
    private static JsonObject handleOrder(StandInServer.Req req) {
        JsonObject order = order(req.p("orderId"));
        if (order == null || order.has("_cancelled")) {
            return fail(404, "会议不存在");
        }
        long now = System.currentTimeMillis();
        if ("1".equals(req.p("type"))) {
            order.addProperty("endTime", Math.max(start(order), Math.min(now, end(order))));
            order.addProperty("_ended", true);
        } else if ("2".equals(req.p("type"))) {
            long end = end(order) + num(req.p("extend"), 0) * 60_000L;
            if (busy(order.get("roomId").getAsInt(), end(order), end, order)) {
                return fail(400, "该时间段已被预订");
            }
            order.addProperty("endTime", end);
        } else {
            return fail(400, "不支持的操作");
        }
        order.addProperty("updateTime", now);
        return ok(row(order));
    }

    /** role 1: sponsored by me, 2: I attend, 4: I am to be notified. */
    private static JsonObject myOrders(String uid, StandInServer.Req req) {
        String key = "1".equals(req.p("role")) ? "sponsor" : "4".equals(req.p("role")) ? "notifier" : "actor";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : Data.orders) {
            for (JsonElement u : order.getAsJsonArray(key)) {
                if (s(u.getAsJsonObject(), "iamUserId").equals(uid)) {
                    rows.add(row(order));
                    break;
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("startTime").getAsLong()).reversed());
        return page(rows, req);
    }

    private static JsonObject order(String orderId) {
        for (JsonObject o : Data.orders) {
            if (s(o, "orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static long start(JsonObject order) {
        return order.get("startTime").getAsLong();
    }

    private static long end(JsonObject order) {
        return order.get("endTime").getAsLong();
    }

    /** The served form of a booking: status 0 pending, 1 ongoing, 2 ended, 99 cancelled; its room. */
    private static JsonObject row(JsonObject order) {
        JsonObject row = pub(order);
        long now = System.currentTimeMillis();
        row.addProperty("status", order.has("_cancelled") ? 99 : order.has("_ended") || now >= end(order) ? 2
                : now >= start(order) ? 1 : 0);
        for (JsonObject room : Data.rooms) {
            if (s(room, "roomId").equals(s(order, "roomId"))) {
                row.add("room", room.deepCopy());
            }
        }
        return row;
    }

    private static JsonObject stationFloors() {
        JsonArray out = new JsonArray();
        for (JsonElement e : buildingFloors(Data.stations)) {
            JsonObject b = e.getAsJsonObject();
            JsonArray details = new JsonArray();
            for (JsonElement f : b.getAsJsonArray("floor")) {
                int total = 0;
                int use = 0;
                for (JsonObject st : Data.stations) {
                    if (s(st, "building").equals(s(b, "building")) && st.get("floor").getAsInt() == f.getAsInt()
                            && st.get("isSeat").getAsBoolean()) {
                        total++;
                        use += st.has("_user") ? 1 : 0;
                    }
                }
                details.add(o("floor", f.getAsInt(), "total", total, "use", use, "rest", total - use));
            }
            b.add("details", details);
            out.add(b);
        }
        return o("code", 200, "msg", "success", "data", out);
    }

    private static JsonObject stationMap(String building, int floor) {
        JsonArray cells = new JsonArray();
        int rows = 0;
        int columns = 0;
        for (JsonObject st : Data.stations) {
            if (s(st, "building").equals(building) && st.get("floor").getAsInt() == floor) {
                JsonObject cell = pub(st);
                JsonObject user = Data.users.get(s(st, "_user"));
                cell.addProperty("isSitting", user != null);
                cell.add("user", user == null ? null : pub(user));
                cells.add(cell);
                rows = Math.max(rows, st.get("rowIndex").getAsInt() + 1);
                columns = Math.max(columns, st.get("columnIndex").getAsInt() + 1);
            }
        }
        return ok(o("magnify", 1, "row", rows, "column", columns, "data", cells));
    }

    /** An empty employeenum frees the seat; a user who has a seat already needs force (402304). */
    private static JsonObject bind(StandInServer.Req req) {
        JsonObject station = null;
        for (JsonObject st : Data.stations) {
            if (st.get("isSeat").getAsBoolean() && s(st, "stationCode").equals(req.p("stationCode"))) {
                station = st;
            }
        }
        if (station == null) {
            return fail(404, "工位不存在");
        }
        String number = req.p("employeenum");
        if (number.isEmpty()) {
            station.remove("_user");
            return ok(null);
        }
        JsonObject user = Data.userByNumber(number);
        if (user == null) {
            return fail(404, "用户不存在");
        }
        String uid = s(user, "iamUserId");
        if (!"true".equals(req.p("force"))) {
            for (JsonObject st : Data.stations) {
                if (uid.equals(s(st, "_user")) && st != station) {
                    return fail(402304, "该用户已有工位");
                }
            }
        }
        station.addProperty("_user", uid);
        return ok(null);
    }

    private static JsonObject stationSearch(StandInServer.Req req) {
        String keyword = req.p("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : Data.stations) {
            JsonObject user = Data.users.get(s(st, "_user"));
            if (user != null && (s(user, "realName").contains(keyword) || s(user, "employeenum").contains(keyword)
                    || s(st, "stationCode").contains(keyword))) {
                JsonObject row = pub(user);
                for (String key : Arrays.asList("building", "floor", "stationCode", "columnIndex", "rowIndex")) {
                    row.add(key, st.get(key));
                }
                row.addProperty("number", s(st, "text"));
                rows.add(row);
            }
        }
        return page(rows, req);
    }
}
