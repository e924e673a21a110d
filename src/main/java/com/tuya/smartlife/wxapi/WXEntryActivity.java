/*
 * Receives the WeChat SDK callback for an authorization request and forwards a successful login
 * code to SocialLoginManager. initData reads the WeChat app key from the theme attribute
 * wechat_app_key, creates an IWXAPI and lets it parse the current intent, which dispatches to
 * onReq or onResp. onNewIntent swaps in the new intent and repeats that step, so a reused instance
 * handles the latest response. Failures show a toast and finish. A successful SendAuth response
 * whose state matches "airtake_login_auth" hands its code to handleWeChatCode.
 */
package com.tuya.smartlife.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuya.blelib.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.SocialLoginManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    private IWXAPI api;
    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }


    private void initData() {
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wcAppKey = typedArray.getString(0);
        // The TypedArray is recycled only after the key string has been read from it.
        typedArray.recycle();
        api = WXAPIFactory.createWXAPI(this, wcAppKey, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        initLoginResult(baseResp);
    }

    private void initLoginResult(BaseResp base) {
        String lr = "";
        // Picks the message text: user cancel shows login_failed, success shows login_success, and
        // any other code shows login_denied.
        switch (base.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                lr = getString(com.dalronor.app.R.string.login_failed);

                break;
            case BaseResp.ErrCode.ERR_OK:
                lr = getString(com.dalronor.app.R.string.login_success);

                break;
            default:
                lr = getString(com.dalronor.app.R.string.login_denied);

                break;

        }
        if (base.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(WXEntryActivity.this, lr, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // An exact class comparison, so only a SendAuth.Resp instance, not a subclass, reaches
            // the code hand-off.
            if (base.getClass().equals(SendAuth.Resp.class)) {
                SendAuth.Resp newResp = ((SendAuth.Resp) base);
                String code = newResp.code;
                if (newResp.state.equals("airtake_login_auth")) {
                    socialLoginService().handleWeChatCode(WXEntryActivity.this, code);
                }
            }
        }
    }

    /**
     * Fetched lazily on first use and cached in the field; this activity passes a null handler.
     */
    private SocialLoginManager socialLoginService() {
        if (socialLoginManager == null) {
            socialLoginManager = SocialLoginManager.getInstance(WXEntryActivity.this, getApplicationContext(), null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }
}
