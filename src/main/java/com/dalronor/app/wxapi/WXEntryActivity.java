/*
 * Handles the WeChat SDK callback for a login request. onCreate and onNewIntent both call
 * initData, which reads the app key from a theme attribute, builds an IWXAPI and hands it the
 * current intent; the SDK then calls onReq or onResp with this activity as the handler. onResp
 * maps the result code to a message. A failure shows that message and closes the screen. A
 * successful SendAuth response with the expected state passes its authorization code to a
 * SocialLoginManager that is created on first use.
 */
package com.dalronor.app.wxapi;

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
import com.syteno.stencil.base.activity.BaseActivity;
import com.dalronor.app.R;

import unnamed.SocialLoginManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static final String TAG = "WXEntryActivity";

    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Returning false marks this callback screen as one that does not need a logged-in user.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData() {
        // The key comes from the theme attribute, not from a constant. The TypedArray is recycled
        // right after reading because these arrays are pooled.
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wcAppKey = a.getString(0);
        a.recycle();

        api = WXAPIFactory.createWXAPI(this, wcAppKey, false);
        // Passing this activity as the handler routes the parsed intent to onReq or onResp below.
        api.handleIntent(this.getIntent(), this);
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

    // 处理微信授权回调结果
    private void initLoginResult(BaseResp resp) {
        String code;
        // Denial and any unlisted code both map to login_denied, user cancel maps to login_failed,
        // and only ERR_OK maps to login_success.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                code = getString(R.string.login_denied);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                code = getString(R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                code = getString(R.string.login_success);
                break;
            default:
                code = getString(R.string.login_denied);
                break;
        }

        // Only the failure branch shows a toast and finishes the activity. On success the activity
        // stays open for the login manager to act on.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, code, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The exact-class check means only a plain SendAuth.Resp is handled, not a subclass.
            // The code is forwarded only when the state equals the value sent with the request.
            if (resp.getClass().equals(SendAuth.Resp.class)) {
                String _code = ((SendAuth.Resp) resp).code;
                String state = ((SendAuth.Resp) resp).state;
                if (state.equals("airtake_login_auth")) {
                    socialLoginService().handleWeChatCode(this, _code);
                }
            }
        }
    }

    /**
     * Creates the manager once per activity instance and reuses it for later responses.
     */
    private SocialLoginManager socialLoginService() {
        if (null == socialLoginManager) {
            socialLoginManager = SocialLoginManager.getInstance(this, getApplicationContext(), null);
        }

        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored first, because initData reads getIntent(). Without this
        // step the SDK would be handed the intent that started the activity.
        setIntent(intent);
        initData();
    }
}
