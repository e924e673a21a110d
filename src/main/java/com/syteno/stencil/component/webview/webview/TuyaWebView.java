/*
 * Extends WebView with a table of named plugins and a JavaScript interface that feeds page calls
 * into it. Both constructors run init, which enables JavaScript and DOM storage and registers
 * Bridge as TYJSBridgeNative, and PluginManager fills the table through addPlugin. A page call
 * enters Bridge.call, is posted to the main thread and reaches callPlugin, which hands the plugin
 * a CallBackContext bound to the call's callback id; an unknown plugin or a rejected action gets
 * an error reply instead.
 */
package com.syteno.stencil.component.webview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view with the JS bridge: the page calls window.TYJSBridgeNative.call(plugin, action,
 * params, callbackId) and gets its answer through TYJSBridge.callback.
 */
public class TuyaWebView extends WebView {
    /**
     * Keyed by plugin name; addPlugin with a name already present replaces the earlier plugin.
     */
    private final Map<String, ApiPlugin> mPlugins = new HashMap<>();
    private CallBackContext mCallBackContext;

    public TuyaWebView(Context context) {
        super(context);
        init();
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "TYJSBridgeNative");
    }

    public void addPlugin(String name, ApiPlugin plugin) {
        mPlugins.put(name, plugin);
    }

    /**
     * The context that fires events at this page.
     */
    public CallBackContext getCallBackContext() {
        // Built once on first use and then reused, unlike the per-call contexts callPlugin creates
        // with a callback id.
        if (mCallBackContext == null) {
            mCallBackContext = new CallBackContext(this);
        }
        return mCallBackContext;
    }

    /**
     * Runs an action of a named plugin; false when there is no such plugin or action.
     */
    public boolean callPlugin(String name, String action, String params, String callbackId) {
        ApiPlugin plugin = mPlugins.get(name);
        if (plugin == null) {
            return false;
        }
        return plugin.execute(action, params, new CallBackContext(this, callbackId));
    }

    /**
     * Entry of the page's calls; they arrive on a binder thread and run on the main thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void call(final String name, final String action, final String params, final String callbackId) {
            // WebView invokes JavascriptInterface methods on a background thread, so the lookup
            // and execute are posted to this view's main-thread queue.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!callPlugin(name, action, params, callbackId)) {
                        // E.g. name Network with action foo, when either is unknown, replies with
                        // the error text "no action Network.foo".
                        new CallBackContext(TuyaWebView.this, callbackId).error("no action " + name + "." + action);
                    }
                }
            });
        }
    }
}
