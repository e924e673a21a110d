/*
 * Builds what a panel's "more" screen shows from a Context and the device id. getMenus selects its
 * set of rows by menuType, and getThirdControls lists the third-party entries.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * The rows of a panel's "more" menu for its kind (menuType), and the third-party services that
 * can control the device.
 */
public interface IThirdControlPanelMore {
    List<MenuBean> getMenus(Context context, String devId, int menuType, String devname);

    List<ThirdControlBean> getThirdControls(Context context, String devId);
}
