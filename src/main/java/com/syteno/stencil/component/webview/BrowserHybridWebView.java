/*
 * A web view for the in-app browser and web panels. Both constructors install clients that keep
 * link navigation inside the view and pass each page title to an optional listener.
 */
package com.syteno.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * The bridge web view of the in-app browser and the web panels: pages open inside it and their
 * title is handed to a listener.
 */
public class BrowserHybridWebView extends TuyaWebView {

    public interface OnTitleReceivedListener {
        void onTitleReceived(String title);
    }

    private OnTitleReceivedListener mOnTitleReceivedListener;

    public BrowserHybridWebView(Context context) {
        super(context);
        // Both constructors install the clients, so layout inflation and code creation behave the
        // same.
        init();
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Set after the super constructor runs, so these clients replace any the base class set.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the view load the URL itself instead of handing it to
                // another app.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before a listener is set are dropped.
                if (mOnTitleReceivedListener != null) {
                    mOnTitleReceivedListener.onTitleReceived(title);
                }
            }
        });
    }

    public void setOnTitleReceivedListener(OnTitleReceivedListener listener) {
        mOnTitleReceivedListener = listener;
    }
}
