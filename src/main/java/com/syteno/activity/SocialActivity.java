/*
 * Runs one third-party login chosen by the "platform_key" extra and ends with a result for the
 * caller. onCreate reads the platform key and per-platform credentials from the intent, records
 * the key in global preferences and obtains a SocialLoginManager bound to a SafeHandler. onResume
 * starts the login when the manager reports state 0. The manager later posts message 101, 102 or
 * 103 to the handler, and each of these finishes the activity. onActivityResult relays the results
 * of launched login screens back to the manager, and onDestroy releases it.
 */
package com.syteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import unnamed.ProgressDialogHelper;
import unnamed.ToastHelper;
import unnamed.SocialLoginManager;

public class SocialActivity extends Activity {

    private SocialLoginManager mLoginManager;
    private SafeHandler mHandler;
    private String mPlatformValue;
    private String mWxAppId;
    private String mQQAppId;
    private String mTwitterId;
    private String mTwitterSecret;
    private String mInstagramClineId;
    private String mInstagramClintSecret;
    private String mInstagramUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Messages from SocialLoginManager: 101 closes the progress dialog and finishes without
        // setting a result, 102 reports failure and 103 success.
        mHandler = new SafeHandler(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        ProgressDialogHelper.dismiss();
                        finish();
                        break;
                    case 102:
                        ProgressDialogHelper.dismiss();
                        String msgInfo = (String) msg.obj;
                        // An empty or null message skips the toast, but the cancelled result is
                        // still set.
                        if (!TextUtils.isEmpty(msgInfo)) {
                            ToastHelper.showLongText(getApplicationContext(), msgInfo);
                        }
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                    case 103:
                        PreferencesUtil.set("login_from", 2);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
                return false;
            }
        });
        // Any absent extra leaves its field null; only mPlatformValue is checked, in onResume.
        mPlatformValue = getIntent().getStringExtra("platform_key");
        mWxAppId = getIntent().getStringExtra("wx_app_id");
        mQQAppId = getIntent().getStringExtra("qq_app_id");
        mTwitterId = getIntent().getStringExtra("twitter_key");
        mTwitterSecret = getIntent().getStringExtra("twitter_secret");
        mInstagramClineId = getIntent().getStringExtra("instagram_id");
        mInstagramClintSecret = getIntent().getStringExtra("instagram_secret");
        mInstagramUrl = getIntent().getStringExtra("instagram_uri");
        // The handler passed here is where the manager's 101 to 103 messages arrive.
        mLoginManager = SocialLoginManager.getInstance(this, getBaseContext(), mHandler);
        PreferencesGlobalUtil.set("platform_key", mPlatformValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login starts only in state 0; state 1 just finishes, and any other state leaves the
        // activity open with nothing started. Because this runs on every resume, returning from a
        // login screen re-enters this switch.
        switch (mLoginManager.getLoginState()) {
            case 0:
                // A missing or empty platform key ends the activity at once with RESULT_CANCELED.
                if (TextUtils.isEmpty(mPlatformValue)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                int param = -1;
                // Maps the platform string to a code: for example, "social_qq" gives 3, which
                // leads to qqLogin. Any other string keeps -1, so the second switch starts no
                // login.
                switch (mPlatformValue) {
                    case "social_wechat":
                        param = 2;
                        break;
                    case "social_qq":
                        param = 3;
                        break;
                    case "social_twitter":
                        param = 1;
                        break;
                    case "social_facebook":
                        param = 0;
                        break;
                }
                switch (param) {
                    case 0:
                        mLoginManager.loginWithFacebook();
                        UmengHelper.event(this, "event_login_fb");
                        break;
                    case 1:
                        twitterLogin();
                        UmengHelper.event(this, "event_login_tw");
                        break;
                    case 2:
                        wxLogin();
                        UmengHelper.event(this, "event_login_wechat");
                        break;
                    case 3:
                        qqLogin();
                        UmengHelper.event(this, "event_login_qq");
                        break;
                }
                break;
            case 1:
                finish();
                break;
        }
    }

    private void twitterLogin() {
        mLoginManager.loginWithTwitter(mTwitterId, mTwitterSecret);
    }

    private void qqLogin() {
        mLoginManager.loginWithQq(mQQAppId);
    }

    private void wxLogin() {
        mLoginManager.requestWeChatAuth(mWxAppId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Obtains the manager through getInstance again, with this activity as both contexts, and
        // releases it.
        SocialLoginManager.getInstance(this, this, mHandler).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets the result only while a Facebook login is pending and
        // the callback manager exists.
        if (mLoginManager.facebookLoginPending) {
            if (mLoginManager.getCallbackManager() != null) {
                mLoginManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }

        // Twitter results arrive under request code 1 and are passed on whatever the result code.
        if (requestCode == 1) {
            mLoginManager.handleTwitterResult(resultCode, data);
        }

        // The QQ result is handled only for request code 11101 with resultCode -1, which equals
        // Activity.RESULT_OK.
        if (requestCode == 11101 && resultCode == -1) {
            mLoginManager.handleQqLoginResult(data);
        }
    }

}
