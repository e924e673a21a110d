/*
 * Lets AccountInputPresenter read the typed account and mode and show the chosen country, without
 * depending on the activity.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The screen where a new or forgotten account (phone number or e-mail address) is typed in.
 */
public interface IAccountInputView extends IView {
    void setCountryInfo(String countryName, String countryCode);

    String getAccount();

    /** 0 registers the account, 1 resets its password. */
    int getMode();
}
