/*
 * Signs the user in through WeChat, QQ, Facebook or Twitter, then signs in to the Tuya user
 * service with the code or token obtained. Results go to one SafeHandler: 101 when the social step
 * fails early, 102 with an error text on failure or cancel, 103 on success. One shared instance
 * holds the activity, context and handler given to the first getInstance call, and loginState
 * tracks the current step. Each provider's result must be forwarded to the matching handler
 * method, or for Facebook to the CallbackManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.activity.T4JTwitterLoginActivity;
import com.syteno.sociallogin.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class SocialLoginManager {


    /**
     * Shared instance. Later getInstance calls ignore their arguments until release clears it.
     */
    private static SocialLoginManager instance;

    public static SocialLoginManager getInstance(Activity activity, Context context, SafeHandler handler) {
        // Not synchronized, so the first call must come from one thread, normally the main thread.
        if (instance == null) {
            instance = new SocialLoginManager(activity, context, handler);
        }

        return instance;
    }

    private IWXAPI wxApi;
    private Tencent tencent;
    private IUiListener qqListener;
    private final String qqScope = "get_simple_userinfo";

    // 0 idle, 1 social login running, 2 success, 3 failure, 4 cancelled, 5 server login running
    private int loginState = 0;

    private Activity activity;

    private Context context;

    private SafeHandler handler;

    private SocialLoginManager(Activity activity, Context context, SafeHandler handler) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Logs out of Facebook only when the saved platform key shows a Facebook sign-in. The SDK is
     * initialized first if needed.
     */
    public static void logOutFacebook(){
        String platform = PreferencesGlobalUtil.getString("platform_key");
        if("social_facebook".equals(platform)){
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(StencilApp.context);
            }
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Drops the activity and context, destroys the handler and clears the shared instance, so the
     * next getInstance builds a new one with fresh arguments.
     */
    public void release() {
        if (instance != null) {
            instance.activity = null;
            instance.context = null;
            if (instance.handler != null) {
                instance.handler.destroy();
            }
        }
        instance = null;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * The API is created and registered only once; if WeChat is missing, wxApi stays set, so the
     * next call skips both checks and goes straight to sendReq. A failed registration clears it.
     */
    public void requestWeChatAuth(String weChatAppid) {
        // The social step starts. Failure paths below set state 3, except the missing-app path,
        // which leaves it at 1.
        loginState = 1;
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, weChatAppid, true);
            if(!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_not_install), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(101);
                return;
            }
            boolean reg = wxApi.registerApp(weChatAppid);
            if(!reg) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_failure), Toast.LENGTH_LONG).show();
                // Registration failure is reported as a failed social step, and the API is
                // dropped so the next call registers again.
                wxApi = null;
                loginState = 3;
                handler.sendEmptyMessage(101);
                return;
            }
        }

        // The request asks for the user-info scope. The transaction is made unique with the
        // current time in milliseconds.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        req.transaction = "login2wx_" + System.currentTimeMillis();
        // Only a failed send is handled here; on success the code arrives later through
        // handleWeChatCode.
        if (!wxApi.sendReq(req)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Receives the activity that got the WeChat response and finishes it first. Toasts and the
     * progress dialog then use the stored activity. A null code means no authorization and is
     * reported as a failure.
     */
    public void handleWeChatCode(Activity activity, String code) {
        activity.finish();
        if (code == null) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        } else {
            loginState = 5;
            ProgressDialogHelper.showProgress(this.activity, this.activity.getResources().getString(R.string.user_logining));
            // The country code is read from the application context, not the stored one.
            TuyaUser.getUserInstance().loginByWechat(CountryUtils.getCountryNumberCode(StencilApp.context), code, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    loginState = 2;
                    onLoginSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    loginState = 3;
                    onLoginFailure(error, code);
                }
            });
        }
    }


    /**
     * Does nothing until loginWithQq has created the listener, which also means the Tencent
     * instance exists.
     */
    public void handleQqLoginResult(Intent data) {
        if (qqListener != null) {
            tencent.handleLoginData(data, qqListener);
        }
    }

    public void loginWithQq(String qqID) {
        loginState = 1;
        // A new Tencent instance on every call. Any valid session is logged out first, so the user
        // always signs in again.
        tencent  = Tencent.createInstance(qqID, context);
        if (tencent.isSessionValid()) {
            tencent.logout(context);
        }

        // The listener is created once and reused across attempts.
        if (qqListener == null) {
            qqListener = new QqLoginListener();
        }
        tencent.login(activity, qqScope, qqListener);
    }

    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // Results that arrive after release, when activity is null, are dropped without any
            // handler message.
            if (activity != null) {

                // The result text is parsed as JSON. Both openid and access_token are needed for
                // the server login.
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(o.toString());

                String openId = (String) object.get("openid");
                String accessToken = (String) object.get("access_token");
                if (openId == null || accessToken == null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_information_is_wrong_of_QQ), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(101);
                    loginState = 3;
                } else {
                    loginState = 5;
                    ProgressDialogHelper.showProgress(activity, activity.getResources().getString(R.string.user_logining));
                    TuyaUser.getUserInstance().loginByQQ(CountryUtils.getCountryNumberCode(StencilApp.context), openId, accessToken, new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            onLoginSuccess();
                        }

                        @Override
                        public void onError(String code, String error) {
                            loginState = 3;
                            onLoginFailure(error, code);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            // A null error still produces a failure message, with an empty text.
            if(uiError != null){
                onLoginFailure(uiError.errorMessage, String.valueOf(uiError.errorCode));
            } else{
                onLoginFailure(null,  null);
            }
        }

        @Override
        public void onCancel() {
            onLoginCancel();
        }
    }

    /**
     * Common end of every successful server login: it dismisses the progress dialog, sets state 2
     * and sends 103.
     */
    private void onLoginSuccess() {
        ProgressDialogHelper.dismiss();
        loginState = 2;
        handler.sendEmptyMessage(103);
    }

    /**
     * Builds message 102, whose obj is the error text. In debug builds the code is put in front of
     * it.
     */
    private void onLoginFailure(String errorMsg, String errorCode){
        ProgressDialogHelper.dismiss();
        Message message = new Message();
        String err = errorMsg;
        // Example: with DEBUG on, code "1004" and message "bad token" give "1004 bad token". The
        // code is left out when it is empty or the text "null".
        if(GlobalConfig.DEBUG && !TextUtils.isEmpty(errorCode) && !"null".equals(errorCode)) {
            err = errorCode + " " + errorMsg;
        }
        message.what = 102;
        // A null or empty text, or the text "null", becomes an empty string, so receivers never
        // get a null obj.
        if(TextUtils.isEmpty(err) || "null".equals(err)) {
            message.obj = "";
        } else {
            message.obj = err;
        }

        Log.d("huohuoLog", "loginFail: " + message.obj + " errorMsg " + errorMsg + " errorCode " + errorCode);
        handler.sendMessage(message);
    }

    /**
     * Cancel sends the same failure message with an empty text, so a receiver can tell cancel
     * apart only through getLoginState returning 4.
     */
    private void onLoginCancel() {
        loginState = 4;
        onLoginFailure(null, null);
    }


    /**
     * Created on the first Facebook login and then kept. The hosting activity must pass its
     * activity results to it.
     */
    private CallbackManager callbackManager;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Set when a Facebook login starts; nothing in this class clears it.
     */
    public boolean facebookLoginPending;

    public void loginWithFacebook() {
        loginState = 1;
        facebookLoginPending = true;
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        // The login starts before the callback is registered. Each call registers a new callback
        // on the same manager.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_photos", "public_profile"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleFacebookLogin((LoginResult) o);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException e) {
                if(e != null){
                    onLoginFailure(e.getMessage(), "");
                }
            }

            public void handleFacebookLogin(final LoginResult loginResult){
                if (activity != null) {

                    loginState = 5;
                    // After the Facebook login, a Graph "me" request for the granted token must
                    // succeed before the server login is tried.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {

                                    // A Graph error is printed and reported as a failure.
                                    if (response.getError() != null) {
                                        System.out.println("ERROR");
                                        loginState = 3;
                                        onLoginFailure(response.getError().getErrorMessage(), String.valueOf(response.getError().getErrorCode()));
                                    } else {
                                        // The server login uses the SDK's current access token,
                                        // not the one in loginResult.
                                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                        TuyaUser.getUserInstance().loginByFacebook(CountryUtils.getCountryNumberCode(StencilApp.context), accessToken.getToken(), new ILoginCallback() {
                                            @Override
                                            public void onSuccess(User user) {
                                                onLoginSuccess();
                                            }

                                            @Override
                                            public void onError(String code, String error) {
                                                onLoginFailure(error, code);
                                            }
                                        });
                                    }
                                }
                            });
                    // Runs asynchronously, and the outcome arrives in onCompleted.
                    request.executeAsync();
                }
            }
        });
    }

    /**
     * Opens the Twitter login screen with request code 1 and passes the consumer key and secret.
     * Its result must be passed to handleTwitterResult.
     */
    public void loginWithTwitter(String customKey, String customSecret) {
        loginState = 1;
        Intent intent = new Intent(activity, T4JTwitterLoginActivity.class);
        intent.putExtra("twitter_consumer_key", customKey);
        intent.putExtra("twitter_consumer_secret", customSecret);
        activity.startActivityForResult(intent, 1);
    }

    public void handleTwitterResult(int resultCode, Intent data) {
        if (activity != null) {
            // Result code 1 means the screen returned tokens. Any other code is reported as a
            // failure with the generic failed text.
            if (resultCode == 1) {
                loginState = 5;
                String tocken = data.getStringExtra("tocken");
                String tokensecret = data.getStringExtra("tokensecret");

                ProgressDialogHelper.showProgress(activity, activity.getResources().getString(R.string.user_logining));
                TuyaUser.getUserInstance().loginByTwitter(CountryUtils.getCountryNumberCode(StencilApp.context), tocken, tokensecret, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        onLoginSuccess();
                    }

                    @Override
                    public void onError(String code, String error) {
                        onLoginFailure(error, code);
                    }
                });
            } else {
                onLoginFailure(activity.getResources().getString(R.string.login_failed), null);
            }
        }
    }
}
