/*
 * Shows pairing progress while a BaseBindPresenter runs, and subclasses pick that presenter
 * through createPresenter. The presenter reports each step through IBindDeviceView, which rewrites
 * a single status line from searching to found, bound and added.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BaseBindPresenter;
import unnamed.BindDevicePresenter;
import unnamed.BindDeviceSuccessPresenter;

/**
 * Pairing in progress (EZ): the device is looked for, found, bound and added.
 */
public class EZBindDeviceFragment extends BaseFragment implements IBindDeviceView {
    private BaseBindPresenter mPresenter;
    private TextView mStep;

    /**
     * Hook for subclasses, run once per created view; the EZ case uses BindDevicePresenter.
     */
    protected BaseBindPresenter createPresenter() {
        return new BindDevicePresenter(getActivity(), this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device, container, false);
        mStep = (TextView) view.findViewById(R.id.tv_bind_step);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and started only once the view exists, so showProgressAnimation
        // can reach iv_wifi through getView().
        mPresenter = createPresenter();
        mPresenter.startConfig();
    }

    /**
     * Delegates to the presenter; like isStopped, it can only be called after onViewCreated has
     * set it.
     */
    public void showStopConfirm() {
        mPresenter.showStopConfirm();
    }

    public boolean isStopped() {
        return mPresenter.isStopped();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void showProgressAnimation() {
        mStep.setText(R.string.ty_config_searching);
        // The Wi-Fi icon animation is started by a static helper of BindDeviceSuccessPresenter.
        BindDeviceSuccessPresenter.startWifiAnimation((ImageView) getView().findViewById(R.id.iv_wifi));
    }

    @Override
    public void showDeviceFindTip(String devId) {
        // The found device's id is filled into the ty_config_found string.
        mStep.setText(getString(R.string.ty_config_found, devId));
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mStep.setText(R.string.ty_config_bound);
    }

    @Override
    public void showSuccessView() {
        mStep.setText(R.string.ty_config_added);
    }
}
