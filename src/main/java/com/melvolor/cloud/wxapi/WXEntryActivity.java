/*
 * Receives WeChat SDK callbacks. On creation and on each new intent, it builds the WeChat API from
 * a theme-supplied app key and passes the intent to it, with itself as the handler. An error
 * response shows a toast and closes the activity; a successful auth response with the expected
 * state sends its code to a lazily created SocialLoginManager.
 */
package com.melvolor.cloud.wxapi;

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

    /**
     * Reports that this page needs no login.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData() {

        // The app key comes from the theme's wechat_app_key attribute, so it follows the active
        // theme, and the array is recycled right after the read.
        TypedArray sSkinStyle = this.obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String sAppKey = sSkinStyle.getString(0);
        sSkinStyle.recycle();

        api = WXAPIFactory.createWXAPI(this, sAppKey, false);
        // The SDK calls back into onReq or onResp on this activity.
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
    public void onResp(BaseResp resp) {
        initLoginResult(resp);
    }

    private void initLoginResult(BaseResp resp) {
        String str = null;
        // A cancel maps to login_failed, success maps to login_success, and every other code maps
        // to login_denied.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                str = getString(com.dalronor.app.R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                str = getString(com.dalronor.app.R.string.login_success);
                break;
            default:
                str = getString(com.dalronor.app.R.string.login_denied);
                break;
        }

        // On success the activity stays open, and a success that is not an auth response or
        // carries another state does nothing more.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
            finish();
        } else if (resp.getClass().equals(SendAuth.Resp.class)) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.state.equals("airtake_login_auth")) {
                this.socialLoginService().handleWeChatCode(this, authResp.code);
            }
        }
    }

    private SocialLoginManager socialLoginService() {
        if (this.socialLoginManager == null) {
            this.socialLoginManager = SocialLoginManager.getInstance(this, this.getApplicationContext(), null);
        }

        return this.socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is needed so that getIntent in initData returns this intent and not the one that
        // first started the activity.
        setIntent(intent);
        initData();
    }
}
