/*
 * Implemented by DeviceListFragment. The calls come in pairs: load start and finish, and show and
 * hide for both the empty-state tip and the network tip, whose text arrives as a string resource
 * id.
 */
package com.tuya.smart.home.base.view;

import java.util.List;

import unnamed.HomeItemUiBean;

/**
 * The home device list as its presenter drives it.
 */
public interface IBaseDeviceListFragmentView {
    void loadStart();

    void loadFinish(boolean success);

    void updateDeviceData(List<HomeItemUiBean> list);

    void showBackGroundTip();

    void hideBackGroundTip();

    void showNetWorkTipView(int tipRes);

    void hideNetWorkTipView();

    void showToast(String msg);
}
