/*
 * City picker: the presenter loads the place list, which the activity shows in a divided
 * RecyclerView, with the currently located city shown in a text row. Tapping a list row passes
 * that PlaceFacadeBean to choosePlace. Tapping the current-location row calls confirmSelection,
 * and the presenter handles what follows.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.PlaceAdapter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

import unnamed.PlaceChoosePresenter;

public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView {

    private PlaceChoosePresenter mPresenter;
    private PlaceAdapter mAdapter;
    private TextView mCityLocation;
    private RecyclerView mRecyclerView;
    private static final String TAG = "PlaceChooseActivity";
    /**
     * Public intent extra key for a selected city index.
     */
    public static final String INTENT_SELECT_CITY_INDEX = "intent_select_city_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        initToolbar();
        setTitle();
        initView();
        // The presenter is created last, so the adapter and click listeners exist before
        // loadPlaces can deliver data.
        initPresenter();
    }

    private void setTitle() {
        // Title comes from a string resource, and the toolbar gets an up arrow.
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mCityLocation = (TextView) findViewById(R.id.tv_city_location);
        mAdapter = new PlaceAdapter(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_city);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecyclerWithoutFixed(mRecyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());

        // Clicks read mPresenter when they happen; it is set in initPresenter right after initView
        // returns.
        mAdapter.setmOnItemClickListener(new PlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlaceFacadeBean bean) {
                mPresenter.choosePlace(bean);
            }
        });

        findViewById(R.id.fl_location_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirmSelection();
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.loadPlaces();
    }

    @Override
    protected String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> bean) {
        // Replaces the adapter's data and redraws the whole list.
        mAdapter.setData(bean);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the given city name string as is, with no null check, unlike the bean overload below.
     */
    public void setLocationCityName(String mCityName) {
        mCityLocation.setText(mCityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean name) {
        // A null bean leaves the previous text in place instead of clearing it.
        if (name != null) {
            mCityLocation.setText(name.getCity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
