/*
 * Shows the outcome of adding several devices at once, on top of the bind flow in
 * DeviceBindActivity. A MultiEcBindPresenter stored in the inherited presenter field pushes the
 * bound devices through updateDevList, which updates the count text and applies a diff to the list
 * adapter. Each row can be renamed through the presenter, sharing sends every listed device id to
 * the presenter, and finishing closes earlier pages when more than one device was added. The
 * success page replaces the connecting view once binding ends.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiEcBindPresenter;

public class MultiEZConifgActivity extends DeviceBindActivity implements IMultiECBindView {

    private final static String TAG = "MultiEZConifgActivity";
    
    private RecyclerView mRecyclerView;
    private DevConfigSuccessAdapter mAdapter;

    private View mDevAddSuccessView;
    private View mSuccessImageView;
    private View mProgressBar;
    private TextView mNumTextView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAdapter uses mRecyclerView, so it relies on initView having found the views before
        // it runs.
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_devs);
        mDevAddSuccessView = findViewById(R.id.fl_dev_add);
        mSuccessImageView = findViewById(R.id.iv_add_success);
        mProgressBar = findViewById(R.id.pb_progress);
        mNumTextView = (TextView) findViewById(R.id.tv_add_success_number);
    }

    @Override
    protected void initPresenter() {
        mECBindPresenter = new MultiEcBindPresenter(this, this);
    }


    public void initAdapter() {

        mAdapter = new DevConfigSuccessAdapter(this, new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onItemRename(TextView v, final DevConfigFacadeBean bean) {
                // The rename callback's result becomes the new name, stored in the bean in place,
                // and the whole list is redrawn.
                mECBindPresenter.renameDevice3(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object params) {
                        bean.setName(String.valueOf(params));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(MultiEZConifgActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a one-pixel bottom offset, leaving a thin gap between rows.
                outRect.set(0, 0, 0, 1);
            }
        });
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideProgressBar() {
        setViewGone(mProgressBar);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // The list size fills the count text; three bound devices put "3" into the string.
        mNumTextView.setText(String.format(getString(R.string.ty_add_wifi_ok), String.valueOf(devConfigFacadeBeen.size())));
        // The diff is taken against the adapter's current list before setData replaces it; the
        // true flag also detects moved items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devConfigFacadeBeen), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setData(devConfigFacadeBeen);
    }

    @Override
    public void showSuccessPage(final int timeUse) {
        // Hides the main and connecting views and shows the success views with the finish and
        // share buttons.
        hideMainPage();
        setViewGone(mEcConnecting);
        setViewVisible(mDevAddSuccessView);
        setViewVisible(mSuccessImageView);
        setViewVisible(mTvFinishButton);
        setViewVisible(mTvShareButton);
    }


    @Override
    public void onClickShare() {
        UmengHelper.event(this, "ec_add_device_share");
        ArrayList<String> devIds = new ArrayList<String>();
        // Ids are collected in list order from every device now shown.
        for (DevConfigFacadeBean devConfigFacadeBean : mAdapter.getData()) {
            devIds.add(devConfigFacadeBean.getDevId());
        }
        mECBindPresenter.addSharedMember(devIds);
    }

    @Override
    public void onClickFinish() {
        // With two or more devices, earlier pages are closed by event before going back; with one
        // or none, the base finish handling runs.
        if (mAdapter.getData().size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
        } else {
            super.onClickFinish();
        }
    }

    /**
     * Items count as the same device when their devId strings match, and as unchanged only when
     * both beans serialize to identical fastjson text. A renamed device with the same devId is
     * thus reported as a change, not a removal and insertion.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<DevConfigFacadeBean> mOldDatas, mNewDatas;

        public DiffCallback(List<DevConfigFacadeBean> oldDatas, List<DevConfigFacadeBean> newDatas) {
            this.mOldDatas = oldDatas;
            this.mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldDatas.get(oldItemPosition).getDevId().equals(mNewDatas.get(newItemPosition).getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }
}
