/*
 * Drives login by phone number and SMS code. It picks an initial country, requests a code, counts
 * down before another code can be requested, and then logs in with the entered code. Model
 * callbacks do not touch the view; they post codes to mHandler (12 code sent, 13 code failed, 15
 * login ok, 16 login failed), and handleMessage updates the view. BindPhonePresenter overrides
 * code sending and login but keeps this country handling, countdown and message flow. The hosting
 * activity must forward onActivityResult for the picker's request code 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UmengHelper;

public class LoginWithPhonePresenter extends BasePresenter {

    protected Activity activity;
    private LoginWithPhoneModel loginModel;
    protected ILoginWithPhoneView loginView;
    private String countryName;
    /**
     * Dialing code used for both the code request and login. It is set by initCountry or the
     * country picker, and saved to preferences on a successful login.
     */
    protected String phoneCode;
    /**
     * True from a code request until the request fails or the countdown finishes; callers read it
     * through isCodeSending().
     */
    protected boolean isCodeSending = false;
    private CountDownTimer codeTimer;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        // The cast means the context must be an Activity.
        activity = (Activity) context;
        loginModel = new LoginWithPhoneModel(context, mHandler);
        loginView = view;

        initCountry();
    }

    /**
     * Country comes from the first source that gives a code: the SIM, then the location's
     * country code, then the phone's locale. Only the middle branch takes the name and phone code
     * straight from the location.
     */
    private void initCountry() {
        LocationBean location = TuyaLocationManager.getInstance(activity).getLocation();

        String countryCode = CountryUtils.getCountryKeyFromSim(StencilApp.context);
        if (!TextUtils.isEmpty(countryCode)) {
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCode = CountryUtils.getPhoneCode(countryCode);
        } else if (!TextUtils.isEmpty(location.getCountryCode())) {
            phoneCode = location.getPhoneCode();
            countryName = location.getCountryName();
        } else {
            countryCode = CountryUtils.getCountryKeyFromLocale(StencilApp.context);
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCode = CountryUtils.getPhoneCode(countryCode);
        }

        loginView.setCountry(countryName, phoneCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    loginView.setCountry(countryName, phoneCode);
                }
                break;
        }
    }

    public void sendValidateCode() {
        // Set before the request goes out. It is cleared either by notifyValidateFailed or by the
        // timer's onFinish.
        isCodeSending = true;
        loginModel.getValidateCode(phoneCode, loginView.getPhone(), new IValidateCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);
            }

            @Override
            public void onError(String s, String s1) {
                notifyValidateFailed(s, s1);
            }
        });
    }


    protected void notifyValidateFailed(String errorCode, String errorMsg) {
        // Protected so subclasses can report their own failed requests through the same path: code
        // 13 reaches the view, and the sending flag is cleared.
        Message msg = MessageUtil.getCallFailMessage(13, errorCode, errorMsg);
        mHandler.sendMessage(msg);
        isCodeSending = false;
    }


    /**
     * Login with phone number and SMS validation code
     */
    public void login() {
        UmengHelper.event(activity, "event_login_reg_sms_login");
        String phoneNumber = loginView.getPhone();
        String code = loginView.getValidateCode();
        loginModel.login(phoneCode, phoneNumber, code, new ILoginCallback() {
            @Override
            public void onSuccess(final User user) {
                mHandler.sendEmptyMessage(15);
            }

            @Override
            public void onError(String s, String s1) {
                Message msg = MessageUtil.getCallFailMessage(16, s, s1);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 打开国家选择页面
     */
    public void openCountryList() {
        UmengHelper.event(activity, "login_country");
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    private void startCountdown() {
        // 60,000 ms in total with a tick every 1,000 ms; the view's button stays disabled until
        // onFinish.
        codeTimer = new CodeCountDownTimer(60000, 1000);
        codeTimer.start();
        loginView.disableGetValidateCode();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The countdown starts only after the success callback confirms that the code was
            // sent.
            case 12:
                startCountdown();
                loginView.modelResult(msg.what, null);
                break;
            case 13:
                loginView.modelResult(msg.what, (Result) msg.obj);
                break;

            case 15:
                loginView.modelResult(msg.what, null);
                LoginFlowUtils.finishLogin(activity);
                // The country is saved only on a successful login, so a country picked but never
                // used for a login is not stored.
                saveCountryPreferences();
                break;
            case 16:
                loginView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter, and its result
        // is returned.
        return super.handleMessage(msg);
    }

    private void saveCountryPreferences() {
        PreferencesGlobalUtil.set("countryName", countryName);
        PreferencesGlobalUtil.set("phoneCode", phoneCode);

    }

    @Override
    public void onDestroy() {
        loginModel.onDestroy();
        codeTimer = null;
    }

    public boolean isCodeSending() {
        return isCodeSending;
    }

    /**
     * An inner, non-static class, so its callbacks reach the enclosing presenter's loginView and
     * isCodeSending.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45,500 ms left shows as 45.
            loginView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            loginView.enableGetValidateCode();
            // Allows a new code request, then lets the view recheck its code field.
            isCodeSending = false;
            loginView.checkValidateCode();
        }
    }
}
