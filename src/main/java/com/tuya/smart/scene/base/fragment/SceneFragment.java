/*
 * Shows the scene list as a pull-to-refresh RecyclerView and acts as the view for ScenePresenter.
 * onAttach stores the context, then onCreateView inflates the layout, sets up toolbar, title,
 * list, refresh spinner and presenter in a fixed order, and ends with a first reloadScenes call.
 * The presenter drives the screen back through the ISceneView callbacks: loadStart and loadFinish
 * toggle the spinner, and updateSceneList refills the mDatas list that the adapter renders. Taps
 * on scene rows (view type 1) go back to the presenter; title rows ignore taps.
 */
package com.tuya.smart.scene.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.base.view.ISceneView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;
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

public class SceneFragment extends BaseFragment implements ISceneView {

    private static final String TAG = "SceneFragment";
    private ArrayList<SceneTaskViewBean> mDatas;
    private MultiItemTaskAdapter mAdapter;
    private View mContentView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context mActivity;
    private ScenePresenter mPresenter;
    /**
     * Holds the most recent instance made by newInstance; each call replaces it.
     */
    private static SceneFragment sSceneListFragment;

    /**
     * Makes a new fragment on every call and records it in sSceneListFragment; synchronized on the
     * class so the create-and-store of two callers cannot interleave.
     */
    public static synchronized BaseFragment newInstance() {
        sSceneListFragment = new SceneFragment();
        return sSceneListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.activity_scene, container, false);
        // The order matters. initSwipeRefreshLayout uses the layout that initView looks up.
        // initPresenter runs last so that mDatas, mAdapter and the refresh layout exist before
        // reloadScenes can lead to loadStart or updateSceneList.
        initToolbar(mContentView);
        initTitle();
        initView();
        initSwipeRefreshLayout();
        initMenu();
        initPresenter();
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for theme lookups, the presenter and toasts. onAttach runs before onCreateView, so
        // this is set before the init steps use it.
        mActivity = context;

    }

    private void initSwipeRefreshLayout() {
        // Tints the spinner with the theme's navbar_font_color. getColor returns the default 0
        // when the theme lacks that attribute, and then color_primary is used; a theme color that
        // is itself 0 falls back the same way.
        int[] attrs = new int[]{
                R.attr.navbar_font_color
        };
        TypedArray ta = mActivity.obtainStyledAttributes(attrs);
        int navTextColor = ta.getColor(0, 0);
        // The TypedArray must be recycled; the color has already been copied into navTextColor.
        ta.recycle();
        if (navTextColor == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(navTextColor);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // With no network the presenter is not called, so loadFinish never runs; the
               // spinner is stopped here instead.
               if(NetworkUtil.isNetworkAvailable(mActivity)){
                   mPresenter.reloadScenes();
               } else{
                   mSwipeRefreshLayout.setRefreshing(false);
                   ToastHelper.showShort(mActivity, R.string.ty_network_error);
               }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMenu() {

    }


    private void initTitle() {
        setTitle(getString(R.string.ty_smart_scene));
    }


    private void initView() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_scenes);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.scene_list_swipe_container);
        // Adds a single_pix-high divider between rows, inset 15 dp on both sides; dip2px turns the
        // dp value into pixels for the screen density.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mActivity)
                        .color(ColorUtils.getColor(StencilApp.context, R.color.line_color))
                        .margin(TyCommonUtil.dip2px(StencilApp.context, 15.0F), TyCommonUtil.dip2px(StencilApp.context, 15.0F))
                        .sizeResId(R.dimen.single_pix)
                        .build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // This one list instance is shared with the adapter, so later updates refill it in place
        // rather than replace it.
        mDatas = new ArrayList();
        mAdapter = new MultiItemTaskAdapter(mActivity, mDatas);
        // View type 1 draws scene rows and type 0 draws title rows; the click handler below tests
        // the same number.
        mAdapter.addItemViewDelegate(1, new SceneTaskDelegate());
        mAdapter.addItemViewDelegate(0, new TaskTitleDelegate());
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Only scene rows react, and position is used as an index into mDatas, the list
                // the adapter renders.
                if (viewHolder.getItemViewType() == 1) {
                    mPresenter.onSceneTaskClick(mDatas.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPresenter(){
        // Creates the presenter with this fragment as its view and starts the first load at once.
        mPresenter = new ScenePresenter(mActivity, this);
        mPresenter.reloadScenes();
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateSceneList(List<SceneTaskViewBean> tasks) {
        // Clears and refills the shared list so the adapter sees the new items; an empty tasks
        // list leaves no rows.
        mDatas.clear();
        mDatas.addAll(tasks);
        mAdapter.notifyDataSetChanged();
    }

    public static void startActivity(Activity activity) {
        // Static helper that opens SceneActivity from the given activity through ActivityUtils.
        Intent intent = new Intent(activity, SceneActivity.class);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Adds nothing to MultiItemTypeAdapter; the delegates registered in initView decide how each
     * item is drawn.
     */
    static class MultiItemTaskAdapter extends MultiItemTypeAdapter<SceneTaskViewBean> {
        MultiItemTaskAdapter(Context context, List<SceneTaskViewBean> datas) {
            super(context, datas);
        }
    }

}
