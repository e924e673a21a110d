/*
 * Asks the user to join the device's hotspot before AP pairing continues, checking the phone's
 * current network on each confirm tap.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.R;

import unnamed.ApWifiHelper;

/**
 * AP mode: asks the user to join the device's hotspot; once the phone is on it, pairing goes on
 * (page 10) with the same network and token.
 */
public class ApWifiTipFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ap_wifi_tip, container, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the phone isn't on the hotspot yet, system Wi-Fi settings open; the user
                // joins there, comes back and taps again.
                if (ApWifiHelper.isApWifi(getActivity())) {
                    // This fragment's arguments are forwarded as they are, so the next page
                    // receives the network and token this one was given.
                    EventSender.sendDevConfigChangePage(10, getArguments());
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        });
        return view;
    }
}
