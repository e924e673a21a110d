/*
 * Runs the Wi-Fi pairing screen and leaves every decision to a DeviceConfigPresenter that the
 * subclass creates through createPresenter. The presenter drives the screen back through the
 * IDeviceConfigView methods: it sets the tips and image, pushes step fragments into the container,
 * and raises the message panel, whose buttons return the user's answer through respondMessageTip.
 * Switching mode tears down the running flow and its presenter before a new presenter, built with
 * otherMode true, shows its tips. Back closes the panel first, then asks a running bind step to
 * confirm stopping, then drops the steps, and only then leaves the page.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.global.PicassoManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;

/**
 * The Wi-Fi pairing page: the chosen mode's tips with its add and help buttons, and over them the
 * steps of pairing (network, bind, result) as fragments; a question from a step shows in the tip
 * panel and its answer goes back to the step.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView {
    protected DeviceConfigPresenter mPresenter;
    private TextView mAddButton;
    private TextView mHelpButton;
    private TextView mTip;
    private ImageView mTipImage;
    private View mContainer;
    private View mMessagePanel;

    /**
     * Called with false on first creation and with true on each mode switch; it must return a new
     * presenter every time, since usePresenter destroys the current one before using the result.
     */
    protected abstract DeviceConfigPresenter createPresenter(boolean otherMode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_add_device_sort);
        setMenu(R.menu.toolbar_config_mode, new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                changeToOtherMode();
                return true;
            }
        });
        mAddButton = (TextView) findViewById(R.id.tv_add_device);
        mHelpButton = (TextView) findViewById(R.id.tv_config_help);
        mTip = (TextView) findViewById(R.id.tv_config_tip);
        mTipImage = (ImageView) findViewById(R.id.iv_config_tip);
        mContainer = findViewById(R.id.fl_config_container);
        mMessagePanel = findViewById(R.id.ll_message_tip);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks read mPresenter when they happen, so after a mode switch they reach the
                // new presenter.
                mPresenter.startConfig();
            }
        });
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHelpPage(BaseDeviceConfigActivity.this);
            }
        });
        // Done last, so every view field is bound before the presenter first shows its tips.
        usePresenter(createPresenter(false));
    }

    private void usePresenter(DeviceConfigPresenter presenter) {
        // Null only on the first call from onCreate; later the old presenter is destroyed before
        // it is replaced, so two never run at once.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = presenter;
        mPresenter.showConfigTips();
    }

    @Override
    public void setTvTip(String addButtonText, String helpButtonText) {
        mAddButton.setText(addButtonText);
        mHelpButton.setText(helpButtonText);
    }

    @Override
    public void setScrollBottomTip(String tip) {
        mTip.setText(tip);
    }

    @Override
    public void showImageGuide(String url) {
        // An empty or null url leaves whatever image is already shown.
        if (!TextUtils.isEmpty(url)) {
            PicassoManager.getInstance().load(url).into(mTipImage);
        }
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // replace keeps one step in the container at a time, and addToBackStack lets
        // cancelConfigFlow pop all steps at once; commitAllowingStateLoss lets a step show even
        // after the state is saved, at the cost of losing it if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fl_config_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackgroundView() {
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        ((TextView) findViewById(R.id.tv_message_tip)).setText(event.getTip());
        // Listeners are set anew on each call, so the buttons always answer the latest event; an
        // earlier unanswered event then gets no reply.
        TextView cancel = (TextView) findViewById(R.id.tv_message_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_message_confirm);
        cancel.setText(event.getCancelBtTxt());
        // When the event disallows cancel, the panel closes only through confirm or the back key,
        // and back merely hides it without calling respondMessageTip.
        cancel.setVisibility(event.isAllowCancel() ? View.VISIBLE : View.GONE);
        confirm.setText(event.getConfirmBtTxt());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.respondMessageTip(event, false);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.respondMessageTip(event, true);
            }
        });
        mMessagePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageTip() {
        mMessagePanel.setVisibility(View.GONE);
    }

    @Override
    public void cancelConfigFlow() {
        hideMessageTip();
        // null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, and doing it
        // immediately empties the container before it is hidden or a new presenter starts.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void changeToOtherMode() {
        cancelConfigFlow();
        usePresenter(createPresenter(true));
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int anim, boolean finish) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, anim, finish);
    }

    @Override
    public void onBackPressed() {
        // null when no step has been pushed, which is what lets the last branch close the page.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fl_config_container);
        if (mMessagePanel.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (top instanceof EZBindDeviceFragment && !((EZBindDeviceFragment) top).isStopped()) {
            ((EZBindDeviceFragment) top).showStopConfirm();
        } else if (top != null) {
            cancelConfigFlow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on whichever presenter is current, so one already replaced by a mode switch is not
        // destroyed twice.
        mPresenter.onDestroy();
    }
}
