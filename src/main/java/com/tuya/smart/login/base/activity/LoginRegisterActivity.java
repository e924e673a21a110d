/*
 * Shows the first screen of the login flow and hands both choices to LoginRegisterPresenter, which
 * opens the next screen. The presenter lives as long as the activity and is released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;

import unnamed.LoginRegisterPresenter;

/**
 * The welcome screen (route login_register): log in, or create an account.
 */
public class LoginRegisterActivity extends BaseActivity implements ILoginWithRegisterView {

    private LoginRegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        mPresenter = new LoginRegisterPresenter(this, this);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoLogin();
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAccountInput();
            }
        });
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; onCreate must have run, since mPresenter is only set
        // there.
        mPresenter.onDestroy();
    }
}
