/*
 * Collects the SSID and password the device should join. WifiChoosePresenter reads the phone's
 * Wi-Fi and drives the view through IWifiChooseView. The presenter is built in onCreateView with
 * the config_type argument and registers a Wi-Fi receiver there, which onDestroyView unregisters
 * before destroying it.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;

import unnamed.WifiChoosePresenter;

/**
 * The network the device is to join: the phone's current Wi-Fi and its password.
 */
public class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    private WifiChoosePresenter mPresenter;
    private TextView mSsid;
    private EditText mPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_choose, container, false);
        mSsid = (TextView) view.findViewById(R.id.tv_wifi_ssid);
        mPassword = (EditText) view.findViewById(R.id.et_wifi_pass);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending delayed keyboard opening is cancelled before the confirm is handled.
                mPresenter.cancelImeOpen();
                mPresenter.onConfirmClick();
            }
        });
        // The fragment must be given arguments; a missing config_type key reads as 0.
        mPresenter = new WifiChoosePresenter(getActivity(), this, getArguments().getInt("config_type"));
        mPresenter.loadWifiInfo(getActivity());
        mPresenter.registerWifiReceiver();
        // Scheduled by the presenter; the confirm click cancels it through cancelImeOpen.
        mPresenter.openImeDelayed();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setBackend(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // setBackend(true) on pause and false on resume tell the presenter when the page is
        // hidden, e.g. while the system Wi-Fi settings opened by useOtherWifi are showing.
        mPresenter.setBackend(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.unregisterWifiReceiver();
        mPresenter.onDestroy();
    }

    @Override
    public String getSSID() {
        return mSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mPassword.getText().toString();
    }

    @Override
    public void openIme() {
        // Focus comes first because showSoftInput targets the view that will receive the typing.
        mPassword.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mPassword, 0);
    }

    @Override
    public void closeIme() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
    }

    @Override
    public void useOtherWifi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void showSSID(String ssid, boolean is5g) {
        // is5g is not used here; only the name is shown.
        mSsid.setText(ssid);
    }

    @Override
    public void showNoWifi() {
        // After this, getSSID returns an empty string.
        mSsid.setText("");
    }

    @Override
    public void setWifiPass(String password) {
        mPassword.setText(password);
    }
}
