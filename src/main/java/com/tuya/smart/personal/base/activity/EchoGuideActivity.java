/*
 * EchoGuidePresenter loads which devices each of Echo, Google Home and IFTTT supports and reports
 * back through the IEchoGuideView callbacks. This activity only turns each callback into text or
 * visibility on that service's views. Each service has three views: a title showing its name with
 * a count, a device-list view holding either the list text or the none message, and a use button
 * that calls the presenter. The three services are handled the same way in parallel.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.IEchoGuideView;

import unnamed.EchoGuidePresenter;

/**
 * The voice-assistant guide: for Echo, Google Home and IFTTT, the account's devices each can
 * control, and a button that opens how to use it in the in-app browser.
 */
public class EchoGuideActivity extends BaseActivity implements IEchoGuideView {
    private EchoGuidePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_echo_guide);
        initToolbar();
        setTitle(R.string.integration);
        setDisplayHomeAsUpEnabled();
        presenter = new EchoGuidePresenter(this, this);
        // The buttons map in order: Echo to openEchoUse, Google to openEchoUseSecond, IFTTT to
        // openEchoUseThird.
        findViewById(R.id.btn_echo_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEchoUse();
            }
        });
        findViewById(R.id.btn_google_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEchoUseSecond();
            }
        });
        findViewById(R.id.btn_ifttt_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEchoUseThird();
            }
        });
        // Loading starts after the listeners are set; results arrive through the update and show
        // callbacks below.
        presenter.loadSupportedLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Shared by every text callback, which looks its TextView up by id on each call rather than
     * keeping a field.
     */
    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void updateIftttDevList(String ifttt) {
        setText(R.id.tv_ifttt_devs, ifttt);
    }

    @Override
    public void updateGoogleDevList(String google) {
        setText(R.id.tv_google_devs, google);
    }

    @Override
    public void updateEchoDevList(String echo) {
        setText(R.id.tv_echo_devs, echo);
    }

    @Override
    public void showIftttEmptyView() {
        // The empty state reuses the list's TextView with the none text, so the list and the empty
        // message never show together.
        setText(R.id.tv_ifttt_devs, getString(R.string.personal_echo_none));
    }

    @Override
    public void showGoogleEmptyView() {
        setText(R.id.tv_google_devs, getString(R.string.personal_echo_none));
    }

    @Override
    public void showEchoEmptyView() {
        setText(R.id.tv_echo_devs, getString(R.string.personal_echo_none));
    }

    @Override
    public void showIftttListView() {
        // setViewVisible comes from the base class; showing the list view sets no text, which
        // comes only from the update and empty callbacks.
        setViewVisible(findViewById(R.id.tv_ifttt_devs));
    }

    @Override
    public void showGoogleListView() {
        setViewVisible(findViewById(R.id.tv_google_devs));
    }

    @Override
    public void showEchoListView() {
        setViewVisible(findViewById(R.id.tv_echo_devs));
    }

    @Override
    public void showSupportIftttNumView(int size) {
        // The title is the service name followed by the count in parentheses; for example, size 3
        // gives the name plus " (3)".
        setText(R.id.tv_ifttt_title, getString(R.string.personal_echo_ifttt) + " (" + size + ")");
    }

    @Override
    public void showSupportGoogleNumView(int size) {
        setText(R.id.tv_google_title, getString(R.string.personal_echo_google) + " (" + size + ")");
    }

    @Override
    public void showSupportEchoNumView(int size) {
        setText(R.id.tv_echo_title, getString(R.string.personal_echo_echo) + " (" + size + ")");
    }
}
