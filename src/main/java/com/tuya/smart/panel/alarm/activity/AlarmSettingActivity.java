/*
 * Edits one timer. The GWTIMER wrapper from the intent fills the time picker and the repeat text.
 * AddAlarmPresenter pushes the data point rows in through update and the 12- or 24-hour mode
 * through updateTimeMode, and when Save calls submit it reads hour and minute back. Repeat hands
 * the current loops to the presenter, and results of screens started from here are forwarded to it
 * through onActivityResult. GroupAddAlarmActivity reuses all of this with another presenter from
 * createPresenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;

import java.util.List;

import unnamed.AddAlarmPresenter;

/**
 * Sets a timer (GWTIMER, a new or an existing one): its time, its days (Repeat opens the day
 * picker) and the value of each data point (a tap on a row takes the next value). Save sends it.
 */
public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {
    protected AddAlarmPresenter presenter;
    protected AlarmTimerWrapperBean wrapper;
    private TimePicker timePicker;
    private TextView repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The wrapper must be present; every later step, including the presenter, reads it.
        wrapper = getIntent().getParcelableExtra("GWTIMER");
        timePicker = findViewById(R.id.tp_alarm_time);
        repeat = findViewById(R.id.tv_alarm_repeat);
        String time = wrapper.getAlarmTimerBean().getTime();
        // A time such as "07:30" splits into hour 7 and minute 30; a null time or one without a
        // colon leaves the picker at its default.
        if (time != null && time.contains(":")) {
            timePicker.setHour(Integer.parseInt(time.split(":")[0]));
            timePicker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
        setRepeatShowTime(wrapper.getAlarmTimerBean().getLoops());
        // The task name is null when the extra is absent.
        presenter = createPresenter(getIntent().getStringExtra("extra_task_name"));
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the loops currently held in the wrapper's timer bean, which is the value
                // the repeat text was built from.
                presenter.startChooseDay(wrapper.getAlarmTimerBean().getLoops());
            }
        });
        findViewById(R.id.btn_alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });
    }

    protected AddAlarmPresenter createPresenter(String taskName) {
        return new AddAlarmPresenter(this, this, wrapper, taskName);
    }

    @Override
    public void update(List<AlarmDpBean> dpBeans) {
        ViewGroup rows = findViewById(R.id.ll_alarm_dps);
        // Old rows are removed so that each update call replaces the rows instead of appending to
        // them.
        rows.removeAllViews();
        for (final AlarmDpBean dp : dpBeans) {
            final TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_alarm_dp, rows, false);
            showDp(row, dp);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles through the range: with 3 range keys and real selected 2, the next
                    // index is (2 + 1) % 3 = 0, back to the first value. The bean from the passed
                    // list is changed in place.
                    dp.setRealSelected((dp.getRealSelected() + 1) % dp.getRangeKeys().size());
                    showDp(row, dp);
                }
            });
            rows.addView(row);
        }
    }

    private static void showDp(TextView row, AlarmDpBean dp) {
        // The same index picks the label from rangeValues, so rangeValues needs an entry at every
        // index the cycle can reach.
        row.setText(dp.getDpName() + ": " + dp.getRangeValues().get(dp.getRealSelected()));
    }

    @Override
    public void updateTimeMode(TIME_MODE mode) {
        // Any mode other than MODE_24 shows the 12-hour picker.
        timePicker.setIs24HourView(mode == TIME_MODE.MODE_24);
    }

    @Override
    public int getTitleSegmentColor() {
        return getIntent().getIntExtra("extra_title_background_color", mTitleBarColor);
    }

    @Override
    public int getHour() {
        return timePicker.getHour();
    }

    @Override
    public int getMinute() {
        return timePicker.getMinute();
    }

    @Override
    public void setRepeatShowTime(String loops) {
        repeat.setText(getString(R.string.repeat) + " " + loops);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class has handled the result.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
