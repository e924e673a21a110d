/*
 * Sends cloud requests and delivers their replies. asyncRequest and asyncArrayList queue a Call on
 * one background thread. That thread builds and posts the JSON body through send and turns the
 * result text into the caller's type through parseReply. It then posts the outcome to the main
 * thread, where the Call is dropped and the listener runs unless cancelAll came first. syncRequest
 * runs the same send and parse on the calling thread. Each instance guards its own calls list with
 * its lock, while all instances share one executor.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's cloud client, the base of every *Business class. Each request is one HTTP POST of JSON
 * ({a: api, v: version, sid, postData}) to the cloud address: the system property
 * "stencil.cloud.url" if set, else the string cloud_url. The session id is sent with requests that
 * need it. Requests run on a background executor; the reply's result is parsed into the caller's
 * class with fastjson and handed to the listener on the main thread.
 */
public class Business {
    /**
     * When set, this property overrides the cloud_url resource. It is read on every request, and
     * "/api" is appended.
     */
    public static final String CLOUD_URL_PROPERTY = "stencil.cloud.url";

    /** One sender, so requests reach the cloud in the order they were made (a dp set twice ends as the second). */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "business");
        t.setDaemon(true);
        return t;
    });

    /**
     * Requests of this instance still in flight. Entries are added in submit and removed on the
     * main thread when their reply is handled, or all at once by cancelAll.
     */
    private final List<Call> calls = new ArrayList<>();

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** How a reply's result becomes the listener's bean. */
    private interface Parser<T> {
        T parse(String result);
    }

    /** One request in flight; cancelAll keeps its listener from being called. */
    private static class Call {
        volatile boolean cancelled;
        Future<?> future;
    }

    /**
     * The reply's result is parsed into clazz; with String.class the raw result text passes
     * through unchanged.
     */
    public <T> void asyncRequest(ApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        submit(params, listener, result -> parse(result, clazz));
    }

    /**
     * The request is sent, but its result is ignored and no listener is called.
     */
    public void asyncRequest(ApiParams params) {
        submit(params, null, result -> null);
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        // A null result gives a null list. A result that fails to parse as an array of clazz turns
        // the response into the EXCEPTION failure.
        submit(params, listener, result -> result == null ? null : new ArrayList<>(JSON.parseArray(result, clazz)));
    }

    /** Sends the request on the calling thread and waits for the reply. */
    public <T> BusinessResult<T> syncRequest(ApiParams params, final Class<T> clazz) {
        // This blocks for up to the connect and read time-outs, so it belongs off the main thread.
        BusinessResponse response = send(params);
        T result = parseReply(response, result1 -> parse(result1, clazz));
        return new BusinessResult<>(response, result);
    }

    public void cancelAll() {
        // Every call is marked cancelled as well as its future cancelled. A reply already posted
        // to the main thread still finds the flag set and skips its listener.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancelled = true;
                call.future.cancel(true);
            }
            calls.clear();
        }
    }

    public void onDestroy() {
        cancelAll();
    }

    private <T> void submit(final ApiParams params, final ResultListener<T> listener, final Parser<T> parser) {
        final Call call = new Call();
        synchronized (calls) {
            calls.add(call);
            // The future is assigned while holding the lock. cancelAll takes the same lock, so it
            // never sees a Call without its future.
            call.future = EXECUTOR.submit(() -> {
                final BusinessResponse response = send(params);
                final T result = parseReply(response, parser);
                // The listener always runs on the main thread, whatever thread made the request.
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (calls) {
                        // Removing the call before the checks keeps the list from growing even
                        // when the listener is skipped.
                        calls.remove(call);
                    }
                    if (call.cancelled || listener == null) {
                        return;
                    }
                    // A parse failure has already flipped the response to failure, so such a reply
                    // reaches onFailure with a null result.
                    if (response.isSuccess()) {
                        listener.onSuccess(response, result, params.getApiName());
                    } else {
                        listener.onFailure(response, result, params.getApiName());
                    }
                });
            });
        }
    }

    private static <T> T parseReply(BusinessResponse response, Parser<T> parser) {
        // Failed responses skip parsing and give null. If parsing throws, the response becomes a
        // failure with code EXCEPTION, so a reply the cloud called successful still reaches
        // onFailure.
        if (!response.isSuccess()) {
            return null;
        }
        try {
            return parser.parse(response.getResult());
        } catch (Exception e) {
            response.setSuccess(false);
            response.setErrorCode("EXCEPTION");
            response.setErrorMsg("JSON PARSE EXCEPTION");
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String result, Class<T> clazz) {
        // Null stays null, and String targets get the text untouched without a JSON parse.
        if (result == null || clazz == String.class) {
            return (T) result;
        }
        return JSON.parseObject(result, clazz);
    }

    /**
     * Never throws. Network and reply problems come back as a failed response with code
     * NETWORK_ERROR and the exception's message, or "null" when the exception has none.
     */
    private static BusinessResponse send(ApiParams params) {
        BusinessResponse response = new BusinessResponse();
        JSONObject body = new JSONObject();
        body.put("a", params.getApiName());
        body.put("v", params.getApiVersion());
        // A sid goes only into requests marked sessionRequire, and only while a user is logged in;
        // otherwise the body has no sid key.
        if (params.isSessionRequire()) {
            User user = TuyaSmartUserManager.getInstance().getUser();
            if (user != null) {
                body.put("sid", user.getSid());
            }
        }
        body.put("postData", params.getPostData());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(cloudUrl() + "/api").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            }
            // Status 400 and above is read from the error stream, so the cloud's JSON error body
            // still fills errorCode and errorMsg.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject reply = JSON.parseObject(read(in));
            conn.disconnect();
            response.setSuccess(reply.getBooleanValue("success"));
            response.setErrorCode(reply.getString("errorCode"));
            response.setErrorMsg(reply.getString("errorMsg"));
            Object result = reply.get("result");
            // Text results stay as they are. An object or array is written back as JSON text for
            // the parsers; for example, the object {"id":1} becomes the string {"id":1}.
            response.setResult(result == null || result instanceof String ? (String) result : JSON.toJSONString(result));
        } catch (IOException | RuntimeException e) {
            response.setSuccess(false);
            response.setErrorCode("NETWORK_ERROR");
            response.setErrorMsg(String.valueOf(e.getMessage()));
        }
        return response;
    }

    private static String cloudUrl() {
        String url = System.getProperty(CLOUD_URL_PROPERTY);
        return url != null ? url : TuyaSdk.getApplication().getString(R.string.cloud_url);
    }

    private static String read(InputStream in) throws IOException {
        // A connection with no body stream gives null rather than throwing.
        if (in == null) {
            return null;
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
