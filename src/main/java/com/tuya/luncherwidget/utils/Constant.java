/*
 * Holds the broadcast action names and intent extra keys that the launcher widget code shares.
 * Each action is the app's package name with a suffix, so the actions stay distinct per package.
 */
package com.tuya.luncherwidget.utils;

import com.syteno.stencil.app.StencilApp;

public final class Constant {

    public static final String WIDGET_ACTION_RECEIVE_DATA = StencilApp.PACKAGE_NAME + ".widget_receive_data";
    public static final String WIDGET_ACTION_REQUEST_DATA = StencilApp.PACKAGE_NAME + ".widget_request_data";
    public static final String WIDGET_ACTION_REQUEST_OPERATE = StencilApp.PACKAGE_NAME + ".widget_request_operate";
    /**
     * DataManager sends this action when the last pending icon download ends and at least one icon
     * was saved.
     */
    public static final String WIDGET_ACTION_ICON_DOWNLOAD_OVER = StencilApp.PACKAGE_NAME + ".widget_icon_download_over";
    public static final String WIDGET_ACTION_GRID = StencilApp.PACKAGE_NAME + ".widget_grid_click";
    public static final String WIDGET_ACTION_START_APP = StencilApp.PACKAGE_NAME + ".widget_start_app";
    public static final String WIDGET_ACTION_DEVICE_UPDATE = StencilApp.PACKAGE_NAME + ".widget_device_update";

    /**
     * Unlike the actions, the extra keys are plain strings with no package prefix.
     */
    public static final String EXTRA_WIDGET_ID = "extra_widget_id";
    public static final String EXTRA_DATA_CLICK_COMMAND = "extra_data_click_command";
    public static final String EXTRA_DATA_DEVICES = "extra_data_devices";
    public static final String EXTRA_ID_LIST = "extra_id_list";

    private Constant() {
    }
}
