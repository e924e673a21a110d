/*
 * Lists pairing results, lets each joined device be renamed, and hands the joined ids to
 * BindDeviceSuccessPresenter for sharing. The presenter drives the page through
 * IBindDeviceSuccessView: it fills the list, toggles the share button, and switches between the
 * progress and success icons while pairing still runs. The finish button ends the host activity
 * with result 1014.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;

/**
 * Pairing result: the devices that joined (each can be renamed here) and those that failed; share
 * them, or finish.
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    private BindDeviceSuccessPresenter mPresenter;
    private DevConfigSuccessAdapter mAdapter;
    private View mShare;
    private TextView mState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_success, container, false);
        mState = (TextView) view.findViewById(R.id.tv_add_success_number);
        RecyclerView devices = (RecyclerView) view.findViewById(R.id.recycler_devs);
        devices.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; rows appear only when updateDevList replaces its data.
        mAdapter = new DevConfigSuccessAdapter(getActivity(), new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onItemRename(final TextView nameView, DevConfigFacadeBean bean) {
                // On success the new name is written straight into the row's TextView, and the
                // list is not reloaded here.
                mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object name) {
                        nameView.setText((String) name);
                    }
                });
            }
        });
        devices.setAdapter(mAdapter);
        mShare = view.findViewById(R.id.tv_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> devIds = new ArrayList<>();
                for (DevConfigFacadeBean bean : mAdapter.getData()) {
                    // A null fail status marks a joined device. For example, three rows with one
                    // failed share two ids.
                    if (bean.getFailStatus() == null) {
                        devIds.add(bean.getDevId());
                    }
                }
                mPresenter.startMemberAdd(devIds);
            }
        });
        view.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(1014);
                getActivity().finish();
            }
        });
        // Created last, after the listeners are set; they only read mPresenter when clicked, so it
        // is set by then.
        mPresenter = new BindDeviceSuccessPresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devices) {
        mAdapter.setData(devices);
        mAdapter.notifyDataSetChanged();
        // The count is the size of the whole list, failed rows included.
        mState.setText(getString(R.string.ty_add_wifi_ok, String.valueOf(devices.size())));
    }

    @Override
    public void enableShareButton() {
        mShare.setEnabled(true);
    }

    @Override
    public void disableShareButton() {
        mShare.setEnabled(false);
    }

    @Override
    public void showConfigOkAnimation() {
        // Both animation methods reach their views through getView(), so they only work between
        // onCreateView and onDestroyView, where the presenter is also destroyed.
        getView().findViewById(R.id.iv_add_success).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.pb_progress).setVisibility(View.GONE);
    }

    @Override
    public void showConfigingAnimation() {
        getView().findViewById(R.id.iv_add_success).setVisibility(View.GONE);
        getView().findViewById(R.id.pb_progress).setVisibility(View.VISIBLE);
    }
}
