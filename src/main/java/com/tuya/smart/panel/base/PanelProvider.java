/*
 * Maps route names to the two panel activities. The ActionProvider base class calls
 * loadActivityRouter to fill its table, and getKey names this provider among the others.
 */
package com.tuya.smart.panel.base;

import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

import unnamed.ActionProvider;

/**
 * Registers the device panels with the router under the key "PanelProvider": "panel_rn" the React
 * Native panel, "panel_h5" the web panel.
 */
public class PanelProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        // The route names are plain strings, so callers must use exactly these spellings.
        addActivityRouter("panel_rn", TYRCTSmartPanelActivity.class);
        addActivityRouter("panel_h5", SmartDeviceActivity.class);
    }

    @Override
    public String getKey() {
        return "PanelProvider";
    }
}
