// Stand-in for the app's own HTTP server, which cannot be had here: keeps users, sessions and verify
// codes in memory, seeded with users, tools and news from seed.json beside this class.
package com.belvolor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers JSON over HTTP on the loopback address only. The one handler sends every request through
 * the synchronized route method, so requests run one at a time over the shared user list, sessions
 * and codes, and the exchange is closed even when routing throws. Signing in or registering puts a
 * random token in a _session cookie that maps to the stored user object itself, so a later PUT
 * changes that stored user. A code from send_verify_code is printed to standard output and can be
 * read through getVerifyCode, and registering or resetting a password uses it up. User objects are
 * sent through view, which drops password and remain.
 */
public class StubServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonArray users;
    private final JsonArray tools;
    private final JsonArray news;
    private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    private final Map<String, String> codes = new HashMap<String, String>();

    public StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/com/belvolor/server/seed.json");
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        users = seed.getAsJsonArray("users");
        tools = seed.getAsJsonArray("tools");
        news = seed.getAsJsonArray("news");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized String getVerifyCode(String phone) {
        return codes.get(phone);
    }

    private synchronized void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/users/sign_in.json")) {
            Map<String, String> f = form(ex);
            JsonObject user = find("name", f.get("user[name]"));
            if (user == null) user = find("phone", f.get("user[name]"));
            if (user == null || !str(user, "password").equals(f.get("user[password]"))) {
                send(ex, 401, error("手机号或密码错误"));
            } else {
                signIn(ex, user);
                send(ex, 200, view(user));
            }
        } else if (method.equals("POST") && path.equals("/users.json")) {
            Map<String, String> f = form(ex);
            String phone = f.get("user[phone]");
            if (phone == null || f.get("user[verify_code]") == null
                    || !f.get("user[verify_code]").equals(codes.get(phone))) {
                send(ex, 422, errors("verify_code", "验证码错误"));
            } else if (find("phone", phone) != null) {
                send(ex, 422, errors("phone", "手机号已被注册"));
            } else {
                codes.remove(phone);
                String name = f.get("user[name]");
                JsonObject user = new JsonObject();
                user.addProperty("id", randomHex(24));
                user.addProperty("name", name == null || name.trim().isEmpty() ? phone : name);
                user.addProperty("phone", phone);
                user.addProperty("password", f.get("user[password]"));
                user.addProperty("role", "pending_lawyer");
                user.add("tags", new JsonArray());
                users.add(user);
                signIn(ex, user);
                send(ex, 201, view(user));
            }
        } else if (method.equals("POST") && path.equals("/users/reset_password.json")) {
            Map<String, String> f = form(ex);
            String phone = f.get("user[phone]");
            JsonObject user = find("phone", phone);
            if (user == null || f.get("user[verify_code]") == null
                    || !f.get("user[verify_code]").equals(codes.get(phone))) {
                send(ex, 422, error("验证码错误"));
            } else {
                codes.remove(phone);
                user.addProperty("password", f.get("user[password]"));
                send(ex, 200, view(user));
            }
        } else if (method.equals("POST") && path.equals("/users/send_verify_code.json")) {
            String phone = form(ex).get("user[phone]");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            if (find("phone", phone) == null) {
                ex.sendResponseHeaders(204, -1);
            } else {
                send(ex, 201, new JsonPrimitive("此手机号已注册"));
            }
        } else if (method.equals("GET") && path.equals("/tools.json")) {
            send(ex, 200, tools);
        } else if (method.equals("GET") && path.equals("/news.json")) {
            String kind = query(ex).get("kind");
            JsonArray list = new JsonArray();
            for (JsonElement item : news) {
                if (str(item.getAsJsonObject(), "kind").equals(kind)) list.add(item);
            }
            send(ex, 200, list);
        } else if ((method.equals("GET") && (path.equals("/users/remain.json") || path.equals("/users/mylawyers.json")))
                || (method.equals("PUT") && path.matches("/users/[0-9a-f]+\\.json"))) {
            JsonObject me = sessions.get(cookie(ex));
            if (me == null) {
                send(ex, 401, error("请先登录"));
            } else if (path.equals("/users/remain.json")) {
                JsonObject remain = new JsonObject();
                remain.addProperty("remain", me.has("remain") ? str(me, "remain") : "0.0");
                send(ex, 200, remain);
            } else if (path.equals("/users/mylawyers.json")) {
                JsonArray list = new JsonArray();
                for (JsonElement item : users) {
                    JsonObject u = item.getAsJsonObject();
                    if (u != me && str(u, "role").equals("lawyer")) list.add(view(u));
                }
                send(ex, 200, list);
            } else if (!path.equals("/users/" + str(me, "id") + ".json")) {
                ex.sendResponseHeaders(404, -1);
            } else {
                JsonObject body = new JsonParser().parse(new String(read(ex), "UTF-8")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    String k = e.getKey();
                    if (!e.getValue().isJsonNull() && !k.equals("id") && !k.equals("role")
                            && !k.equals("password") && !k.equals("remain")) {
                        me.add(k, e.getValue());
                    }
                }
                send(ex, 200, view(me));
            }
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }

    private JsonObject find(String key, String value) {
        if (value == null) return null;
        for (JsonElement item : users) {
            if (value.equals(str(item.getAsJsonObject(), key))) return item.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject view(JsonObject user) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("remain")) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject errors(String field, String message) {
        JsonArray list = new JsonArray();
        list.add(new JsonPrimitive(message));
        JsonObject inner = new JsonObject();
        inner.add(field, list);
        JsonObject o = new JsonObject();
        o.add("errors", inner);
        return o;
    }

    private void signIn(HttpExchange ex, JsonObject user) {
        String token = randomHex(32);
        sessions.put(token, user);
        ex.getResponseHeaders().add("Set-Cookie", "_session=" + token + "; path=/");
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("_session=")) return p.substring("_session=".length());
        }
        return null;
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return decode(new String(read(ex), "UTF-8"));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return decode(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String s) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        s.start();
        System.out.println("StubServer: PreferenceUtils.setHostName(\"http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getPort() + "\")");
    }
}
