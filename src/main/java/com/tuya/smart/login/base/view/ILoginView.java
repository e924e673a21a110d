/*
 * Lets the password-login presenter show the country, pick the social buttons by country code and
 * report login outcomes as numbered results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

/**
 * The screen that logs in with a phone number or e-mail address and a password, and offers the
 * social logins of the user's country.
 */
public interface ILoginView extends IView {
    void setCountry(String countryName, String countryCode);

    void initCountryForSocialLogin(String countryCode);

    void modelResult(int what, Result result);
}
