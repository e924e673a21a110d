/*
 * Hosts a device's web panel in a BrowserHybridWebView and lets the page drive the toolbar.
 * onCreate sets up the toolbar and titles it from the Title extra. It then creates the presenter
 * with this activity as both context and ISmartDeviceView, builds the menu, and loads the Uri
 * extra. The view methods below change the title, left button, right menu, toolbar visibility and
 * colour. Toolbar taps go back into the page as events fired through the web view's callback
 * context, except the more item, which goes to the presenter. The more screen's answer arrives in
 * onActivityResult.
 */
package com.tuya.smart.panel.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;

import java.util.ArrayList;

import unnamed.SmartDevicePresenter;

/**
 * The web (H5) panel of a device, opened with the extras the device list puts (Title, devId, Uri of
 * the panel's index.html, ...). The page controls the device through the TYSmart and TYNetwork
 * plug-ins and sets up the title bar; More opens the panel's "more" menu, whose result (a new
 * title, the panel's end) comes back here.
 */
public class SmartDeviceActivity extends BaseActivity implements ISmartDeviceView {
    private BrowserHybridWebView webView;
    private SmartDevicePresenter presenter;
    /**
     * Right-hand entries set by the page; an entry's index here equals the order its toolbar item
     * was added with, which is how a tap finds its action.
     */
    private final ArrayList<GWDetailMenuBean> rightMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_device);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("Title"));
        webView = findViewById(R.id.webview_panel);
        // Created before showMenu and loadUrl, so the more handler and anything the page triggers
        // find the presenter in place.
        presenter = new SmartDevicePresenter(this, this);
        showMenu();
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }

    private void showMenu() {
        setMenu(R.menu.toolbar_default, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the more item has action_more; every other item was added by the loop below
                // with Menu.NONE as id, so its order is its index in rightMenus. For example, the
                // second page entry has order 1 and fires rightMenus.get(1)'s action with an empty
                // payload.
                if (item.getItemId() == R.id.action_more) {
                    presenter.openPanelMore(SmartDeviceActivity.this);
                } else {
                    webView.getCallBackContext().fireEvent(rightMenus.get(item.getOrder()).getAction(), "");
                }
                return true;
            }
        });
        // Page entries are appended after setMenu with order i, matching their index in
        // rightMenus; with an empty list only the default menu remains.
        Menu menu = mToolBar.getMenu();
        for (int i = 0; i < rightMenus.size(); i++) {
            menu.add(Menu.NONE, Menu.NONE, i, rightMenus.get(i).getText());
        }
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return webView;
    }

    @Override
    public String getDeviceTitle() {
        // String.valueOf turns a null title into the text "null" rather than returning null.
        return String.valueOf(mToolBar.getTitle());
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, final String action) {
        // Hiding clears the navigation icon and returns at once, leaving any earlier click
        // listener in place.
        if (!isShow) {
            mToolBar.setNavigationIcon(null);
            return;
        }
        // Showing restores the up arrow, then replaces its click handler so that a tap fires the
        // page's action instead of the handler set before.
        setDisplayHomeAsUpEnabled();
        mToolBar.setNavigationContentDescription(text);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.getCallBackContext().fireEvent(action, "");
            }
        });
    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menus) {
        // Replaces the entries rather than appending, then rebuilds the toolbar items so each
        // entry's index and order line up again.
        rightMenus.clear();
        rightMenus.addAll(menus);
        showMenu();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mToolBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void colorChange(int color) {
        mToolBar.setBackgroundColor(color);
    }

    @Override
    public void deviceExit() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the panel's more screen is handled; cancellations, other
        // request codes and a missing Intent are ignored.
        if (requestCode != TYRCTSmartPanelActivity.REQUEST_PANEL_MORE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // When the result asks for both, exiting wins and the title change is skipped.
        if (data.getBooleanExtra("extra_result_need_exit", false)) {
            finish();
        } else if (data.hasExtra("extra_result_change_title")) {
            setTitle(data.getStringExtra("extra_result_change_title"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before the web view it works through.
        presenter.onDestroy();
        webView.destroy();
    }
}
