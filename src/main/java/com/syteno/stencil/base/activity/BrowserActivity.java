/*
 * onCreate reads the extras and sets up the toolbar. It registers the TYNetwork plugin for this
 * web view, wires pull-to-refresh to reload, and loads the page last, after the listeners are in
 * place. A title received from the web view also ends the refresh spinner. Back walks the web
 * history before leaving, and the web view is destroyed with the activity.
 */
package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.component.webview.jsbridge.api.Network;

/**
 * The in-app browser (route "browser"). Extras: Uri (the page), Title (the toolbar title; else the
 * page's own), Toolbar (show the toolbar, default true), Refresh (pull to reload), Login (the
 * page needs a logged-in user).
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_TITLE = "Title";

    private BrowserHybridWebView mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Final so that the title listener below can read it; an empty Title counts as none.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!getIntent().getBooleanExtra(EXTRA_TOOLBAR, true)) {
            // The hidden toolbar is still the action bar, so setTitle calls still reach it even
            // though they are not seen.
            setViewGone(mToolBar);
        }

        mWebView = (BrowserHybridWebView) findViewById(R.id.webview_browser);
        mWebView.setOnTitleReceivedListener(new BrowserHybridWebView.OnTitleReceivedListener() {
            @Override
            public void onTitleReceived(String pageTitle) {
                // mSwipeRefreshLayout is assigned further down, before loadUrl, so it is set by
                // the time a title can arrive.
                mSwipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });
        // Registers Network under the name TYNetwork with this web view as its parameter, before
        // any page loads.
        PluginManager.registerPluginwithParam("TYNetwork", Network.class, mWebView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_browser);
        // Pull to refresh is off unless the Refresh extra is true.
        mSwipeRefreshLayout.setEnabled(getIntent().getBooleanExtra(EXTRA_REFRESH, false));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

        String uri = getIntent().getStringExtra(EXTRA_URI);
        // With no Uri extra the browser stays blank.
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's own history; the activity closes only when there
        // is no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is hidden before destroy frees it; it must not be used afterwards.
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        // False by default, so pages open without a login unless the caller asks for one.
        return getIntent().getBooleanExtra(EXTRA_LOGIN, false);
    }
}
