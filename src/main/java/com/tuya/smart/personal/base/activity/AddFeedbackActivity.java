/*
 * Collects feedback text and contact details and passes both to AddFeedbackPresenter when send is
 * tapped; the presenter does the sending.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

import unnamed.AddFeedbackPresenter;

/**
 * Writing feedback of the kind the intent names (hdId, hdType), with a way to reach the user.
 */
public class AddFeedbackActivity extends BaseActivity {
    private AddFeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        presenter = new AddFeedbackPresenter(this);
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time, so the presenter gets what is on screen then.
                // Empty fields go through as empty strings, and any checking is left to the
                // presenter.
                presenter.addFeedback(((EditText) findViewById(R.id.et_feedback_content)).getText().toString(),
                        ((EditText) findViewById(R.id.et_feedback_contact)).getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base class's onDestroy.
        presenter.onDestroy();
    }
}
