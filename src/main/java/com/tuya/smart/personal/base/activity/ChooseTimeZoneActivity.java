/*
 * TimeZonePresenter loads the zones and calls updateItemList, which keeps the beans and shows each
 * as its name with its GMT text as subtitle. A tap passes the id of the zone at that position to
 * setTimeZone. When the presenter reports success through updateTimeZoneSuccess, the screen ends
 * with RESULT_OK and no data.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeZonePresenter;

/**
 * The cloud's list of time zones; picking one sets the account's zone and closes with RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {
    private TimeZonePresenter presenter;
    private MenuListAdapter adapter;
    /**
     * Same order as the adapter rows, so a row's position indexes the zone it shows.
     */
    private List<TimezoneeBean> timeZones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.ty_personalcenter_time_zone);
        setDisplayHomeAsUpEnabled();
        presenter = new TimeZonePresenter(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                // The zone's id, not its displayed name, goes to the presenter.
                presenter.setTimeZone(timeZones.get(position).getTimezoneId());
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        presenter.loadTimeZoneList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> zones) {
        // Kept by reference, not copied, so later changes to that list also change what a tap
        // position resolves to.
        timeZones = zones;
        List<MenuBean> rows = new ArrayList<>();
        for (TimezoneeBean zone : zones) {
            MenuBean row = new MenuBean();
            row.setTitle(zone.getName());
            row.setSubTitle(new SpannedString(zone.getGmt()));
            rows.add(row);
        }
        adapter.setData(rows);
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        // Only RESULT_OK is returned, with no Intent, so the opener learns of a change but not
        // which zone was chosen.
        setResult(RESULT_OK);
        finish();
    }
}
