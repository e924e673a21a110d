/*
 * Runs the code login and serves as the base of the bind screen. onCreate gets its presenter from
 * createPresenter, which subclasses override. The presenter then drives the screen: it sends
 * codes, counts down through setCountdown, toggles the get-code button and reports outcomes
 * through modelResult. checkValidateCode and enableGetValidateCode are the two paths that turn the
 * get-code button back on, and checkValidateCode reads the presenter's sending state.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

import unnamed.HomeRouter;
import unnamed.LoginWithPhonePresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastHelper;

/**
 * Login with a phone number and the validate code the cloud sends to it.
 */
public class LoginWithPhoneActivity extends BaseActivity implements ILoginWithPhoneView {

    /**
     * Protected so subclasses such as the bind screen can reach the presenter they created.
     */
    protected LoginWithPhonePresenter mPresenter;
    private TextView mCountryView;
    private EditText mPhoneView;
    private EditText mCodeView;
    protected Button mGetCodeButton;
    /**
     * Protected so a subclass can relabel it; a click still goes through mPresenter.login.
     */
    protected Button mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_with_code);
        mCountryView = (TextView) findViewById(R.id.tv_country);
        mPhoneView = (EditText) findViewById(R.id.et_phone);
        mCodeView = (EditText) findViewById(R.id.et_validate_code);
        mGetCodeButton = (Button) findViewById(R.id.btn_get_code);
        mSubmitButton = (Button) findViewById(R.id.btn_login);
        // Must come before checkValidateCode, which asks the presenter whether a code is being
        // sent.
        mPresenter = createPresenter();
        checkValidateCode();
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so clearing the number disables the button at once.
                checkValidateCode();
            }
        });
        mCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        mGetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips a second request while one is in flight, even if the button is still
                // enabled.
                if (!mPresenter.isCodeSending()) {
                    mPresenter.sendValidateCode();
                }
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed by the 13 and 16 branches of modelResult, or by a
                // subclass's own handling.
                ProgressDialogHelper.showProgress(LoginWithPhoneActivity.this, getString(R.string.ty_progress_loading));
                mPresenter.login();
            }
        });
    }

    /**
     * Called once from onCreate; an override must return a presenter bound to this view, as
     * BindPhoneActivity does.
     */
    protected LoginWithPhonePresenter createPresenter() {
        return new LoginWithPhonePresenter(this, this);
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        mCountryView.setText(getString(R.string.login_country_phone, countryName, phoneCode));
    }

    @Override
    public String getPhone() {
        return mPhoneView.getText().toString().trim();
    }

    @Override
    public String getValidateCode() {
        return mCodeView.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        // 12 shows the code-sent toast, 15 opens home, and 13 and 16 close the progress dialog and
        // show the error; any other value does nothing here.
        switch (what) {
            case 12:
                ToastHelper.showShort(this, R.string.login_code_sent);
                break;
            case 15:
                new HomeRouter().gotoHome(this);
                break;
            case 13:
            case 16:
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(this, result.getError());
                break;
        }
    }

    @Override
    public void setCountdown(int seconds) {
        // The seconds are formatted into the button label, so 60 gives the countdown string with
        // 60 in it.
        mGetCodeButton.setText(getString(R.string.login_countdown, seconds));
    }

    @Override
    public void disableGetValidateCode() {
        mGetCodeButton.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        mGetCodeButton.setEnabled(true);
        // Puts back the normal label that setCountdown replaced.
        mGetCodeButton.setText(R.string.login_get_code);
    }

    /** A code can be asked for once a number is entered and none is on its way. */
    @Override
    public void checkValidateCode() {
        // With nothing typed the button stays off; with "5551234" typed and no code sending it
        // turns on.
        mGetCodeButton.setEnabled(!mPresenter.isCodeSending() && !TextUtils.isEmpty(getPhone()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
