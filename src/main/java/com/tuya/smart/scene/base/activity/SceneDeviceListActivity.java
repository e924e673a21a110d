/*
 * Abstract screen that lists devices to choose for a scene, with pull-to-refresh, and hands all
 * data work to a presenter that the subclass supplies. onCreate builds the toolbar, menu and
 * views, then gets the presenter and at once asks it to load devices. The presenter reports back
 * through the view methods loadStart, loadFinish, updateList and the background-tip toggles. Row
 * taps pass only the list position to the presenter, so the presenter owns the mapping from
 * position to device.
 */
package com.tuya.smart.scene.base.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneDeviceAdapter;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDevBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTipHelper;
import unnamed.SceneDeviceListPresenter;
import unnamed.ToastHelper;

public abstract class SceneDeviceListActivity extends BaseActivity implements ISceneDeviceListView {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mDevListView;
    private SceneDeviceAdapter mCommonDeviceAdapter;
    protected SceneDeviceListPresenter mPresenter;
    public View mBackgroundTip;
    public static final String INTENT_DEVIDS = "intent_devids";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_device_list);
        initToolbar();
        initMenu();
        initView();
        // The presenter is created only after initView, since its callbacks such as loadStart and
        // updateList use the refresh layout and adapter built there.
        mPresenter = initPresenter();
        mPresenter.loadDevices();
    }

    private void initView() {
        initSwipeRefreshLayout();
        mDevListView = (ListView) findViewById(R.id.lv_device_list);
        mCommonDeviceAdapter = new SceneDeviceAdapter(this, R.layout.item_scene_device, new ArrayList<>());
        mDevListView.setAdapter(mCommonDeviceAdapter);
        mDevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mPresenter.onItemClick(position);
            }
        });
        mBackgroundTip = findViewById(R.id.list_background_tip);
        // This only sets the tip's empty-device icon and message; whether it shows is left to
        // showBackGroundTip and hideBackGroundTip.
        BackgroundTipHelper.setTip(this, mBackgroundTip, R.attr.icon_none_content4device_list, getString(R.string.ty_smart_scene_error_no_device));
    }

    private void initSwipeRefreshLayout() {
        int[] attrs = {R.attr.navbar_font_color};
        // getColor(0, 0) returns 0 when the theme leaves navbar_font_color undefined, and 0 is
        // what selects the primary-color fallback below.
        TypedArray typedArray = obtainStyledAttributes(attrs);
        int color1 = typedArray.getColor(0, 0);
        typedArray.recycle();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // 0 is also fully transparent black, so a theme that sets exactly that color gets the
        // fallback too.
        if (color1 == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color1);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the pull is not sent to the presenter; a toast is shown and
                // the spinner stops.
                if (NetworkUtil.isNetworkAvailable(SceneDeviceListActivity.this)) {
                    mPresenter.loadDevices();
                } else {
                    ToastHelper.showShort(SceneDeviceListActivity.this, R.string.ty_network_error);
                    loadFinish();
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_device));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(List<SceneDevBean> list) {


        // A null or empty list only shows the tip; the adapter keeps its previous rows and is not
        // cleared.
        if (list == null || list.isEmpty()) {
            showBackGroundTip();
        } else {

            hideBackGroundTip();

            mCommonDeviceAdapter.setData(list);

            mCommonDeviceAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's lifetime ends with the activity and it is told after the superclass
        // teardown.
        mPresenter.onDestroy();
    }
    /**
     * Package-private hook where each subclass picks the presenter that drives the list; onCreate
     * calls it once.
     */
    abstract SceneDeviceListPresenter initPresenter();
    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showBackGroundTip() {
        mBackgroundTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackGroundTip() {
        mBackgroundTip.setVisibility(View.GONE);
    }
}
