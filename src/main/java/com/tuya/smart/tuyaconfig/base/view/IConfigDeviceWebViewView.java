/*
 * Lets a presenter reach the page's TuyaWebView.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

public interface IConfigDeviceWebViewView {
    TuyaWebView getWebView();
}
