/*
 * Returns results to a page and fires events at it by running TYJSBridge calls in the web view.
 * Every script goes through evaluate, which runs it on the main thread. The script first checks
 * that window.TYJSBridge exists, so a page without the bridge ignores the call. A context built
 * without a callback id can only fire events; its success and error calls do nothing.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import org.json.JSONObject;

/**
 * Hands the outcome of one JS bridge call back to the page, and fires events at it.
 */
public class CallBackContext {
    private final TuyaWebView mWebView;
    private final String mCallbackId;

    public CallBackContext(TuyaWebView webView) {
        // No callback id, so this context can only fire events.
        this(webView, null);
    }

    public CallBackContext(TuyaWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public void success() {
        // An empty Result is sent as the success payload.
        success(new Result());
    }

    public void success(Result result) {
        callback(true, result);
    }

    public void error(Result result) {
        callback(false, result);
    }

    public void error(String message) {
        callback(false, new Result(message));
    }

    public void fireEvent(String event, String data) {
        fireEvent(mWebView, event, data);
    }

    public void fireEvent(TuyaWebView webView, String event, String data) {
        // Blank data is sent as the JS literal null; otherwise the data goes into the script
        // unquoted, so it must already be a JSON value.
        String detail = data == null || data.trim().isEmpty() ? "null" : data;
        // JSONObject.quote escapes the event name into a JS string literal.
        evaluate(webView, "window.TYJSBridge&&TYJSBridge.fireEvent(" + JSONObject.quote(event) + "," + detail + ")");
    }

    private void callback(boolean success, Result result) {
        // Without a callback id there is no page callback to answer, so nothing is sent.
        if (mCallbackId == null) {
            return;
        }
        evaluate(mWebView, "window.TYJSBridge&&TYJSBridge.callback(" + JSONObject.quote(mCallbackId) + ","
                + success + "," + result.toJson() + ")");
    }

    private static void evaluate(final TuyaWebView webView, final String script) {
        if (webView == null) {
            return;
        }
        // WebView must be used on the main thread, so calls from other threads are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
