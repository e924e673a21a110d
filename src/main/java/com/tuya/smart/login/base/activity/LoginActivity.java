/*
 * Runs the password login screen on top of LoginWithUsernamePresenter. The presenter fills in the
 * country and decides which social buttons show, through setCountry and initCountryForSocialLogin.
 * It also performs the login and reports back through modelResult. The screen itself starts the
 * code login, the forgotten-password input and the social route. Results from every started screen
 * go to the presenter first, and a successful social login ends the whole login flow.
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
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.base.view.ILoginView;

import unnamed.ActionRouter;
import unnamed.HomeRouter;
import unnamed.LoginFlowUtils;
import unnamed.LoginWithUsernamePresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastHelper;

/**
 * Login with a phone number or e-mail address and a password; it leads to the login with a
 * validate code, to the forgotten-password screen and to the social logins (route social).
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    /**
     * Request code for the social screen; the forgotten-password screen is started with 0, so the
     * two results stay apart.
     */
    private static final int REQUEST_SOCIAL = 2;

    private LoginWithUsernamePresenter mPresenter;
    private TextView mCountryView;
    private EditText mAccountView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_login);
        mCountryView = (TextView) findViewById(R.id.tv_country);
        mAccountView = (EditText) findViewById(R.id.et_account);
        mPasswordView = (EditText) findViewById(R.id.et_password);
        mPresenter = new LoginWithUsernamePresenter(this, this);
        mCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccountView.getText().toString().trim();
                // The progress dialog opens before the call, and in modelResult only result 16
                // closes it.
                ProgressDialogHelper.showProgress(LoginActivity.this, getString(R.string.user_logining));
                mPresenter.loginWithAccount(account, mPasswordView.getText().toString(), account.contains("@") ? 1 : 0);
            }
        });
        findViewById(R.id.tv_login_with_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginWithPhoneActivity.class));
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the input screen for a forgotten password.
                AccountInputActivity.gotoAccountInputActivity(LoginActivity.this, 1, 0);
            }
        });
        bindSocial(R.id.btn_wechat, "social_wechat");
        bindSocial(R.id.btn_qq, "social_qq");
        bindSocial(R.id.btn_facebook, "social_facebook");
        bindSocial(R.id.btn_twitter, "social_twitter");
    }

    private void bindSocial(int buttonId, final String platform) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The social screen's class is looked up by the key "social" at click time rather
                // than named here.
                Intent intent = new Intent(LoginActivity.this, ActionRouter.getInstance().getActivityClass("social"));
                // Each button sends its own platform key together with the app keys of all four
                // platforms, read from string resources.
                intent.putExtra("platform_key", platform);
                intent.putExtra("wx_app_id", getString(R.string.wechat_app_key));
                intent.putExtra("qq_app_id", getString(R.string.qq_app_id));
                intent.putExtra("twitter_key", getString(R.string.twitter_consumer_key));
                intent.putExtra("twitter_secret", getString(R.string.twitter_consumer_secret));
                startActivityForResult(intent, REQUEST_SOCIAL);
            }
        });
    }

    @Override
    public void setCountry(String countryName, String countryCode) {
        mCountryView.setText(getString(R.string.login_country_phone, countryName, countryCode));
    }

    /** WeChat and QQ serve China (86); Facebook and Twitter the other countries. */
    @Override
    public void initCountryForSocialLogin(String countryCode) {
        // Any code other than "86", an empty one included, shows Facebook and Twitter.
        boolean china = "86".equals(countryCode);
        findViewById(R.id.btn_wechat).setVisibility(china ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_qq).setVisibility(china ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_facebook).setVisibility(china ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_twitter).setVisibility(china ? View.GONE : View.VISIBLE);
    }

    @Override
    public void modelResult(int what, Result result) {
        // 15 opens the home screen; 16 closes the progress dialog and shows the error text; other
        // values are ignored.
        if (what == 15) {
            new HomeRouter().gotoHome(this);
        } else if (what == 16) {
            ProgressDialogHelper.dismiss();
            ToastHelper.showShortText(this, result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, whatever its request code, before the social case
        // is checked.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // Only a social screen ending with RESULT_OK leads home; a cancelled one leaves this
        // screen open.
        if (requestCode == REQUEST_SOCIAL && resultCode == Activity.RESULT_OK) {
            new HomeRouter().gotoHome(this);
            LoginFlowUtils.finishLogin(this);
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has done its own teardown.
        mPresenter.onDestroy();
    }
}
