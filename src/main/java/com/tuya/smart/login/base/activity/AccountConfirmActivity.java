/*
 * Drives the code-and-password step for an account handed in through intent extras. onCreate reads
 * the account, country code, mode and account type, wires the buttons and at once asks the cloud
 * for a code. confirm then sends the code and password to registration or to password reset. The
 * shared callback closes the progress dialog and either finishes or moves on to home. The fields
 * are set in onCreate and read by every later call.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.extra.AccountConfirmExtra;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;

import unnamed.HomeRouter;
import unnamed.LoginFlowUtils;
import unnamed.ProgressDialogHelper;
import unnamed.ToastHelper;

/**
 * The account confirm screen (route account_confirm): a validate code is sent to the account, and
 * the code with a password registers it (mode 0) or sets its new password (1 forgotten, 2 change).
 * Registering or a forgotten password ends logged in, on the home screen.
 */
public class AccountConfirmActivity extends BaseActivity {

    private String mAccount;
    private String mCountryCode;
    /**
     * 0 registers and any other value resets; only 2 finishes back to the caller instead of going
     * home.
     */
    private int mMode;
    private String mAccountType;
    private EditText mCodeView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_confirm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mAccount = getIntent().getStringExtra(AccountConfirmExtra.EXTRA_ACCOUNT);
        mCountryCode = getIntent().getStringExtra(AccountConfirmExtra.EXTRA_COUNTRY_CODE);
        mMode = getIntent().getIntExtra(AccountConfirmExtra.EXTRA_MODE, 0);
        // Type 1, which is also the default when the extra is missing, gives "phone"; every other
        // value gives "email".
        mAccountType = getIntent().getIntExtra(AccountConfirmExtra.EXTRA_ACCOUNT_TYPE, 1) == 1 ? "phone" : "email";
        // Only mode 0 gets the register title; modes 1 and 2 both show the forgotten-password
        // title.
        setTitle(mMode == 0 ? R.string.login_register : R.string.login_forget_password);
        ((TextView) findViewById(R.id.tv_account)).setText(getString(R.string.login_code_sent_to, mAccount));
        mCodeView = (EditText) findViewById(R.id.et_validate_code);
        mPasswordView = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The first code is requested as soon as the screen opens; the button only asks again.
        sendCode();
    }

    private void sendCode() {
        // Mode 0 asks for a "register" code and every other mode for a "reset" code, matching the
        // call that confirm makes.
        TuyaSmartUserManager.getInstance().sendValidateCode(mCountryCode, mAccount, mMode == 0 ? "register" : "reset",
                new IValidateCallback() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.showShort(AccountConfirmActivity.this, R.string.login_code_sent);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastHelper.showShortText(AccountConfirmActivity.this, error);
                    }
                });
    }

    private void confirm() {
        ILoginCallback callback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The dialog opened in confirm is closed on both outcomes, so every path through
                // confirm leaves no dialog behind.
                ProgressDialogHelper.dismiss();
                setResult(Activity.RESULT_OK);
                // A password change returns RESULT_OK to the screen that opened this one; register
                // and forgotten password go home and end the login flow.
                if (mMode == 2) {
                    ToastHelper.showShort(AccountConfirmActivity.this, R.string.login_password_changed);
                    finish();
                } else {
                    new HomeRouter().gotoHome(AccountConfirmActivity.this);
                    LoginFlowUtils.finishLogin(AccountConfirmActivity.this);
                }
            }

            @Override
            public void onError(String code, String error) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(AccountConfirmActivity.this, error);
            }
        };
        ProgressDialogHelper.showProgress(this, getString(R.string.ty_progress_loading));
        // Only the code is trimmed; the password is sent exactly as typed, spaces included.
        String code = mCodeView.getText().toString().trim();
        String passwd = mPasswordView.getText().toString();
        if (mMode == 0) {
            TuyaSmartUserManager.getInstance().registerAccount(mCountryCode, mAccount, mAccountType, code, passwd, callback);
        } else {
            TuyaSmartUserManager.getInstance().resetPassword(mCountryCode, mAccount, mAccountType, code, passwd, callback);
        }
    }

    @Override
    public boolean needLogin() {
        return mMode == 2;
    }
}
