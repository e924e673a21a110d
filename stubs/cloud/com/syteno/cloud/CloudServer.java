// Stand-in for the cloud: not the real service; a small in-memory HTTP server for tests and the start command.
package com.syteno.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud on 127.0.0.1. POST /api takes {a, v, sid, postData} (as Business sends it)
 * and hands it to the handler registered under the API name; the reply is {success, result} or
 * {success: false, errorCode, errorMsg}. Handlers are grouped by area (one CloudApis class each,
 * one line each in the constructor) and answer from what earlier calls stored. GET of any other
 * path serves the files put with putFile. Sessions: openSession gives the sid a login hands out.
 */
public class CloudServer {
    private final Map<String, CloudApis.Api> apis = new ConcurrentHashMap<>();
    private final Map<Class<?>, CloudApis> areas = new LinkedHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    public CloudServer() {
        add(new LogApis());
        add(new StencilApis());
        add(new UserApis());
        add(new DeviceApis());
        add(new WeatherApis());
        add(new BleApis());
        add(new ShareApis());
        add(new MessageApis());
        add(new MeshApis());
        add(new SceneApis());
        add(new ConfigApis());
        add(new PushApis());
        add(new TimerApis());
        add(new FeedbackApis());
        add(new ProfileApis());
        add(new TasteApis());
    }

    private void add(CloudApis area) {
        areas.put(area.getClass(), area);
        area.register(this);
    }

    /** Registers the handler of one API name (called by the areas). */
    public void api(String apiName, CloudApis.Api api) {
        apis.put(apiName, api);
    }

    /** The area of the given class, to read or set its state (tests, other areas). */
    public <T extends CloudApis> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Opens a session for the user: the sid the app sends with its requests. */
    public String openSession(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    public void closeSession(String sid) {
        sessions.remove(sid);
    }

    /** The user of a session, or null. */
    public String sessionUser(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** Serves content at a path (e.g. a package to download) under getUrl() + path. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public CloudServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/api".equals(path) && "POST".equals(exchange.getRequestMethod())) {
                JSONObject body = JSON.parseObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
                reply(exchange, 200, JSON.toJSONString(call(body)).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                reply(exchange, 200, files.get(path));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject call(JSONObject body) {
        JSONObject reply = new JSONObject();
        String apiName = body.getString("a");
        reply.put("t", System.currentTimeMillis());
        try {
            CloudApis.Api api = apis.get(apiName);
            if (api == null) {
                throw new CloudException("API_NOT_FOUND", "no such api: " + apiName);
            }
            JSONObject postData = body.getJSONObject("postData");
            Object result = api.handle(new CloudRequest(this, apiName, body.getString("v"), body.getString("sid"),
                    postData == null ? new JSONObject() : postData));
            reply.put("success", true);
            reply.put("result", result);
        } catch (CloudException e) {
            reply.put("success", false);
            reply.put("errorCode", e.getCode());
            reply.put("errorMsg", e.getMessage());
        }
        return reply;
    }

    private static void reply(HttpExchange exchange, int status, byte[] content) throws IOException {
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in until the process ends: port from the first argument (default 8780). */
    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println(server.getUrl());
    }
}
