/*
 * Reuses the generic EZ bind page and replaces only its presenter. The fragment passes itself as
 * both arguments after the activity, since it fills both roles the presenter's constructor asks
 * for.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;

import unnamed.BaseBindPresenter;
import unnamed.MeshBindDevicePresenter;

/**
 * The page that binds a mesh gateway to the Wi-Fi network chosen before it: its arguments carry
 * the network, the mesh name and the found gateway, which MeshBindDevicePresenter adds to the mesh
 * and hands the network.
 */
public class MeshBindDeviceFragment extends EZBindDeviceFragment {
    @Override
    protected BaseBindPresenter createPresenter() {
        return new MeshBindDevicePresenter(getActivity(), this, this);
    }
}
