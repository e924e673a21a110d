/*
 * Static helpers shared by the push tests; they drive the app's real screens under Robolectric.
 * loginWithPhone walks the splash, welcome, login and phone-login activities in order, building
 * each one from the intent its predecessor started. It then fetches the verification code the
 * cloud recorded and waits for the SDK to report a login. The home it returns is built from the
 * application's next started activity. runService turns a recorded service start into a created
 * and started service, because Robolectric never runs started services by itself.
 */
package com.tuya.smart.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.syteno.cloud.UserApis;
import com.syteno.sample.TuyaSplashActivity;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.LoginWithPhoneActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Steps the push tests share: logging in with a phone code from the launcher, and running a
 * service the app started, as Android would (Robolectric only records the start).
 */
final class PushSteps {

    /** Starts the app, logs in with the code the cloud sends to the phone; returns the home it opens, resumed. */
    static ActivityController<WhiteHomeActivity> loginWithPhone(CloudRule cloud, String number) {
        Activity splash = Robolectric.buildActivity(TuyaSplashActivity.class).setup().get();
        // Each screen is built from the getNextStartedActivity intent of the one before it, so the
        // clicks and builds must follow the app's navigation order.
        Activity welcome = Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_login_with_code).performClick();
        Activity phone = Robolectric.buildActivity(LoginWithPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText(number);
        phone.findViewById(R.id.btn_get_code).performClick();
        // The cloud keeps codes by country code and number, so the code is looked up with the
        // country the phone screen reports.
        String countryCode = CountryUtils.getCountryData(phone).getCountryCode();
        // Sending the code is asynchronous. Waiting until lastCode is non-null keeps the field
        // filled below from getting null.
        cloud.waitFor(() -> cloud.area(UserApis.class).lastCode(countryCode, number) != null);
        ((EditText) phone.findViewById(R.id.et_validate_code)).setText(cloud.area(UserApis.class).lastCode(countryCode, number));
        phone.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the home intent is read only after the SDK reports
        // the user as logged in.
        cloud.waitFor(() -> TuyaUser.getUserInstance().isLogin());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start, postCreate, resume and visible, so callers get a resumed home;
        // UmengPushTest pauses and stops it so that no screen is in front.
        return Robolectric.buildActivity(WhiteHomeActivity.class, home).setup();
    }

    /** Runs the last start of the service; the starts of other services before it are dropped. */
    static <T extends Service> T runService(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // getNextStartedService removes each start as it reads it. Starts of other services queued
        // ahead of the match are therefore consumed and lost, while later starts stay queued. The
        // loop ends when the queue is empty.
        while ((intent = app.getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                // startCommand(0, 1) delivers the recorded intent with no flags and start id 1, as
                // a first start would.
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        // This fails when no recorded start matches, which also happens when an earlier call has
        // already consumed that start.
        throw new AssertionError(type.getName() + " was not started");
    }
}
