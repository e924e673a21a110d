/*
 * The list screen asks for an optional header view with inflate-style arguments, then releases it
 * with destroy once it is done.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The mesh header of the add-device type list: its view (null when the mesh part offers none) and
 * its teardown.
 */
public interface IMeshHeadView {
    View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    void destroy();
}
