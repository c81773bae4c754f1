// Stand-in for the app's backend (which can't be had here): a small HTTP server on 127.0.0.1 that
// answers the paths under PelnenorConfig.BASE_URL that the app's tasks call. State lives in memory,
// seeded from the JSON files in stubs/server/data; every answer is computed from that state and
// the request. Envelope (read by BaseTask): {"code":0,"msg":"ok","data":<payload>}.
package com.pelnenor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One route: computes the payload from the request and the state, or throws ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public class Request {
        public final String path;
        public final JSONObject params;
        public final String token;

        Request(String path, JSONObject params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        public String param(String name) {
            return params.getString(name);
        }

        public String require(String name) throws ApiError {
            String value = params.getString(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        /** The signed-in user named by the bearer token; 401 without one. */
        public JSONObject user() throws ApiError {
            JSONObject user = token == null ? null : find("users", "token", token);
            if (user == null) {
                throw new ApiError(401, "请先登录");
            }
            return user;
        }
    }

    private static StubServer sInstance;

    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, HttpHandler> mRawRoutes = new HashMap<>();
    private final Map<String, JSONArray> mTables = new ConcurrentHashMap<>();
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    private final Random mRandom = new Random();
    private final File mDataDir;
    private HttpServer mServer;

    public StubServer(File dataDir) {
        mDataDir = dataDir;
        HomeRoutes.register(this);
        OrgRoutes.register(this);
        ConsultRoutes.register(this);
        BlogRoutes.register(this);
        AccountRoutes.register(this);
        BuyRoutes.register(this);
        ExpertRoutes.register(this);
        OrgEnterRoutes.register(this);
        PeopleRoutes.register(this);
    }

    /** The server of this class loader, started on first use. */
    public static synchronized StubServer get() {
        if (sInstance == null) {
            String dir = System.getProperty("stub.data", "stubs/server/data");
            sInstance = new StubServer(new File(dir));
            sInstance.start(0);
        }
        return sInstance;
    }

    public void start(int port) {
        try {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.start();
        log("listening on " + baseUrl());
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Drops all changes: tables are read again from the data files on next use. */
    public void reset() {
        mTables.clear();
        mSmsCodes.clear();
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** The route registered for the path so far, or null. */
    public Route routeOf(String path) {
        return mRoutes.get(path);
    }

    /** A path (or, for "dir/", every path under it) answered as is, without the envelope. */
    public void rawRoute(String path, HttpHandler handler) {
        mRawRoutes.put(path, handler);
    }

    // ---------------------------------------------------------------- state

    public JSONArray table(String name) {
        return mTables.computeIfAbsent(name, key -> {
            File file = new File(mDataDir, key + ".json");
            if (!file.exists()) {
                return new JSONArray();
            }
            try {
                return JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> filter(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value == null || String.valueOf(value).equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One page {"count":N,"data":[...]} of rows, by the request's 1-based index and size. */
    public JSONObject page(List<?> rows, Request request) {
        int index = Math.max(1, request.params.getIntValue("index") == 0 ? 1 : request.params.getIntValue("index"));
        int size = request.params.getIntValue("size") == 0 ? 10 : request.params.getIntValue("size");
        int from = Math.min(rows.size(), (index - 1) * size);
        JSONObject page = new JSONObject();
        page.put("count", rows.size());
        page.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return page;
    }

    /** Makes and keeps a 6-digit SMS code for the phone, and logs it as an SMS gateway would. */
    public String sendSms(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return code;
    }

    public String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    public boolean checkSms(String phone, String code) {
        return code != null && code.equals(mSmsCodes.get(phone));
    }

    public String newId() {
        return Long.toString(System.nanoTime(), 36);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        HttpHandler raw = mRawRoutes.get(path.contains("/") && !mRawRoutes.containsKey(path)
                ? path.substring(0, path.lastIndexOf('/') + 1) : path);
        if (raw != null) {
            raw.handle(exchange);
            return;
        }
        JSONObject params = new JSONObject();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            Object json = JSON.parse(body);
            if (json instanceof JSONObject) {
                params.putAll((JSONObject) json);
            } else {
                params.put("body", json);
            }
        } else {
            parseForm(body, params);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;

        JSONObject envelope = new JSONObject(true);
        Route route = mRoutes.get(path);
        if (route == null) {
            envelope.put("code", 404);
            envelope.put("msg", "没有这个接口：" + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(new Request(path, params, token));
                }
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", 500);
                envelope.put("msg", "服务器出错：" + e);
            }
        }
        log(exchange.getRequestMethod() + " /" + path + " " + params + " -> " + envelope.get("code"));
        // no "$ref": a row shared by two answers is written out in full each time
        byte[] bytes = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, JSONObject into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }
}
