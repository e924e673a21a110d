/*
 * Builds the tab's views, then hands all data and every tap to DeviceListFragmentPresenter, which
 * calls back through the IBaseDeviceListFragmentView methods below. The adapter forwards each of
 * its five row actions one-to-one to the presenter, and pulling down asks the presenter for the
 * data again. The header is told it is shown on every onResume and told it is hidden when the view
 * is torn down. The empty-state view and the list are swapped together, so exactly one of them is
 * visible after either tip call.
 */
package com.tuya.smart.home.base.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.adapter.HomeDeviceListAdapter;
import com.tuya.smart.home.base.presenter.DeviceListFragmentPresenter;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;

import java.io.File;
import java.util.List;

import unnamed.HomeBackgroundView;
import unnamed.HomeHeadView;
import unnamed.HomeItemDeviceUiBean;
import unnamed.HomeItemUiBean;
import unnamed.ToastHelper;

/**
 * The home tab with the account's devices and groups: the header (scene strip when the app offers
 * scene shortcuts, greeting and weather), the list with pull to refresh, the no-network tip and the
 * empty-state view. The list is read from the cloud when the tab is created.
 */
public class DeviceListFragment extends BaseFragment implements IBaseDeviceListFragmentView {
    private DeviceListFragmentPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View backgroundContainer;
    private TextView networkTip;
    private HomeDeviceListAdapter adapter;
    private HomeHeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_device_list, container, false);
        ViewGroup headContainer = (ViewGroup) view.findViewById(R.id.fl_home_head);
        ViewGroup backgroundGroup = (ViewGroup) view.findViewById(R.id.fl_home_background);
        backgroundContainer = backgroundGroup;
        networkTip = (TextView) view.findViewById(R.id.tv_network_tip);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_device_list);

        // Header type is 0 when the app config offers scene shortcuts and 1 otherwise; the number
        // goes straight to HomeHeadView.
        int headType = TuyaAppConfig.getAppConfigBean(getActivity()).isSupportSceneShortCut() ? 0 : 1;
        headView = new HomeHeadView(getActivity(), headType);
        // Both child views are created with attachToRoot set to false and then added here, once
        // each.
        headContainer.addView(headView.createView(inflater, headContainer, false));
        backgroundGroup.addView(new HomeBackgroundView(getActivity()).createView(inflater, backgroundGroup, false));

        // The font file is used only when a regular file exists at that path; otherwise the
        // typeface stays null for the rows.
        File font = new File(TYRCTFileUtil.getFontsPath());
        Typeface typeface = font.isFile() ? Typeface.createFromFile(font) : null;
        adapter = new HomeDeviceListAdapter(getActivity(), typeface, new HomeDeviceListAdapter.OnItemOperateListener() {
            @Override
            public void onExtendClick(HomeItemUiBean bean) {
                presenter.onExtendClick(bean);
            }

            @Override
            public void onSwitchClick(HomeItemUiBean bean) {
                presenter.onSwitchClick(bean);
            }

            @Override
            public void onDetailClick(HomeItemUiBean bean) {
                presenter.onDetailClick(bean);
            }

            @Override
            public void onExpandClick(HomeItemUiBean bean) {
                presenter.onExpandClick(bean);
            }

            @Override
            public void onSubItemClick(HomeItemDeviceUiBean bean) {
                presenter.onSubItemClick(bean);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through the same getData as the first load; loadStart and
                // loadFinish then turn the spinner on and off.
                presenter.getData();
            }
        });

        // The presenter is created after the listeners that call it. This works because they read
        // the field only when a tap or pull happens, by which time this line has run. getData
        // starts the first load as soon as the view is built.
        presenter = new DeviceListFragmentPresenter(this, this);
        presenter.getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // onShow runs on every resume, but onHide runs only when the view is destroyed, so a pause
        // on its own does not hide the header.
        headView.onShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headView.onHide();
        // The header and presenter are both created in onCreateView, so both are released here,
        // when the view goes, and not with the fragment.
        presenter.onDestroy();
    }

    @Override
    public void loadStart() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish(boolean success) {
        // The success flag is ignored; the spinner stops either way.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateDeviceData(List<HomeItemUiBean> list) {
        adapter.setData(list);
    }

    @Override
    public void showBackGroundTip() {
        backgroundContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideBackGroundTip() {
        backgroundContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        // tipRes is a string resource id, not the text itself.
        networkTip.setText(tipRes);
        networkTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        networkTip.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showShortText(getActivity(), msg);
    }
}
