/*
 * Walks the login screens the way a user does, building each next activity from the intent the
 * previous one queued. Results are checked through TuyaUser's login state, toasts, and the
 * validate codes UserApis records. Codes are never typed as constants: each test waits for the
 * code the cloud issued and reads it with lastCode. lastStarted clears the application's queue of
 * started activities so later checks don't see earlier starts.
 */
package com.tuya.smart.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.cloud.UserApis;
import com.syteno.sample.TuyaSplashActivity;
import com.syteno.stencil.R;
import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.extra.AccountConfirmExtra;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.AccountConfirmActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.LoginWithPhoneActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import unnamed.ActionRouter;

/**
 * Logging in from the app's start against the cloud stand-in: with a phone number and the
 * validate code the cloud sends (a wrong code is refused with the cloud's message; with no number no
 * code can be asked for), and with a registered account and its password (a wrong one is refused); a
 * finished login goes on to home.
 * Binding a phone number to the logged-in account with the code sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public CloudRule cloud = new CloudRule();

    /** The screen the app started last (Robolectric hands the newest first); the older ones are dropped. */
    private static String lastStarted() {
        // Returns null when nothing was started.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last == null ? null : last.getComponent().getClassName();
    }

    @Test
    public void phoneAndValidateCodeLoginGoesHome() {
        Activity splash = Robolectric.buildActivity(TuyaSplashActivity.class).setup().get();
        // Signed out, the splash routes to the login-or-register screen.
        Intent route = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), route.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(LoginRegisterActivity.class, route).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_login_with_code).performClick();
        LoginWithPhoneActivity phone = Robolectric.buildActivity(LoginWithPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        phone.findViewById(R.id.tv_country).performClick();
        // The country picker is started for a result, and its intent is used to build the picker.
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, pick.intent).setup().get();
        ListView list = countries.findViewById(R.id.lv_country);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches the adapter item's string form; clicking it sets the picker's result.
            if ("Germany".equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        // Hands the picker's result code and data back to the phone screen as Android would.
        shadowOf(phone).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The label shows the country name with its dialling code.
        assertEquals("Germany +49", ((TextView) phone.findViewById(R.id.tv_country)).getText().toString());

        ((EditText) phone.findViewById(R.id.et_phone)).setText("1701234567");
        phone.findViewById(R.id.btn_get_code).performClick();
        final UserApis users = cloud.area(UserApis.class);
        // The toast confirms the request went out before the code is read.
        cloud.waitFor(() -> phone.getString(R.string.login_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Codes are recorded under the dialling code without the plus, and the number.
        String code = users.lastCode("49", "1701234567");

        ((EditText) phone.findViewById(R.id.et_validate_code)).setText(code.equals("123456") ? "654321" : "123456");
        phone.findViewById(R.id.btn_login).performClick();
        // The cloud's message reaches the user as a toast, and nothing is logged in.
        cloud.waitFor(() -> "The validate code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TuyaUser.getUserInstance().isLogin());

        ((EditText) phone.findViewById(R.id.et_validate_code)).setText(code);
        phone.findViewById(R.id.btn_login).performClick();
        cloud.waitFor(() -> TuyaUser.getUserInstance().isLogin());
        assertEquals("1701234567", TuyaUser.getUserInstance().getUser().getMobile());
        assertEquals(WhiteHomeActivity.class.getName(), lastStarted());
        // Home is started and all three login screens finish.
        assertTrue(phone.isFinishing() && login.isFinishing() && welcome.isFinishing());

        // a later start goes straight past login
        Activity again = Robolectric.buildActivity(TuyaSplashActivity.class).setup().get();
        // Already logged in, the splash routes straight to home and finishes itself.
        assertEquals(WhiteHomeActivity.class.getName(), lastStarted());
        assertTrue(again.isFinishing());
    }

    @Test
    public void noPhoneNumberNoCodeRequested() {
        // Built without an intent; this screen needs none.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_with_code).performClick();
        LoginWithPhoneActivity phone = Robolectric.buildActivity(LoginWithPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText number = phone.findViewById(R.id.et_phone);
        // The get-code button is enabled only while the number field holds text, both before and
        // after it is cleared.
        assertFalse(phone.findViewById(R.id.btn_get_code).isEnabled());
        number.setText("1701234567");
        assertTrue(phone.findViewById(R.id.btn_get_code).isEnabled());
        number.setText("");
        assertFalse(phone.findViewById(R.id.btn_get_code).isEnabled());
    }

    @Test
    public void registeredAccountLogsInWithPassword() {
        // The welcome screen is resolved through ActionRouter and built so its finishing can be
        // checked at the end.
        Activity welcome = Robolectric.buildActivity(
                ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_LOGIN_REGISTER)).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the account-confirm screen for result, with dialling code 49 and request code 999,
        // to register the account first.
        AccountConfirmExtra.gotoAccountConfirmActivityForResult(login, "ann@example.com", "49", 0, 0, 999);
        AccountConfirmActivity confirm = Robolectric.buildActivity(AccountConfirmActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // The confirm screen asks for a code as it opens; the test waits until the cloud has
        // issued it.
        cloud.waitFor(() -> cloud.area(UserApis.class).lastCode("49", "ann@example.com") != null);
        ((EditText) confirm.findViewById(R.id.et_validate_code)).setText(cloud.area(UserApis.class).lastCode("49", "ann@example.com"));
        ((EditText) confirm.findViewById(R.id.et_password)).setText("secret1");
        // Confirming registers the account and logs it in.
        confirm.findViewById(R.id.btn_confirm).performClick();
        cloud.waitFor(() -> TuyaUser.getUserInstance().isLogin());
        // Logged out again so the password login starts from a signed-out state.
        TuyaSmartUserManager.getInstance().logout();

        ((EditText) login.findViewById(R.id.et_account)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is refused with the cloud's message, and nothing is logged in.
        cloud.waitFor(() -> "The account or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TuyaUser.getUserInstance().isLogin());

        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        cloud.waitFor(() -> TuyaUser.getUserInstance().isLogin());
        assertEquals("ann@example.com", TuyaUser.getUserInstance().getUser().getEmail());
        assertEquals(WhiteHomeActivity.class.getName(), lastStarted());
        // Both the login screen and the welcome screen finish after the login.
        assertTrue(login.isFinishing() && welcome.isFinishing());
    }

    @Test
    public void bindPhoneWithValidateCode() {
        // The callbacks are empty; the outcome is polled through isLogin instead.
        TuyaUser.getUserInstance().loginByWechat("86", "wx_code_test", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        cloud.waitFor(() -> TuyaUser.getUserInstance().isLogin());
        // The bind screen is resolved through ActionRouter by its route key.
        Activity bind = Robolectric.buildActivity(ActionRouter.getInstance().getActivityClass("bind_cellphone")).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code is filed under the default country code for this context, so it is read the
        // same way here.
        String phoneCode = CountryUtils.getCountryData(bind).getCountryCode();
        cloud.waitFor(() -> cloud.area(UserApis.class).lastCode(phoneCode, "13800000000") != null);
        ((EditText) bind.findViewById(R.id.et_validate_code)).setText(cloud.area(UserApis.class).lastCode(phoneCode, "13800000000"));
        bind.findViewById(R.id.btn_login).performClick();
        // The screen finishes once the bind succeeds, so that is the signal to check its result.
        cloud.waitFor(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(bind.getString(R.string.ty_bind_success), ShadowToast.getTextOfLatestToast());
        // The bound number becomes the logged-in user's mobile.
        assertEquals("13800000000", TuyaUser.getUserInstance().getUser().getMobile());
    }
}
