package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which cannot be had here: the portal API (/app/v1/..., also the
 * monitor's /app/v1/daily... and /app/v1/crash/report), the identity API (/mapi/01/..., bodies
 * sealed with sdk.security.crypto.api.ApiV1 as http/ApiEncryptInterceptor.kt sends them) and the
 * upload host (/file/commonUpload). JDK HTTP server on 127.0.0.1, all data in memory (Data), seeded
 * on each start. start(port) / stop() for tests, main(port) from a shell. The app is pointed at the
 * base URL start returns: pref "base_url" and AppState.baseUrl take it as is,
 * GlobalDynamicSetting.serverUrl and the upload host with a trailing "/".
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer http;
    private static String baseUrl;

    private StandInServer() {
    }

    /** args[0]: the port (0 picks a free one); prints the base URL and keeps serving. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts the server with fresh seed data and returns its base URL, e.g. http://127.0.0.1:8090. */
    public static synchronized String start(int port) {
        if (http != null) {
            return baseUrl;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (Exception e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Data.seed(baseUrl);
        http.createContext("/", StandInServer::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return baseUrl;
    }

    /** Stops the server if it runs and starts it on fresh seed data at its last address (a free port the first time). */
    public static synchronized String restart() {
        stop();
        return start(baseUrl == null ? 0 : Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)));
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** One request: query, form, multipart and JSON fields merged into params; files by field. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();
        JsonElement json;
        String serviceToken;

        /** A field from params or the JSON object body; "" when absent or sent as "null". */
        String p(String key) {
            String value = params.get(key);
            if (value == null && json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(key);
                if (e != null && !e.isJsonNull()) {
                    value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return value == null || value.equals("null") ? "" : value;
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private static void serve(HttpExchange ex) {
        try {
            Req req = read(ex);
            Object answer;
            synchronized (Data.class) {
                if (req.path.startsWith("/mapi/01/") || req.path.equals("/file/commonUpload")) {
                    answer = Identity.handle(req);
                } else if (req.path.startsWith("/app/v1/")) {
                    answer = Portal.handle(req);
                } else if (req.path.startsWith("/download/")) {
                    answer = ("stand-in package " + req.path).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Disposition",
                            "attachment;filename=\"" + req.path.substring("/download/".length()) + "\"");
                } else if (req.path.startsWith("/h5/")) {
                    answer = "<html><body><h3>" + req.path.substring(4) + "</h3></body></html>";
                } else {
                    answer = null;
                }
            }
            String type = "application/json;charset=UTF-8";
            byte[] out;
            int status = 200;
            if (answer instanceof byte[]) {
                type = "application/octet-stream";
                out = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html;charset=UTF-8";
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else if (answer == null) {
                status = 404;
                out = o("code", 404, "msg", "not found").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] out = o("code", 500, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
                // the connection is gone
            }
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws Exception {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.serviceToken = ex.getRequestHeaders().getFirst("SERVICE-TOKEN");
        form(ex.getRequestURI().getRawQuery(), req.params);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buffer);
        }
        byte[] body = buffer.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type, req);
        } else if (type.contains("x-www-form-urlencoded")) {
            form(text, req.params);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            req.json = JsonParser.parseString(text);
        }
        return req;
    }

    private static void form(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params, file parts to files (field name to file name). */
    private static void multipart(byte[] body, String type, Req req) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (file != null) {
                req.files.put(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A JSON object from key, value, key, value... */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            obj.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return obj;
    }

    static long num(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
