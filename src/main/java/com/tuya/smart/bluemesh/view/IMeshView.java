/*
 * The scan state arrives as a String and not as an enum; the found devices come as
 * SearchDeviceBean entries for the dialog.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The add-device screen's mesh header: its scan state, the found-devices dialog and a message.
 */
public interface IMeshView {
    void updateView(String type);

    void showDeviceFoundDialog(ArrayList<SearchDeviceBean> deviceList);

    void showToast(String msg);
}
