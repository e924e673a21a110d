/*
 * Maps route keys to the login screens for the router: loadActivityRouter pairs each key with the
 * activity it opens, and getKey names this provider.
 */
package com.tuya.smart.login.base;

import com.syteno.stencil.StencilRouter;
import com.tuya.smart.login.base.activity.AccountConfirmActivity;
import com.tuya.smart.login.base.activity.BindPhoneActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;

import unnamed.ActionProvider;

/**
 * Registers the login part's screens: the welcome screen the splash opens, the country list, the
 * account confirm screen and binding a phone number.
 */
public class LoginProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter(StencilRouter.ACTIVITY_LOGIN_REGISTER, LoginRegisterActivity.class);
        addActivityRouter("country_list", CountryListActivity.class);
        addActivityRouter(StencilRouter.ACTIVITY_ACCOUNT_CONFIRM, AccountConfirmActivity.class);
        // Both bind keys open the same BindPhoneActivity, so the change route shows the identical
        // bind screen, and nothing here passes on which route was used.
        addActivityRouter("bind_cellphone", BindPhoneActivity.class);
        addActivityRouter("bind_cellphone_change", BindPhoneActivity.class);
    }

    @Override
    public String getKey() {
        return "LoginProvider";
    }
}
