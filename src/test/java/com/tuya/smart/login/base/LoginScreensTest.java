/*
 * Drives the login screens under Robolectric. Each entry activity is resolved through ActionRouter
 * by its route name, and each later screen is built from the intent that a click recorded on the
 * previous activity's shadow, because Robolectric never really launches it. The first test chains
 * welcome, account input and account confirm this way. The second picks a row of the country list
 * and reads back the result the list sets. The tests share no state, and each builds its
 * activities from scratch.
 */
package com.tuya.smart.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.extra.AccountConfirmExtra;
import com.tuya.smart.login.base.activity.AccountConfirmActivity;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActionRouter;

/**
 * The welcome screen leads to login or to account input, account input to account confirm, and the
 * country list returns the picked country and phone code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void welcomeLeadsToLoginOrAccountInputThenConfirm() {
        // The welcome screen is looked up by its route constant, not by class, so the cast below
        // also checks that this route maps to LoginRegisterActivity.
        Class<? extends Activity> welcome = ActionRouter.getInstance().getActivityClass(StencilRouter.ACTIVITY_LOGIN_REGISTER);
        LoginRegisterActivity activity = (LoginRegisterActivity) Robolectric.buildActivity(welcome).setup().get();

        // Robolectric queues a started intent on the shadow instead of launching it, and
        // getNextStartedActivity takes it off the queue, so each click here must be read exactly
        // once before the next click.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_register).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountInputActivity.class.getName(), input.getComponent().getClassName());

        // The input screen is built from the very intent the register button produced, so any
        // extras it carried reach onCreate.
        AccountInputActivity inputActivity = Robolectric.buildActivity(AccountInputActivity.class, input).setup().get();
        ((EditText) inputActivity.findViewById(R.id.et_account)).setText("new@example.com");
        // The next button must start the confirm screen for a result, because
        // getNextStartedActivityForResult only sees intents started that way.
        inputActivity.findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(inputActivity).getNextStartedActivityForResult();
        assertEquals(AccountConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals("new@example.com", confirm.intent.getStringExtra(AccountConfirmExtra.EXTRA_ACCOUNT));
        // A default of -1 lets this assertion tell an extra that holds 0 apart from a missing
        // extra.
        assertEquals(0, confirm.intent.getIntExtra(AccountConfirmExtra.EXTRA_ACCOUNT_TYPE, -1));
        assertEquals(999, confirm.requestCode);

        // Feeding RESULT_OK back as the confirm screen's answer should make the input screen
        // finish itself, and isFinishing checks that below.
        shadowOf(inputActivity).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertTrue(inputActivity.isFinishing());
    }

    @Test
    public void countryListReturnsNameAndPhoneCode() {
        // The country list is reached by the plain route string, not by a StencilRouter constant.
        Class<? extends Activity> list = ActionRouter.getInstance().getActivityClass("country_list");
        CountryListActivity activity = (CountryListActivity) Robolectric.buildActivity(list).setup().get();
        ListView listView = activity.findViewById(R.id.lv_country);
        // The index stays -1 when no row's text is exactly Germany; if the name occurs more than
        // once, the last match wins.
        int germany = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if ("Germany".equals(listView.getAdapter().getItem(i).toString())) {
                germany = i;
            }
        }
        // The view is null and the id is given the position's value, which is all the item-click
        // listener is expected to need to pick the country.
        listView.performItemClick(null, germany, germany);

        // The result is read from the shadow, because the activity sets it for a caller and
        // nothing here started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Germany", result.getStringExtra("COUNTRY_NAME"));
        assertEquals("49", result.getStringExtra("PHONE_CODE"));
    }
}
