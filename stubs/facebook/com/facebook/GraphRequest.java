package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (com.facebook): the served facebook-login 4.42.0 cannot sign in
 * here, since its login dialog and its Graph requests need facebook.com.
 * The "me" request answers, on the main thread, with the profile of the token's user.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                FacebookRequestError error = null;
                if (accessToken == null) {
                    error = new FacebookRequestError(2500, "An active access token must be used");
                } else {
                    try {
                        me = new JSONObject();
                        // No Graph call is made: the id is the token less its prefix (fb_token_x
                        // gives x) and the name is fixed.
                        me.put("id", accessToken.getToken().replace("fb_token_", ""));
                        me.put("name", "Facebook User");
                    } catch (JSONException e) {
                        error = new FacebookRequestError(-1, e.getMessage());
                    }
                }
                callback.onCompleted(me, new GraphResponse(error));
            }
        });
    }
}
