/*
 * Shared base for configuration-failure screens: it inflates the failure layout, reads the EZ and
 * AP help URLs from the fragment arguments, and routes taps. A retry tap goes to the subclass's
 * tryConfigDev and a help tap to goForHelp. goForHelp forwards both URLs to ConfigHelpActivity, so
 * they must be in the arguments before the view is created for the help page to receive them.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.UmengHelper;

public abstract class BindDeviceFailureFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AddDeviceFailureFragment";
    protected View mContentView;
    protected FragmentActivity mActivity;
    private String mEzHelpUrl;
    private String mApHelpUrl;
    /**
     * These keys are used both to read the fragment arguments and to name the help intent extras,
     * so argument names and forwarded extras line up.
     */
    public static final String EZ_HELP_URL = "EZ_HELP_URL";
    public static final String AP_HELP_URL = "AP_HELP_URL";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_bind_device_failure, container, false);
        mActivity = getActivity();
        initToolbar(mContentView);
        initView(mContentView);
        Bundle arguments = getArguments();
        // Without arguments both URLs stay null and are still put into the help intent as null
        // extras.
        if (arguments != null) {
            mEzHelpUrl = arguments.getString(EZ_HELP_URL);
            mApHelpUrl = arguments.getString(AP_HELP_URL);
        }
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here as well as in onCreateView, so goForHelp has an activity even before a view
        // exists; the cast fails if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    protected void initView(View view) {
        view.findViewById(R.id.tv_try_add).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device_help).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_try_add) {
            tryConfigDev();
        } else if (v.getId() == R.id.tv_add_device_help) {
            goForHelp();
        }
    }

    /**
     * Each subclass decides which configuration page a retry goes back to.
     */
    public abstract void tryConfigDev();

    public void goForHelp() {
        UmengHelper.event(mActivity, "event_netWorking_hel");
        Intent intent = new Intent(mActivity, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra(AP_HELP_URL, mApHelpUrl);
        intent.putExtra(EZ_HELP_URL, mEzHelpUrl);
        intent.putExtra("Title", mActivity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", "https://smartapp.example/help");
        mActivity.startActivity(intent);
    }
}
