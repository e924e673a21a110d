/*
 * Reuses the EZ pairing-progress screen and swaps only the presenter, through the createPresenter
 * hook that runs in onViewCreated.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.ApBindDevicePresenter;
import unnamed.BaseBindPresenter;

/**
 * Pairing in progress (AP): as EZ, with the AP presenter.
 */
public class APBindDeviceFragment extends EZBindDeviceFragment {
    @Override
    protected BaseBindPresenter createPresenter() {
        return new ApBindDevicePresenter(getActivity(), this, this);
    }
}
