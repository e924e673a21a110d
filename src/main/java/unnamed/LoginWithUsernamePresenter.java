/*
 * Drives password login with either a phone number or an email address. It loads country data from
 * CountryUtils, lets the user change the country through the picker (request 1), and calls the
 * matching login method on the model. Model callbacks post 15 or 16 to mHandler. handleMessage
 * then either saves the country, informs the view and ends the login flow, or passes the error
 * Result to the view. The hosting activity must forward onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.LoginWithUsernameModel;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UmengHelper;

public class LoginWithUsernamePresenter extends BasePresenter {

    protected Activity activity;
    private LoginWithUsernameModel loginModel;
    protected ILoginView loginView;
    private String countryName;
    /**
     * After a country is picked, this holds the picker's PHONE_CODE extra, and it is passed as the
     * country code to both login calls.
     */
    private String countryCode;


    public LoginWithUsernamePresenter(Context context, ILoginView view) {
        activity = (Activity) context;
        loginView = view;
        loginModel = new LoginWithUsernameModel(context, mHandler);
        loadCountryInfo();
    }

    private void loadCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        // The view gets the code twice: once to set up social login, and once together with the
        // name for display.
        loginView.initCountryForSocialLogin(countryCode);
        loginView.setCountry(countryName, countryCode);
    }

    public void openCountryList() {
        UmengHelper.event(activity,"login_country");
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    loginView.setCountry(countryName, countryCode);
                }
                break;
        }
    }

    public void loginWithAccount(String userName, String password, int loginType) {
        ILoginCallback loginCallback = new ILoginCallback() {
            @Override
            public void onSuccess(final User user) {
                mHandler.sendEmptyMessage(15);
            }

            @Override
            public void onError(String s, String s1) {
                Message msg = MessageUtil.getCallFailMessage(16, s, s1);
                mHandler.sendMessage(msg);
            }
        };
        // A loginType of 0 means phone and 1 means email; any other value starts no login, so no
        // message is ever posted.
        if (loginType == 0) {
            loginModel.loginWithPhone(countryCode, userName, password, loginCallback);
        } else if (loginType == 1) {
            loginModel.loginWithEmail(countryCode, userName, password, loginCallback);
        }
    }

    private void saveCountryPreferences() {
        PreferencesGlobalUtil.set("countryName", countryName);
        // Saved under the phoneCode key, the same key the phone-login presenter writes, so both
        // screens store the country in the same preference entries.
        PreferencesGlobalUtil.set("phoneCode", countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15:
                // The country is saved before the view is told and the login flow is finished.
                saveCountryPreferences();
                loginView.modelResult(msg.what, null);
                LoginFlowUtils.finishLogin(activity);
                break;
            case 16:
                loginView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginModel.onDestroy();
    }

}
