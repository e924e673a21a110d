/*
 * Base class for JS bridge plugins: initialize stores the context and web view, and execute
 * handles one named action and answers through a CallBackContext.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * A named set of actions the page can call through the JS bridge. initialize gets the web view
 * followed by the parameters given at registration.
 */
public abstract class ApiPlugin {
    protected Context mContext;
    protected TuyaWebView mWebView;

    /**
     * The base class ignores paramObj; a subclass that needs it overrides this method and should
     * call super so the fields are still set.
     */
    public void initialize(Context context, TuyaWebView webView, Object[] paramObj) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Runs one action with its JSON parameters; false when this plugin has no such action.
     */
    public abstract boolean execute(String action, String params, CallBackContext callback);
}
