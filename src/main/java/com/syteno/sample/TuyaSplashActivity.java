/*
 * Picks the first screen after launch from the SDK's login state and the activity classes the
 * router has registered.
 */
package com.syteno.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.StencilRouter;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.ActionRouter;
import unnamed.HomeRouter;
import unnamed.RouteBusiness;

/**
 * The launcher: goes on to home when a user is logged in (the gesture password asked for over it
 * when one is set), else to the login route. While the screen it goes to is not part of the app,
 * the splash stays.
 */
public class TuyaSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (TuyaUser.getUserInstance().isLogin()) {
            // Home's class is only checked here; HomeRouter does the starting.
            if (ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_HOME) != null) {
                new HomeRouter().gotoHome(this);
                new RouteBusiness().checkGesturePassword(this, 0);
                finish();
            }
        } else {
            // The login class is started directly with a plain intent and no extras.
            Class<? extends Activity> login = ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_LOGIN_REGISTER);
            if (login != null) {
                startActivity(new Intent(this, login));
                // Finishing takes the splash off the back stack, so Back from login or home does
                // not return to it.
                finish();
            }
        }
    }
}
