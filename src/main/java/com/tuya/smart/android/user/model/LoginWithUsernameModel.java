/*
 * Thin model for the password login screen: phone and e-mail logins go straight to the
 * TuyaSmartUserManager singleton, which saves a successful user before handing it to the unchanged
 * callback.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;

/**
 * Model of the login with a phone number or an e-mail address and a password.
 */
public class LoginWithUsernameModel extends BaseModel {

    public LoginWithUsernameModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loginWithPhone(String countryCode, String phone, String passwd, ILoginCallback callback) {
        TuyaSmartUserManager.getInstance().loginWithPhonePassword(countryCode, phone, passwd, callback);
    }

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        TuyaSmartUserManager.getInstance().loginWithEmail(countryCode, email, passwd, callback);
    }

    /**
     * The model holds no state of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
