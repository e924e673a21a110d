/*
 * Rows are passed as MeshUiBean, while the devices added by local setup come back as
 * BlueMeshSubDevBean, so the screen handles both kinds. Closing passes a result Intent together
 * with a success flag, and the gateway's Wi-Fi pages are pushed as fragments over this screen.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * The add-mesh-device screen: the devices being added with a tip, renaming them, the gateway's
 * Wi-Fi pages on top, and closing.
 */
public interface IAddMeshDeviceView {
    void updateView(ArrayList<MeshUiBean> devices, String tip);

    void setRename(boolean rename);

    void localConfigFinish(ArrayList<BlueMeshSubDevBean> added);

    void finishActivity(Intent data, boolean success);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow();

    void showSuccess(ArrayList<MeshUiBean> devices);
}
