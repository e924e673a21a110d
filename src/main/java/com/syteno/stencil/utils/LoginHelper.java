/*
 * Ends the user's session and returns the app to the login screen. logoutServer signs out of
 * Facebook and calls the business unRegister before the Tuya user logout, whose callback alone
 * reports the outcome.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.R;
import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.app.Constant;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.ActionRouter;
import unnamed.SocialLoginManager;
import unnamed.ToastHelper;

/**
 * Logging out and going back to the login screen.
 */
public class LoginHelper {

    /** Ends the session on the cloud and on this phone, and the Facebook login if that was used. */
    public static void logoutServer(ILogoutCallback callback) {
        SocialLoginManager.logOutFacebook();
        new StencilActionBusiness().unRegister();
        TuyaUser.getUserInstance().logout(callback);
    }

    /** Closes every screen and opens the login route; with tip the user is told the session ended. */
    public static void reLogin(Context context, boolean tip) {
        if (tip) {
            ToastHelper.showLong(context, R.string.login_session_expired);
        }
        // Open screens are closed first so that none stays behind the login screen.
        Constant.finishActivity();
        Intent intent = new Intent(context, ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_LOGIN_REGISTER));
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK empties the task
        // so that Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
