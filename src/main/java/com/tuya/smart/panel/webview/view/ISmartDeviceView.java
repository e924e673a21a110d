/*
 * Callbacks through which the web panel's presenter reads and changes its hosting screen;
 * SmartDeviceActivity implements them on its toolbar and web view.
 */
package com.tuya.smart.panel.webview.view;

import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * A web panel's screen, as its page sets it up: title, buttons, menu, full screen, colour.
 */
public interface ISmartDeviceView {
    BrowserHybridWebView getWebView();

    String getDeviceTitle();

    void updateTitle(String title);

    /**
     * action is the event name fired back into the page when the button is tapped; isShow false
     * hides the button.
     */
    void updateLeftButton(String text, boolean isShow, String action);

    void setRightMenuList(ArrayList<GWDetailMenuBean> menus);

    void setFullScreen(boolean isFullScreen);

    void colorChange(int color);

    void deviceExit();
}
