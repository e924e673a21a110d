package com.tuya.smart.bluemesh.fragment;

import com.syteno.stencil.base.fragment.BaseFragment;

/**
 * The page that binds a mesh gateway to the Wi-Fi network chosen before it: its arguments carry
 * the network, the mesh name and the found gateway. The binding itself (MeshBindDevicePresenter
 * and the gateway's Wi-Fi activator) is not in this build yet.
 */
public class MeshBindDeviceFragment extends BaseFragment {
}
