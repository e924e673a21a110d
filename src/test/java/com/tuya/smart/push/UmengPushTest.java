/*
 * Covers push over Umeng; every test logs in through PushSteps and then reads the user's phones
 * from the cloud's push area. registered polls until that list is non-empty. deliver has the cloud
 * send one message, runs the notify service the arrival started and drains the main looper. tap
 * sends the content intent of each notification with a given title and returns the activity that
 * started. With home resumed, a message shows as a popup; with home paused and stopped, it becomes
 * a notification whose target screen depends on the link's host. The last test reads
 * MobclickAgent's records after login.
 */
package com.tuya.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.PushApis;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.push.notify.TuyaNotifyService;
import com.tuya.smart.sdk.TuyaUser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PushHelper;

/**
 * Push through Umeng (the cloud's region is AY): the phone registers at the app's start and
 * reports its token at login, a message the cloud sends shows over the open screen or, with no screen
 * open, as a notification that opens its screen; logging out unbinds the phone. Analytics go to
 * the Umeng stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengPushTest {

    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * This is the application whose popups, notifications and started activities the assertions
     * read through shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the cloud until the user has at least one registered phone, so callers never push
     * before registration has arrived. It returns the same PushApis so the caller can chain on it.
     */
    private PushApis registered(String uid) {
        PushApis push = cloud.area(PushApis.class);
        cloud.waitFor(() -> !push.phones(uid).isEmpty());
        return push;
    }

    /** Delivers a push of the cloud to the app's Umeng service. */
    private void deliver(String uid, String link) {
        // The cloud must report exactly one phone reached.
        assertEquals(1, registered(uid).push(uid, "title", "text", link));
        // The arrival only records a start of the notify service, so the service is run here;
        // starts of other services recorded before it are dropped.
        PushSteps.runService(TuyaNotifyService.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAtStartAndUnregistersAtLogout() {
        PushSteps.loginWithPhone(cloud, "13900001111");
        String uid = TuyaUser.getUserInstance().getUser().getUid();
        List<JSONObject> phones = registered(uid).phones(uid);
        assertEquals("umeng", phones.get(0).getString("type"));
        // The phone's deviceToken and alias in the cloud must match what the Umeng agent and
        // PushHelper hold in the app, which shows that login reported both.
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), phones.get(0).getString("deviceToken"));
        assertEquals(PushHelper.getInstance().getAliasId(), phones.get(0).getString("alias"));

        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Unlike the GCM test, this one waits for the SDK to leave the logged-in state, so the
        // push below is sent after logout.
        cloud.waitFor(() -> !TuyaUser.getUserInstance().isLogin());
        // Zero phones reached shows that logging out unbound the phone in the cloud.
        assertEquals(0, cloud.area(PushApis.class).push(uid, "title", "text", "tuya://message?a=1&ct=Hi&p={}"));
    }

    @Test
    public void messageShowsOverTheOpenScreen() {
        PushSteps.loginWithPhone(cloud, "13900001111");
        deliver(TuyaUser.getUserInstance().getUser().getUid(), "tuya://message?a=7&ct=Door&cc=Opened&p={}&link=syteNo%3A%2F%2FdevList");

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The link's ct value fills the popup title and its cc value fills the message text.
        assertEquals("Door", ((TextView) popup.getContentView().findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("Opened", ((TextView) popup.getContentView().findViewById(R.id.tv_push_msg)).getText().toString());
    }

    @Test
    public void aMessageWithEmptyTextShows() {
        PushSteps.loginWithPhone(cloud, "13900001111");
        // Here cc is present but empty; the popup must still show, titled from ct.
        deliver(TuyaUser.getUserInstance().getUser().getUid(), "tuya://message?a=7&ct=Window&p={}&cc=");

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Window", ((TextView) popup.getContentView().findViewById(R.id.tv_push_title)).getText().toString());
    }

    @Test
    public void notificationsOpenTheirScreens() throws Exception {
        // Pausing and stopping home leaves no screen in front, so messages arrive as notifications
        // instead of popups.
        PushSteps.loginWithPhone(cloud, "13900001111").pause().stop();
        String uid = TuyaUser.getUserInstance().getUser().getUid();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver(uid, "tuya://message?a=7&ct=Door&cc=Opened&p={}&link=syteNo%3A%2F%2FdevList");
        // The first message is the only notification at this point, so index 0 is that message.
        Notification message = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Door", message.extras.getString(Notification.EXTRA_TITLE));
        // Cleared so that getNextStartedActivity returns the start caused by the content intent,
        // not the earlier home start.
        shadowOf(app).clearNextStartedActivities();
        message.contentIntent.send();
        // This message link carries a link parameter and opens home; the later message link
        // without one opens MessageActivity instead.
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        deliver(uid, "tuya://browser?a=8&ct=Help&cc=Read&p={\"url\":\"https://help.example\"}");
        // Earlier notifications stay posted, so the count grows with each delivery and is two
        // after the second one.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // tap finds the notification by title because several are posted at once.
        Intent browser = tap(notifications, "Help");
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser link's url, taken from its p JSON, reaches BrowserActivity as the Uri extra.
        assertEquals("https://help.example", browser.getStringExtra("Uri"));

        deliver(uid, "tuya://system?a=9&ct=Update&cc=New&p={}");
        // The system host opens AboutActivity.
        assertEquals(AboutActivity.class.getName(), tap(notifications, "Update").getComponent().getClassName());
        deliver(uid, "tuya://message?a=10&ct=Inbox&cc=New&p={}");
        assertEquals(MessageActivity.class.getName(), tap(notifications, "Inbox").getComponent().getClassName());
    }

    /**
     * Clears recorded starts first so the returned intent comes from this tap. Every notification
     * with a matching title is sent, and the first activity started is returned, or null if none
     * started.
     */
    private Intent tap(NotificationManager notifications, String title) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                shown.contentIntent.send();
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void analyticsGoToTheStandIn() {
        PushSteps.loginWithPhone(cloud, "13900001111");
        // MobclickAgent.records lists the analytics calls as strings. The assertion messages print
        // the whole list on failure.
        List<String> records = MobclickAgent.records();
        assertTrue(records.toString(), records.contains("event event_login_reg_sms_login"));
        assertTrue(records.toString(), records.contains("app_start " + app.getPackageName()));
    }
}
