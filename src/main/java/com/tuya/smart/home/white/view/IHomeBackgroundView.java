/*
 * Has the same createView shape as an inflate call; DeviceListFragment passes false and adds the
 * returned view itself.
 */
package com.tuya.smart.home.white.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown in place of the home device list while the account has no device.
 */
public interface IHomeBackgroundView {
    View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);
}
