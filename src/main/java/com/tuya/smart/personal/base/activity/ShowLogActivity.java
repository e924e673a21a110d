/*
 * Shows the history log. onCreate asks ShowLogPresenter to load it, and the presenter hands the
 * text back through showLogText.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.share.IShowLogView;

import unnamed.ShowLogPresenter;

/**
 * The app's history log, as text.
 */
public class ShowLogActivity extends BaseActivity implements IShowLogView {
    private ShowLogPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_show_log);
        initToolbar();
        setTitle(R.string.personal_history_log);
        setDisplayHomeAsUpEnabled();
        presenter = new ShowLogPresenter(this, this);
        presenter.loadHistoryLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the activity.
        presenter.onDestroy();
    }

    /**
     * The text view is looked up on each call, and any earlier text is replaced.
     */
    @Override
    public void showLogText(String text) {
        ((TextView) findViewById(R.id.tv_log_text)).setText(text);
    }
}
