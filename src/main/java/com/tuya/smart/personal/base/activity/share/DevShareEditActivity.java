/*
 * Lists the users a device is shared with and lets the user add a share or open a per-user menu
 * with a long press. The presenter loads the list and pushes it back through updateShareList. That
 * method diffs the new list against the adapter's current data, applies the changes, and switches
 * between the list and an empty-state tip. Subclasses change the data source by overriding
 * initPresenter, which onCreate calls before anything uses mPresenter.
 */
package com.tuya.smart.personal.base.activity.share;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.DevShareEditAdapter;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DevShareEditPresenter;

/**
 * 设备共享－编辑页面
 */
public class DevShareEditActivity extends BaseActivity implements View.OnClickListener, IDevShareEditView {
    private static final String TAG = "AddShareActivity";

    private RecyclerView mRecyclerView;
    private View mAddShare;
    private DevShareEditAdapter mAdapter;
    private Drawable mDivider;
    /**
     * Protected so subclasses can assign their own presenter in initPresenter.
     */
    protected DevShareEditPresenter mPresenter;
    private View mViewTip;
    private View mBackgroundTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_share_edit);
        initToolbar();
        initTitle();
        // initView must run first because initAdapter attaches to mRecyclerView, and initOnClick
        // needs the adapter that initAdapter creates.
        initView();
        initPresenter();
        initAdapter();
        initData();
        initOnClick();
    }

    private void initOnClick() {
        mAdapter.setmOnItemClickListener(new DevShareEditAdapter.OnItemClickListener() {
            // Plain taps do nothing; only long presses reach the presenter.
            @Override
            public void onItemClick(View view, DevShareUserBean userBean) {

            }
        });

        mAdapter.setmOnItemLongClickListener(new DevShareEditAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, DevShareUserBean userBean) {
                mPresenter.showItemMenu(view, userBean);
            }
        });
    }

    private void initData() {
        mPresenter.loadShareUsers();
    }

    private void initTitle() {
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
    }

    private void initAdapter() {
        // Starts with an empty list, so nothing shows until the presenter delivers data.
        mAdapter = new DevShareEditAdapter(this, new ArrayList<DevShareUserBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);

        // The divider drawable is only measured: its intrinsic height becomes the bottom gap under
        // every row, and the decoration draws nothing.
        mDivider = ColorUtils.getDrawable(this, R.drawable.recycler_divider);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        });
    }

    protected void initPresenter() {
        mPresenter = new DevShareEditPresenter(this, this);
    }

    private void initView() {
        mAddShare = findViewById(R.id.btn_add_share);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_dev_share_users);
        mViewTip = findViewById(R.id.tv_share_list_tip);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mBackgroundTip = findViewById(R.id.tv_dev_user_empty_tip);
        mAddShare.setOnClickListener(this);
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == mAddShare.getId()) {
            mPresenter.openShareAdd();
        }
    }

    @Override
    public void updateShareList(List<DevShareUserBean> devShareUserBeanList) {
        // The diff must read the adapter's old data before setData replaces it; detectMoves set to
        // true also reports reordered users as moves. The list must be non-null because its size
        // is read here and below.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devShareUserBeanList),
                true);
        diffResult.dispatchUpdatesTo(mAdapter);

        mAdapter.setData(devShareUserBeanList);
        // Example: an empty list hides the list and its tip and shows the empty-state tip; a list
        // with one or more users does the reverse.
        if (devShareUserBeanList.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        setViewGone(mRecyclerView);
        setViewGone(mViewTip);
        setViewVisible(mBackgroundTip);
    }

    private void showListView() {
        setViewVisible(mViewTip);
        setViewGone(mBackgroundTip);
        setViewVisible(mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Compares two lists of share users for DiffUtil. The same user is matched by getId, and its
     * contents are equal only when both beans serialize with fastjson to identical JSON.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<DevShareUserBean> mOldDatas;
        private final List<DevShareUserBean> mNewDatas;

        public DiffCallback(List<DevShareUserBean> oldDatas, List<DevShareUserBean> newDatas) {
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
            return mOldDatas.get(oldItemPosition).getId() == mNewDatas.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Example: two beans with equal ids but any different serialized property produce a
            // change update for that row instead of a removal plus an insertion.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(
                    JSONObject.toJSONString(mNewDatas.get(newItemPosition))
            );
        }
    }
}
