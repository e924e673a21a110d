/*
 * Collects the country and account for registering or for resetting a password, and hands them to
 * AccountInputPresenter. The mode travels in the intent, so getMode reads it on each call. The
 * presenter opens the country list, fills the country back through setCountryInfo and receives
 * results through onActivityResult before starting the account confirm step.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.login.base.view.IAccountInputView;

import unnamed.AccountInputPresenter;

/**
 * Where the account (phone number or e-mail address) to register, or whose password was
 * forgotten, is typed in; it goes on to the account confirm screen.
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView {

    /**
     * Extra key shared by the static starter and getMode.
     */
    private static final String EXTRA_MODE = "mode";

    private AccountInputPresenter mPresenter;
    private TextView mCountryView;
    private EditText mAccountView;

    /** mode 0 registers, 1 resets a forgotten password. */
    public static void gotoAccountInputActivity(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, AccountInputActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        // requestCode is handed on so the caller can tell this screen's result apart from others.
        ActivityUtils.startActivityForResult(activity, intent, requestCode, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getMode() == 1 ? R.string.login_forget_password : R.string.login_register);
        mCountryView = (TextView) findViewById(R.id.tv_country);
        mAccountView = (EditText) findViewById(R.id.et_account);
        mPresenter = new AccountInputPresenter(this, this);
        mCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAccountConfirm(getAccount().contains("@") ? 0 : 1);
            }
        });
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode) {
        mCountryView.setText(getString(R.string.login_country_phone, countryName, countryCode));
    }

    @Override
    public String getAccount() {
        return mAccountView.getText().toString().trim();
    }

    @Override
    public int getMode() {
        // A missing extra reads as 0, the register mode.
        return getIntent().getIntExtra(EXTRA_MODE, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes on to the presenter, which decides what to
        // do with it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
