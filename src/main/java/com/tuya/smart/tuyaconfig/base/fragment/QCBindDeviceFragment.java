/*
 * Reuses the EZ pairing-progress screen, with QcConfigPresenter returned from the createPresenter
 * hook that onViewCreated calls.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.QcConfigPresenter;
import unnamed.BaseBindPresenter;

/**
 * Pairing in progress (QC): as EZ, with the QC presenter.
 */
public class QCBindDeviceFragment extends EZBindDeviceFragment {
    @Override
    protected BaseBindPresenter createPresenter() {
        return new QcConfigPresenter(getActivity(), this, this);
    }
}
