package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves. login opens QQ's
 * sign-in screen (AuthActivity) for result 11101; handleLoginData reads its answer, the user's
 * openid and an access token, into the listener and keeps it as the session.
 */
public class Tencent {
    static final String EXTRA_OPENID = "openid";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_APP_ID = "app_id";

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Only checks that a token is held; the QQ SDK also checks that the token has not expired.
     */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(EXTRA_APP_ID, appId);
        activity.startActivityForResult(intent, 11101);
        return 0;
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return false;
        }
        openId = data.getStringExtra(EXTRA_OPENID);
        accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        try {
            // Holds only ret, openid and access_token, while the QQ SDK's login answer also
            // carries expires_in.
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }
}
