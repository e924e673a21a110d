/*
 * DeviceListFragment calls onShow on every resume and onHide only when its view is destroyed.
 */
package com.tuya.smart.home.white.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The header above the home device list.
 */
public interface IHomeHeadView {
    View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    void onShow();

    void onHide();
}
