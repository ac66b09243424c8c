/*
 * Runs the HTTP server. Each request is parsed into a Req holding its query, form or multipart
 * fields and the user found by its session cookie. The request is then matched to a registered
 * Route, retrying with path parameters when the plain path is unknown, and answered with the
 * route's envelope or HTML page.
 */
package com.dornerel.yunzhongjiu.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the shop's backend, which cannot be had here: a small HTTP server on the JDK's HttpServer at
 * 127.0.0.1 on a free port. It answers the paths the app calls, whatever the host (all the app's hosts are one
 * backend), in the envelope the app reads ({"code":200,"message":"...","data":...}; code 300 "您没有登录" where a
 * call needs a logged-in user), and keeps its data in memory, seeded from stubs/backend/data.json. The user is known
 * by a session cookie set at login and register. The endpoints live in the classes beside this one.
 */
public class ShopBackend {

    /** One endpoint: answers a request with an envelope. */
    public interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    /** A request: its form or query parameters, uploaded files, and the logged-in user (or null). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject user;
        String session;

        public String s(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        public int i(String name) {
            String v = s(name);
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }
    }

    public static final Gson GSON = new Gson();
    public final JsonObject db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Route> loggedInRoutes = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private HttpServer server;
    private int nextId = 1000;

    public ShopBackend() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Accounts.register(this);
        AppContent.register(this);
        Home.register(this);
        Mall.register(this);
        Seed.register(this);
        Profile.register(this);
        Wallet.register(this);
        Addresses.register(this);
        Cart.register(this);
        Orders.register(this);
        UserOrders.register(this);
        AfterSale.register(this);
    }

    /** Adds an endpoint; a logged-in one answers 300 "您没有登录" without a session. */
    public void on(String path, boolean needsLogin, Route route) {
        (needsLogin ? loggedInRoutes : routes).put(path, route);
    }

    public ShopBackend start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SMS code last sent to a phone, as a user would read it on the phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int newId() {
        return ++nextId;
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok(Object data) {
        return ok("操作成功", data);
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 300);
        o.addProperty("message", message);
        return o;
    }

    String login(JsonObject user) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        return session;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("SESSION=")) {
                    r.session = c.substring(8);
                    r.user = sessions.get(r.session);
                }
            }
        }
        if (!routes.containsKey(path) && !loggedInRoutes.containsKey(path)) {
            // Path parameters: /v1.goods/h5_detail/goods_id/5 is /v1.goods/h5_detail?goods_id=5
            String[] parts = path.split("/");
            if (parts.length > 4) {
                path = "/" + parts[1] + "/" + parts[2];
                for (int k = 3; k + 1 < parts.length; k += 2) {
                    r.p.put(parts[k], parts[k + 1]);
                }
            }
        }
        Route route = routes.get(path);
        Route guarded = loggedInRoutes.get(path);
        byte[] out;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            // Any /download/ path answers a short text body sent with the package content type,
            // not an actual package file.
            if (path.startsWith("/download/")) {
                out = ("apk " + path).getBytes(StandardCharsets.UTF_8);
                contentType = "application/vnd.android.package-archive";
            } else if (route == null && guarded == null) {
                status = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject answer = guarded != null && r.user == null ? fail("您没有登录")
                        : (guarded != null ? guarded : route).handle(r);
                if (answer.has("session")) {
                    ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + answer.remove("session").getAsString() + "; Path=/");
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                if (answer.has("html")) {
                    // A page for a WebView, not an envelope
                    out = answer.get("html").getAsString().getBytes(StandardCharsets.UTF_8);
                    contentType = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
