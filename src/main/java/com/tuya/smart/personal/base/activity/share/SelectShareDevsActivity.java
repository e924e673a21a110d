/*
 * Lets the user pick which devices to share: the presenter loads the device list into a checkable
 * RecyclerView, and this screen enables or disables the share button from what is checked.
 * onCreate runs fixed hooks in order (find views, set visibility, toolbar, title, presenter,
 * adapter, then load), and subclasses change behaviour by overriding those hooks. The presenter
 * calls back through ISelectShareDevsView: updateShareDevsList to fill the list and setShareNew to
 * set the share-future flag, which both click paths then pass back to the presenter.
 */
package com.tuya.smart.personal.base.activity.share;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.ShareDevsAdapter;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTipHelper;
import unnamed.SelectShareDevsPresenter;
import unnamed.ViewUtils;

public class SelectShareDevsActivity extends BaseActivity implements View.OnClickListener, ISelectShareDevsView {
    private static final String TAG = "SelectShareDevsActivity";


    protected SelectShareDevsPresenter mPresenter;

    protected View mAddShare;
    protected View mShareNewUserView;
    protected View mBackGroundView;
    private RecyclerView mRecyclerView;
    private ShareDevsAdapter mAdapter;
    private TextView mShareView;
    private View mDevListContainerView;
    /**
     * Share-future flag set only through setShareNew and passed to the presenter on either click;
     * stays false until the presenter reports otherwise.
     */
    private boolean mShareFuture = false;
    private ImageView mShareIconView;
    private View mShareTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_devs);
        initView();
        // Runs after initView because it toggles the views initView looks up, and subclasses
        // override it to show a different set of rows.
        showView();
        initToolbar();
        initMenu();
        initPresenter();
        initAdapter();
        // Adapter setup comes before the load so mAdapter already exists when the presenter
        // delivers the list to updateShareDevsList.
        initData();
    }

    protected void showView() {
        setViewGone(mAddShare);
        setViewGone(mShareNewUserView);
        setViewVisible(mDevListContainerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    protected void initView() {
        mAddShare = findViewById(R.id.fl_share_user);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_share_devs_select);
        mAddShare.setOnClickListener(this);
        mDevListContainerView = findViewById(R.id.mg_60);
        mShareView = (TextView) findViewById(R.id.tv_share_open_new);
        mShareNewUserView = findViewById(R.id.fl_share_new_user);
        mShareNewUserView.setOnClickListener(this);

        mBackGroundView = findViewById(R.id.list_background_tip);
        mShareTextView =findViewById(R.id.tv_select_share_dev);

        mShareIconView = (ImageView) findViewById(R.id.iv_add_share_icon);

        // The share button starts disabled with a grey icon, because no device is checked until
        // the list loads and the user ticks one.
        hideAddShareView();
    }

    protected void initPresenter() {
        mPresenter = new SelectShareDevsPresenter(this, this);
    }

    private void initMenu() {
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * 读取共享设备列表数据后更新列表
     *
     * @param shareDevsFacadeBeen 共享数据列表
     */
    @Override
    public void updateShareDevsList(List<ShareDevsFacadeBean> shareDevsFacadeBeen) {
        // Replaces the adapter's data wholesale and redraws every row, then picks the empty or
        // filled layout from the count, for example 0 items shows the empty tip and 3 hides it.
        mAdapter.setData(shareDevsFacadeBeen);
        mAdapter.notifyDataSetChanged();
        backgroundView(shareDevsFacadeBeen.size());
        // The INTENT_SENT_ID extra is read as a boolean here; when it is absent the new-user share
        // row stays hidden.
        boolean isShowAddShare = getIntent().getBooleanExtra(UserShareEditActivity.INTENT_SENT_ID, false);

        showNewShareView(isShowAddShare);
    }

    private void showNewShareView(boolean isShow) {
        if (isShow) {
            ViewUtils.show(mShareNewUserView);
        } else {
            ViewUtils.hide(mShareNewUserView);
        }
    }

    /**
     * Subclasses override this, so the choice between the empty tip and the list is made per
     * screen.
     */
    protected void backgroundView(int size) {
        if (size > 0) {
            hideBackGroundView();
        } else {
            showBackGroundView();
        }

    }

    /**
     * With no devices, both the share button and the header text are removed so only the
     * empty-content tip is visible.
     */
    private void showBackGroundView() {
        setViewGone(mAddShare);
        setViewGone(mShareTextView);
        setViewVisible(mBackGroundView);
        BackgroundTipHelper.show(this, mBackGroundView, R.attr.icon_none_content4device_list, getString(R.string.ty_share_add_device_nodevice), -1, -1);
    }

    protected void hideBackGroundView() {
        setViewVisible(mAddShare);
        setViewVisible(mShareTextView);
        setViewGone(mBackGroundView);
    }

    private void initData() {
        mPresenter.loadDevices();
    }


    private void initAdapter() {
        mAdapter = new ShareDevsAdapter(this, new ArrayList<ShareDevsFacadeBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves one pixel of space below each row and none on the other sides.
                outRect.set(0, 0, 0, 1);
            }

        });

        mAdapter.setmListener(new ShareDevsAdapter.OnItemShareDevCheckChangedListener() {
            @Override
            public void onItemShareDevCheckChanged(View view, ShareDevsFacadeBean shareDevsFacadeBean, boolean isChecked) {
                // The presenter records the new state first, so the hasOpenDevs check over the
                // full adapter list already includes this change.
                mPresenter.setDevOpen(shareDevsFacadeBean, isChecked);
                // Enables sharing while at least one device is open; unchecking the last one
                // disables the button again.
                if (mPresenter.hasOpenDevs(mAdapter.getData())) {
                    showAddShareView();
                } else {
                    hideAddShareView();
                }
            }
        });
    }

    private void showAddShareView() {
        mAddShare.setEnabled(true);
        mShareIconView.setImageResource(R.drawable.ty_user_icon);
    }

    private void hideAddShareView() {
        mShareIconView.setImageResource(R.drawable.ty_user_icon_grey);
        mAddShare.setEnabled(false);
    }


    @Override
    public void onClick(View view) {
        // The share button is matched by its runtime view id, and the new-user row by its layout
        // id.
        if (view.getId() == mAddShare.getId()) {
            finish();
            // Hands the whole adapter list to the presenter, which works out the selected devices
            // from it, along with the current share-future flag.
            mPresenter.shareSelected(mAdapter.getData(), mShareFuture);
        } else if (view.getId() == R.id.fl_share_new_user) {
            mPresenter.openShareSetting(mShareFuture);
        }
    }

    @Override
    public void setShareNew(boolean shareNew) {
        mShareFuture = shareNew;
        // Keeps the flag and its on-screen label (open or close) in step.
        mShareView.setText(shareNew ? R.string.open : R.string.close);
    }

    @Override
    public void updateShareDevsList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * DiffUtil callback that matches beans between two lists by id and compares their contents.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<ShareDevsFacadeBean> mOldDatas, mNewDatas;

        public DiffCallback(List<ShareDevsFacadeBean> oldDatas, List<ShareDevsFacadeBean> newDatas) {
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
            // Two positions hold the same item when their ids are equal; an old bean must have a
            // non-null id, or equals throws.
            return mOldDatas.get(oldItemPosition).getId().equals(mNewDatas.get(newItemPosition).getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents count as unchanged only when both beans serialize to identical fastjson
            // strings, so any differing serialized field marks the row changed.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }
}
