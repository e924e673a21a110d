/*
 * Lets the user pick either a timer's days or its on/off value on a single list screen, with the
 * mode extra deciding which presenter does the work. Both presenters share the
 * AlarmOptionPresenter type, so the rest of onCreate and the listeners talk only to that type. The
 * selected value is set before the adapter is bound, and row taps and Done go straight to the
 * presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import unnamed.AlarmOptionPresenter;
import unnamed.ChooseDayPresenter;
import unnamed.OnOffOptionPresenter;

/**
 * Picks a timer's option: its days (mode "mode_choose_day", the days in extra_choose_day_mode) or
 * on and off (the state in extra_on_off). Done hands the choice back.
 */
public class AlarmOptionActivity extends BaseActivity {
    private AlarmOptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Any other mode, including a missing one, falls through to the on/off picker.
        if ("mode_choose_day".equals(getIntent().getStringExtra("mode"))) {
            presenter = new ChooseDayPresenter(this);
            presenter.setSelectedValue(getIntent().getStringExtra("extra_choose_day_mode"));
        } else {
            presenter = new OnOffOptionPresenter(this);
            presenter.setSelectedValue(getIntent().getStringExtra("extra_on_off"));
        }
        // The presenter receives the toolbar so it can adjust it for its own mode.
        presenter.initToolbar(mToolBar);
        AlarmOptionAdapter adapter = new AlarmOptionAdapter(this);
        ListView list = findViewById(R.id.lv_alarm_option);
        list.setAdapter(adapter);
        // Binding happens after the adapter is attached to the list and after the selected value
        // is set, so the presenter fills the rows with the current choice.
        presenter.bindAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row view is passed along with its position; the adapter stores the
                // row's mark in the view's tag.
                presenter.onItemClick(view, position);
            }
        });
        findViewById(R.id.btn_alarm_option_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.onDestroy();
    }
}
