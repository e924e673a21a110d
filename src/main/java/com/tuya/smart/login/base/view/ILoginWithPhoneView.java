/*
 * Lets the code-login presenter read the number and code, drive the get-code button's countdown
 * and enabled state, and report outcomes as numbered results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

/**
 * A screen that logs in (or binds) with a phone number and a validate code sent to it.
 */
public interface ILoginWithPhoneView extends IView {
    void setCountry(String countryName, String phoneCode);

    String getPhone();

    String getValidateCode();

    void modelResult(int what, Result result);

    void setCountdown(int seconds);

    void disableGetValidateCode();

    void enableGetValidateCode();

    void checkValidateCode();
}
