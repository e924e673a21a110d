/*
 * Thin model for the phone-code login screen: both calls go straight to the TuyaSmartUserManager
 * singleton, and its callbacks reach the caller unchanged, so a successful login is already saved
 * when the callback runs.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;

/**
 * Model of the login with a phone number and a validate code sent to it.
 */
public class LoginWithPhoneModel extends BaseModel {

    public LoginWithPhoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        TuyaSmartUserManager.getInstance().getValidateCode(countryCode, phone, callback);
    }

    public void login(String countryCode, String phone, String code, ILoginCallback callback) {
        TuyaSmartUserManager.getInstance().loginWithPhone(countryCode, phone, code, callback);
    }

    /**
     * The model holds no state of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
