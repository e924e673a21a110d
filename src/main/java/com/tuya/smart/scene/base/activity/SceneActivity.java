/*
 * Scene task list screen. ScenePresenter loads scenes and pushes them through updateSceneList into
 * a RecyclerView with two row types, title rows and scene task rows. loadStart and loadFinish
 * drive the pull-to-refresh spinner. Tapping a task row sends its bean to the presenter, and
 * pulling down reloads through the presenter when a network is available. The presenter is created
 * in onCreate, loads right away and is released in onDestroy.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.ScenePresenter;
import unnamed.SceneTaskDelegate;
import unnamed.TaskTitleDelegate;
import unnamed.ToastHelper;

/**
 * 场景任务列表
 */
public class SceneActivity extends BaseActivity implements ISceneView {
    private static final String TAG = "SceneActivity";
    private RecyclerView mRecyclerView;
    private ScenePresenter mPresenter;

    private MultiItemTaskAdapter mAdapter;
    /**
     * Backing list shared with the adapter; updateSceneList edits it in place so the adapter sees
     * the new rows.
     */
    private ArrayList<SceneTaskViewBean> mDatas;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        initPresenter();
        // Must follow initView, which looks up mSwipeRefreshLayout.
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        TypedArray ta = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        // getColor returns the default 0 when the theme lacks navbar_font_color; a 0 result falls
        // back to the color_primary resource.
        int color = ta.getColor(0, 0);
        ta.recycle();
        if (color == 0){
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network it shows a toast and stops the spinner.
                if (NetworkUtil.isNetworkAvailable(SceneActivity.this)) {
                    mPresenter.reloadScenes();
                    return;
                }
                ToastHelper.showShort(SceneActivity.this, R.string.ty_network_error);
                loadFinish();
            }
        });
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle(){
        setTitle(R.string.ty_smart_scene);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_scenes);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.scene_list_swipe_container);
        // Dividers are inset 15dp on each side, converted to pixels with dip2px.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ColorUtils.getColor(StencilApp.context, R.color.line_color)).margin(TyCommonUtil.dip2px(StencilApp.context, 15.0F), TyCommonUtil.dip2px(StencilApp.context, 15.0F))
                .sizeResId(R.dimen.single_pix)
                .build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDatas = new ArrayList<>();
        mAdapter = new MultiItemTaskAdapter(this, mDatas);
        // 1: 场景任务, 0: 标题
        mAdapter.addItemViewDelegate(1, new SceneTaskDelegate());
        mAdapter.addItemViewDelegate(0, new TaskTitleDelegate());
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only scene task rows (type 1) react to clicks; position indexes mDatas directly
                // because the adapter holds that same list.
                if (holder.getItemViewType() == 1) {
                    mPresenter.onSceneTaskClick(mDatas.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);


    }

    private void initPresenter() {
        mPresenter = new ScenePresenter(this, this);
        // The first load starts at once; mSwipeRefreshLayout already exists from initView, so
        // loadStart can show the spinner even though the refresh listener and colors are set
        // afterwards.
        mPresenter.reloadScenes();
    }

    @Override
    public void loadStart() {
        // Shows the refresh spinner, also for loads the presenter starts on its own.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        // Hides the spinner; it is also called when a refresh is refused offline.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateSceneList(List<SceneTaskViewBean> been) {
        // Replaces every row with the given list and redraws all of it.
        mDatas.clear();
        mDatas.addAll(been);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return "SceneActivity";
    }

    public static void startActivity(Activity activity) {
        // Launches through ActivityUtils rather than calling startActivity directly.
        Intent intent = new Intent(activity, SceneActivity.class);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Concrete MultiItemTypeAdapter for SceneTaskViewBean; its row types and delegates are
     * registered in initView.
     */
    static class MultiItemTaskAdapter extends MultiItemTypeAdapter<SceneTaskViewBean> {
        MultiItemTaskAdapter(Context context, List<SceneTaskViewBean> datas) {
            super(context, datas);
        }
    }
}
