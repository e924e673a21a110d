/*
 * Runs the push flow with the cloud region property set to AZ for the whole class; the test
 * expects the phone to be registered as type gcm. The property is set once before all tests and
 * cleared after them, so other test classes see the default region. The test logs in through
 * PushSteps and runs the registration service that login started. It then polls the cloud until
 * the user has a phone. Next it has the cloud push one message, runs the listener service the
 * delivery started, drains the main looper and checks the popup. Once logged out, a push must
 * reach no phone.
 */
package com.tuya.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.PushApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.gcmpushsdk.MyGcmListenerService;
import com.tuya.gcmpushsdk.RegisterationIntentService;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push through GCM (the cloud's region is AZ): logging in registers the phone's GCM token with
 * the cloud, a message the cloud sends shows over the open screen, and logging out deletes the
 * token.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    @Rule
    public CloudRule cloud = new CloudRule();

    @BeforeClass
    public static void foreignRegion() {
        // This is a JVM-wide system property, so it stays set for every test in this run until
        // defaultRegion clears it.
        System.setProperty(TuyaSmartNetWork.CLOUD_REGION_PROPERTY, "AZ");
    }

    @AfterClass
    public static void defaultRegion() {
        System.clearProperty(TuyaSmartNetWork.CLOUD_REGION_PROPERTY);
    }

    @Test
    public void loginRegistersTheTokenMessagesArriveAndLogoutDeletesIt() {
        Application app = RuntimeEnvironment.getApplication();
        PushSteps.loginWithPhone(cloud, "13900002222");
        // Robolectric only records service starts, so the registration service must be run here
        // for the token to reach the cloud.
        PushSteps.runService(RegisterationIntentService.class);
        String uid = TuyaUser.getUserInstance().getUser().getUid();
        PushApis push = cloud.area(PushApis.class);
        // Registration reaches the cloud asynchronously; polling keeps get(0) below from reading
        // an empty list.
        cloud.waitFor(() -> !push.phones(uid).isEmpty());
        JSONObject phone = push.phones(uid).get(0);
        assertEquals("gcm", phone.getString("type"));

        // push returns how many phones the message reached, which is one here: the phone
        // registered above. The link's ct value becomes the popup title, as the assertion further
        // down shows.
        assertEquals(1, push.push(uid, "title", "text", "tuya://message?a=3&ct=Smoke&cc=Kitchen&p={}&link=syteNo%3A%2F%2FdevList"));
        PushSteps.runService(MyGcmListenerService.class);
        // Idling the main looper runs the work posted to it, which includes showing the popup,
        // before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Smoke", ((TextView) popup.getContentView().findViewById(R.id.tv_push_title)).getText().toString());

        // Both callbacks are empty; the outcome of logout is judged only by what the cloud reports
        // afterwards.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // A count of zero shows that logging out removed the phone's registration from the cloud.
        assertEquals(0, push.push(uid, "title", "text", "tuya://message?a=4&ct=Smoke&p={}"));
    }
}
