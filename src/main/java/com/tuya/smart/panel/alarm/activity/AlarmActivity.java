/*
 * Shows a device's timers and hands every user action to AlarmListPresenter, which answers through
 * the IAlarmListView methods below. onCreate reads the data point list from the intent, builds the
 * presenter, then builds the adapter with that presenter as its switch listener, and finally wires
 * tap, long tap and Add to presenter calls. Subclasses change only the presenter, through
 * createPresenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmListPresenter;

/**
 * The timers of a device: opened from a panel with the device (extra_gwid, extra_devid), the data
 * points a timer may set (extra_dp, a JSON list of AlarmDpBean) and, for a task's timers,
 * extra_task_name. A tap opens a timer, a long tap offers its removal, the switch turns it on or
 * off, Add makes a new one.
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {
    protected AlarmListPresenter presenter;
    protected AlarmListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        ListView list = findViewById(R.id.lv_alarm);
        // The presenter must exist before the adapter, because the adapter takes it as the
        // listener for its row switches.
        presenter = createPresenter(readDpList());
        adapter = new AlarmListAdapter(this, presenter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's timer bean comes from the adapter's own copy of the list, so
                // the position always matches what is drawn.
                presenter.openAlarmSettings(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.confirmDelete(adapter.getItem(position));
                // Returning true consumes the long tap, so no ordinary item click fires after it.
                return true;
            }
        });
        findViewById(R.id.btn_alarm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addAlarm();
            }
        });
    }

    /**
     * Hook for subclasses: GroupAlarmActivity returns a group presenter here and keeps the rest of
     * onCreate unchanged.
     */
    protected AlarmListPresenter createPresenter(List<AlarmDpBean> dpList) {
        return new AlarmListPresenter(this, this, getIntent().getStringExtra("extra_gwid"),
                getIntent().getStringExtra("extra_devid"), getIntent().getStringExtra("extra_task_name"), dpList);
    }

    private List<AlarmDpBean> readDpList() {
        String dp = getIntent().getStringExtra("extra_dp");
        // A missing extra gives an empty, modifiable list; otherwise fastjson parses the JSON
        // array into AlarmDpBean objects.
        return dp == null ? new ArrayList<AlarmDpBean>() : JSON.parseArray(dp, AlarmDpBean.class);
    }

    @Override
    public void update(List<AlarmTimerBean> timers) {
        adapter.setData(timers);
    }

    @Override
    public void delete(AlarmTimerBean timer) {
        adapter.remove(timer);
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean timer) {
        // The switch already shows its new state, so the whole list is redrawn from the beans
        // rather than only the one row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleColorSegment() {
        // Falls back to the base activity's mTitleBarColor when the panel passed no colour.
        return getIntent().getIntExtra("extra_title_background_color", mTitleBarColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        presenter.onDestroy();
    }
}
