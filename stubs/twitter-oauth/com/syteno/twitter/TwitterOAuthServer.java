// Stand-in for Twitter's OAuth service: not the real service.
package com.syteno.twitter;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Twitter's OAuth 1.0a service, which T4JTwitterLoginActivity reaches through
 * Twitter4J: a small HTTP server on this machine that issues request tokens, answers the
 * authorisation page as it does after the user agrees (a redirect to the app's callback with a
 * verifier), and trades a verified request token for the access token of this consumer's user.
 * Signatures are not checked.
 */
public class TwitterOAuthServer {
    private final HttpServer server;
    private final AtomicInteger next = new AtomicInteger(1);
    /** request token -> its callback, and then its verifier */
    private final Map<String, String> callbacks = new HashMap<>();
    private final Map<String, String> verifiers = new HashMap<>();
    private final Map<String, String> consumers = new HashMap<>();

    public TwitterOAuthServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // These contexts accept any HTTP method over plain HTTP on loopback, while Twitter takes
        // request_token and access_token only as HTTPS POST.
        server.createContext("/oauth/request_token", this::requestToken);
        server.createContext("/oauth/authenticate", this::authorize);
        server.createContext("/oauth/authorize", this::authorize);
        server.createContext("/oauth/access_token", this::accessToken);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void requestToken(HttpExchange exchange) throws IOException {
        Map<String, String> oauth = oauthParams(exchange);
        String token = "rt" + next.getAndIncrement();
        callbacks.put(token, oauth.get("oauth_callback"));
        // Any consumer key is accepted and stored here; Twitter answers an unknown consumer key
        // with 401.
        consumers.put(token, oauth.get("oauth_consumer_key"));
        reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=rts" + token + "&oauth_callback_confirmed=true");
    }

    private synchronized void authorize(HttpExchange exchange) throws IOException {
        String token = query(exchange).get("oauth_token");
        String callback = callbacks.get(token);
        if (callback == null) {
            reply(exchange, 401, "Invalid request token");
            return;
        }
        String verifier = "v" + next.getAndIncrement();
        verifiers.put(token, verifier);
        exchange.getResponseHeaders().add("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
        reply(exchange, 302, "");
    }

    private synchronized void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> oauth = oauthParams(exchange);
        String token = oauth.get("oauth_token");
        String verifier = verifiers.remove(token);
        if (verifier == null || !verifier.equals(oauth.get("oauth_verifier"))) {
            reply(exchange, 401, "Invalid or expired token");
            return;
        }
        // Every request token of one consumer yields the same user and credentials here, while
        // Twitter issues the token of whichever account authorised it.
        String user = "tw_user_" + consumers.get(token);
        reply(exchange, 200, "oauth_token=" + user + "-token&oauth_token_secret=" + user + "-secret&user_id=1&screen_name=" + user);
    }

    /** The oauth_* parameters of the Authorization header and of the posted form. */
    private static Map<String, String> oauthParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String part : header.substring(6).split(",")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        return form(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(String q) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (q != null && !q.isEmpty()) {
            for (String part : q.split("&")) {
                String[] kv = part.split("=", 2);
                params.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
