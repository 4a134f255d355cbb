// Stand-in for the app's API server (not served): the ApiService form posts (register, login,
// updateNickname, logout, updateAccountPassword), an upload endpoint for QiniuUploader and file
// downloads, on 127.0.0.1, with everything kept in memory. Replies are {code, msg, data} JSON,
// code 1 meaning success.
package com.norrovex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * start() gives the base URL for ServerConfig. Files put with putFile, and uploaded files under
 * their key, are served at GET /files/&lt;name&gt;; uploads go to POST /upload with a token from
 * uploadToken().
 */
public class ApiServer {

    /** Code for a missing or unknown login token. */
    public static final int CODE_BAD_TOKEN = 401;

    private final int port;
    private HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 100001;

    private static class Account {
        String uuid;
        String account;
        String password;
        String nickname = "";
        String imei;
        String createTime;
        int loginCount;
    }

    /** On an ephemeral port. */
    public ApiServer() {
        this(0);
    }

    public ApiServer(int port) {
        this.port = port;
    }

    /** Starts serving and returns the base URL, e.g. http://127.0.0.1:40123/ */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getBaseUrl();
    }

    public synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Serves bytes at GET /files/&lt;name&gt;. */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** A new token that POST /upload accepts. */
    public synchronized String uploadToken() {
        String token = UUID.randomUUID().toString();
        uploadTokens.add(token);
        return token;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, HttpURLConnection.HTTP_NOT_FOUND, result(0, "File not found", null));
                } else {
                    send(ex, HttpURLConnection.HTTP_OK, "application/octet-stream", file);
                }
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/upload")) {
                upload(ex, body);
            } else if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                send(ex, HttpURLConnection.HTTP_OK, api(path, form));
            } else {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, result(0, "Not found", null));
            }
        } finally {
            ex.close();
        }
    }

    private String api(String path, Map<String, String> form) {
        String account = form.get("account");
        String password = form.get("password");
        Account user = tokens.get(form.get("token"));
        switch (path) {
            case "/colorApp/color/accountRegister":
                if (isEmpty(account) || isEmpty(password)) {
                    return result(0, "Account and password are required", null);
                }
                if (accounts.containsKey(account)) {
                    return result(0, "Account already exists", null);
                }
                user = new Account();
                user.uuid = String.valueOf(nextUid++);
                user.account = account;
                user.password = password;
                user.imei = form.get("imei");
                user.createTime = String.valueOf(System.currentTimeMillis() / 1000);
                accounts.put(account, user);
                return result(1, "Registered", userData(user, newToken(user), true));
            case "/colorApp/color/login":
                user = accounts.get(account);
                if (user == null) {
                    return result(0, "Account does not exist", null);
                }
                if (!user.password.equals(password)) {
                    return result(0, "Wrong password", null);
                }
                return result(1, "Logged in", userData(user, newToken(user), false));
            case "/colorApp/color/updateNickname":
                if (user == null) {
                    return result(CODE_BAD_TOKEN, "Please log in again", null);
                }
                if (isEmpty(form.get("nickname"))) {
                    return result(0, "Nickname is required", null);
                }
                user.nickname = form.get("nickname");
                return result(1, "Nickname changed", userData(user, form.get("token"), false));
            case "/colorapp/color/logout":
                if (user == null) {
                    return result(CODE_BAD_TOKEN, "Please log in again", null);
                }
                // Cancels the account: it and all its tokens are gone.
                Account gone = user;
                accounts.remove(gone.account);
                tokens.values().removeIf(a -> a == gone);
                return result(1, "Account cancelled", null);
            case "/colorApp/color/updateAccountPassword":
                if (user == null) {
                    return result(CODE_BAD_TOKEN, "Please log in again", null);
                }
                if (isEmpty(password)) {
                    return result(0, "Password is required", null);
                }
                if (!user.account.equals(account)) {
                    return result(0, "Account does not match", null);
                }
                user.password = password;
                return result(1, "Password changed", null);
            default:
                return result(0, "Unknown path " + path, null);
        }
    }

    private String newToken(Account user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        user.loginCount++;
        return token;
    }

    /** The fields UserInfo reads. */
    private Map<String, Object> userData(Account user, String token, boolean newUser) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", user.uuid);
        data.put("account", user.account);
        data.put("nickname", user.nickname);
        data.put("token", token);
        data.put("visitor", 0);
        data.put("new_user", newUser ? 1 : 0);
        data.put("login_count", user.loginCount);
        data.put("create_time", user.createTime);
        data.put("imei", user.imei);
        data.put("is_vip", 0);
        data.put("gold", 0);
        return data;
    }

    /** Multipart form with token, key and file, as an object store's form upload takes it. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary.find()) {
            // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headerEnd >= 0 && part.endsWith("\r\n") && name.find() && name.start() < headerEnd) {
                    parts.put(name.group(1), part.substring(headerEnd + 4, part.length() - 2));
                }
            }
        }
        String token = parts.get("token");
        String key = parts.get("key") == null ? null
                : new String(parts.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (token == null || !uploadTokens.contains(token)) {
            send(ex, HttpURLConnection.HTTP_UNAUTHORIZED, gson.toJson(singleton("error", "bad token")));
        } else if (isEmpty(key) || parts.get("file") == null) {
            send(ex, HttpURLConnection.HTTP_BAD_REQUEST, gson.toJson(singleton("error", "key and file are required")));
        } else {
            byte[] file = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
            files.put(key, file);
            Map<String, Object> reply = singleton("key", key);
            reply.put("hash", md5(file));
            send(ex, HttpURLConnection.HTTP_OK, gson.toJson(reply));
        }
    }

    private String result(int code, String msg, Object data) {
        Map<String, Object> map = singleton("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return gson.toJson(map);
    }

    private static Map<String, Object> singleton(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
