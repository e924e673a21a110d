/*
 * Builds the intent for the account-confirm screen and starts it for a result. The activity class
 * comes from ActionRouter by route name. The four values travel as extras under the public keys,
 * which the screen must read back under the same names. The caller's onActivityResult later
 * receives requestCode together with the screen's answer.
 */
package com.syteno.stencil.extra;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.ActionRouter;

/**
 * Opens the account-confirm screen (route account_confirm), where a validate code sent to the
 * account and a password register the account or set its new password.
 */
public class AccountConfirmExtra {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_COUNTRY_CODE = "country_code";
    /** 0 register, 1 forgotten password, 2 change password. */
    public static final String EXTRA_MODE = "mode";
    /** 1 phone number, 0 e-mail address. */
    public static final String EXTRA_ACCOUNT_TYPE = "account_type";

    public static void gotoAccountConfirmActivityForResult(Activity activity, String account, String countryCode,
                                                           int mode, int accountType, int requestCode) {
        Intent intent = new Intent(activity, ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_ACCOUNT_CONFIRM));
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        ActivityUtils.startActivityForResult(activity, intent, requestCode, ActivityUtils.ANIMATE_FORWARD, false);
    }
}
