/*
 * Shows one switch, set from INTENT_SHARE_NEW_SHARE without firing its listener, and hands each
 * user change to setShareNew. setShareNew either broadcasts the choice at once or, with the server
 * flag, sends it to the share service first and broadcasts only on success.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;

import unnamed.ToastHelper;

/**
 * The "share new devices too" switch. With "intent_share_new_share_with_server" it is saved on the
 * share relation ("intent_relation_id") first; the choice is then told to the share screens.
 */
public class ShareSettingActivity extends BaseActivity {
    /**
     * Extra holding the switch's starting state; false when absent.
     */
    public static final String INTENT_SHARE_NEW_SHARE = "intent_share_new_share";

    private SwitchButton mSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting);
        initToolbar();
        setTitle(R.string.ty_share_new_devices);
        setDisplayHomeAsUpEnabled();
        mSwitchButton = (SwitchButton) findViewById(R.id.sb_share_new);
        // Setting without an event keeps the initial state from being treated as a user change.
        mSwitchButton.setCheckedImmediatelyNoEvent(getIntent().getBooleanExtra(INTENT_SHARE_NEW_SHARE, false));
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setShareNew(isChecked);
            }
        });
    }

    private void setShareNew(final boolean shareNew) {
        if (!getIntent().getBooleanExtra("intent_share_new_share_with_server", false)) {
            EventSender.sendShareNewEvent(shareNew);
            return;
        }
        // -1 is used when the relation id extra is missing.
        long relationId = getIntent().getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1);
        TuyaDeviceShare.getInstance().setShareFuture(relationId, shareNew, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the switch goes back to its previous state without an event, so the
                // revert does not trigger another server call.
                mSwitchButton.setCheckedImmediatelyNoEvent(!shareNew);
                ToastHelper.showShortText(ShareSettingActivity.this, error);
            }

            @Override
            public void onSuccess() {
                EventSender.sendShareNewEvent(shareNew);
            }
        });
    }
}
