/*
 * Shows the user's scenes in a pull-to-refresh list and hands loading, editing, creating and
 * running scenes to a presenter, which reports back through the ISceneListView callbacks.
 * onCreateView builds the toolbar, list, refresh spinner and menu before it creates the presenter,
 * which requests the list at once, so callbacks find the views ready. The scene adapter sits
 * inside a header/footer wrapper that is the RecyclerView's real adapter, and every refresh is
 * announced on the wrapper. A dismissible tip can occupy header position 0, and the adapter's
 * empty view is hidden while that header is present. A static field tracks the latest instance
 * from newInstance and is cleared when the view is destroyed.
 */
package com.tuya.smart.scene.matrix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneAdapter;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.widget.recyclerView.WrapContentLinearLayoutManager;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.adapter.TuyaHeaderAndFooterWrapper;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;

import unnamed.SceneItemBean;
import unnamed.SceneListEditorPresenter;
import unnamed.ToastHelper;

public class MatrixSceneListFragment extends BaseFragment implements View.OnClickListener, ISceneListView {

    private static final String TAG = "SceneListFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mSceneList;
    private SceneListEditorPresenter mPresenter;
    private View mContentView;
    private View mHeadView;
    private TuyaHeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private SceneAdapter mAdapter;
    /**
     * Holds only the most recently created instance; each newInstance call overwrites it and
     * onDestroyView sets it back to null.
     */
    protected static MatrixSceneListFragment sSceneListFragment;
    public static final String HAS_BACK_PRESSED = "hasBackPressed";


    public static synchronized BaseFragment newInstance() {
        L.d("SceneListFragment", "SceneListFragment newInstance");
        sSceneListFragment = new MatrixSceneListFragment();
        return sSceneListFragment;
    }

    /**
     * This hint can arrive before onCreateView has created the presenter, so the null check skips
     * the call then; only becoming visible triggers a refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mPresenter != null && isVisibleToUser) {
            mPresenter.onPageVisible();
        }
    }

    /**
     * Together with setUserVisibleHint, this can call onPageVisible more than once for a single
     * showing of the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onPageVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of the init calls matters: initSwipeRefreshLayout uses the layout that
        // initView looks up, and initPresenter comes last because its request calls back into
        // these views.
        mContentView = inflater.inflate(R.layout.fragment_scene_list, container, false);
        initToolbar(mContentView);
        initView();
        initSwipeRefreshLayout();
        initMenu();
        initPresenter();
        return mContentView;
    }

    private void initPresenter() {
        mPresenter = new SceneListEditorPresenter(getActivity(), this);
        mPresenter.requestSceneList();
    }

    private void initView() {
        mSceneList = (RecyclerView) mContentView.findViewById(R.id.rv_scene);
        mSceneList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mAdapter = new SceneAdapter(getContext());
        // Item positions in the RecyclerView are shifted by any header, which is why changes are
        // announced on the wrapper rather than on mAdapter.
        mHeaderAndFooterWrapper = new TuyaHeaderAndFooterWrapper(mAdapter);
        mSceneList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());
        mSceneList.setAdapter(mHeaderAndFooterWrapper);
        RecyclerViewUtils.initRecyclerWithoutFixed(mSceneList);
        mAdapter.setOnSceneOperateListener(new SceneAdapter.OnSceneOperateListener() {
            @Override
            public void onExecuteClick(SceneItemBean bean) {
                mPresenter.onSceneItemClick(bean);
            }

            @Override
            public void onItemClick(SceneItemBean bean) {
                UmengHelper.event(getContext(), "ty_event_edit_smart_scene");
                mPresenter.editScene(getActivity(), bean);
            }
        });
        // The list is passed only to get layout params; attachToRoot is false, so the tip is shown
        // only after checkDefaultSceneTip adds it as a header.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.view_scene_list_default_tip, mSceneList, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.scene_list_swipe_container);
    }

    @Override
    public void checkDefaultSceneTip() {
        L.d("SceneListFragment","checkDefaultSceneTip");
        if(!PreferencesUtil.getBoolean("scene_tip")){
            L.d("SceneListFragment","show sceneTip");
            // Without this check, repeated calls would add the same tip view as a second header.
            if(mHeaderAndFooterWrapper.getHeadersCount() == 0){
                mHeadView.findViewById(R.id.iv_cancel_scene_tip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d("SceneListFragment","remove sceneTip");
                        PreferencesUtil.set("scene_tip",true);
                        mHeaderAndFooterWrapper.removeHeaderViewWithNotify(0);
                        mAdapter.setShowEmpty(true);
                    }
                });
                // The empty placeholder is turned off while the tip is shown, so an empty list
                // displays only the tip.
                mAdapter.setShowEmpty(false);
                mHeaderAndFooterWrapper.addHeaderView(mHeadView);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        }else{
            L.d("SceneListFragment","hide sceneTip");
            mHeaderAndFooterWrapper.removeHeaderViewWithNotify(0);
            mAdapter.setShowEmpty(true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creating a scene is wired twice, on the menu listener and on the custom action view, since a
     * tapped action view delivers its click to its own listener.
     */
    protected void initMenu() {
        String title = getString(R.string.ty_smart_scene);

        setTitle(title);
        initDisplayHome();
        Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.createScene(MatrixSceneListFragment.this);
                return true;
            }
        };
        setMenu(R.menu.toolbar_scene_list, listener);
        MenuItem addItem = mToolBar.getMenu().findItem(R.id.action_scene_add);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageButton addDeviceBt = (ImageButton) inflater.inflate(R.layout.action_layout_device_menu, null);
        // When the inherited mTitleColor is -1, the white add icon replaces the image set in the
        // layout.
        if (mTitleColor == -1) {
            addDeviceBt.setImageResource(R.drawable.ty_add_white);
        }
        addItem.setActionView(addDeviceBt);
        addItem.getActionView().setClickable(true);
        addDeviceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.createScene(MatrixSceneListFragment.this);
            }
        });
    }

    /**
     * The up arrow appears only when the arguments hold hasBackPressed as true; with no arguments
     * or no key it stays off.
     */
    private void initDisplayHome() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean hasBackPressed = arguments.getBoolean(HAS_BACK_PRESSED);
            if (hasBackPressed) {
                setDisplayHomeAsUpEnabled();
            }
        }
    }

    private void initSwipeRefreshLayout() {
        TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        // A theme without navbar_font_color yields the default 0, which selects the color_primary
        // fallback; a color of exactly 0 also falls back.
        int color = a.getColor(0, 0);
        // The TypedArray must be recycled after reading, and the color has already been copied
        // out.
        a.recycle();
        if (color == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, no request is sent, a toast is shown and the spinner stops.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    mPresenter.requestSceneList();
                } else {
                    ToastHelper.showShort(getActivity(), R.string.ty_network_error);
                    loadFinish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click routed here starts scene creation, just like the toolbar add button.
        mPresenter.createScene(this);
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
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateSceneList(List<SceneItemBean> data) {
        int headersCount = mHeaderAndFooterWrapper.getHeadersCount();
        if(headersCount > 0) {
            mAdapter.setShowEmpty(false);
        } else {
            mAdapter.setShowEmpty(true);
        }
        mAdapter.updateData(data);
        // Notifying the wrapper rebinds both the header and the updated scene rows.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    public void updateErrorSceneList(List<SceneItemBean> data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sSceneListFragment = null;
        // mPresenter was set in onCreateView, so it exists whenever a view is being destroyed.
        mPresenter.onDestroy();
    }

    @Override
    public void showToast(String tip) {

        // The plain-text overload; the other showToast overload takes a string resource id.
        ToastHelper.showShortText(getActivity(), tip);
    }

    @Override
    public void showToast(int tipResId) {
        ToastHelper.showShort(getActivity(), tipResId);
    }

    @Override
    public void showExecuteDialog(SceneReqBean sceneBean) {
        Intent intent = new Intent(getActivity(), MatrixSceneExecuteActivity.class);
        // The scene travels as a fastjson string under "extra_execute_scene", so the receiving
        // activity must parse it back into a SceneReqBean.
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        ActivityUtils.startActivity(getActivity(), intent, 5, false);
    }

    public void updateExecuteSceneLoading(SceneReqBean sceneReqBean) {
    }

    @Override
    public void removeScene(SceneItemBean removeBean) {
        // The whole wrapper is refreshed rather than one position, so the offset of the header
        // never has to be worked out here.
        mAdapter.remove(removeBean);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    public void addScene(SceneItemBean newBean) {
        // As with removal, the wrapper is refreshed so that the new row shows below any header.
        mAdapter.add(newBean);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }
}
