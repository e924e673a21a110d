/*
 * Tests the personal tab from the app's start and the screens it leads to. openHome signs in u1
 * and saves a nickname and phone number. open taps a view, checks which activity the tap started
 * and builds it from that intent. Rows are found by title after the list is laid out tall enough
 * to bind them all. Other test classes reuse these helpers. Results between activities are
 * delivered by hand, and cloud changes are awaited with cloud.waitFor because the calls are
 * asynchronous.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.MessageApis;
import com.syteno.cloud.ProfileApis;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.crop.CropActivity;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.RouteBusiness;

/**
 * Home's personal tab from the app's start: the user's name and the menu, with the new-message
 * red dot on the tab and on the message row; the profile (nickname, picture, temperature unit,
 * time zone), about, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Starts the app on home signed in as u1, with a nickname and phone number. */
    static WhiteHomeActivity openHome(CloudRule cloud) {
        // The user is changed after home opens. It is saved so the personal header later shows
        // "Ann" and the phone number.
        WhiteHomeActivity home = cloud.openHome("u1");
        User user = TuyaSmartUserManager.getInstance().getUser();
        user.setNickName("Ann");
        user.setMobile("13800000000");
        user.setPhoneCode("86");
        user.setUsername("13800000000");
        TuyaSmartUserManager.getInstance().saveUser(user);
        return home;
    }

    /** Opens the personal tab and returns the texts of its menu rows with a '*' for a red dot. */
    static List<String> openPersonalTab(WhiteHomeActivity home) {
        home.findViewById(R.id.tv_tab_personal).performClick();
        // Idling the main looper lets the tab switch and the list binding finish before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return menuRows((RecyclerView) home.findViewById(R.id.rv_personal_menu));
    }

    static List<String> menuRows(RecyclerView list) {
        // A 100000-pixel layout makes every row a child, so the loop sees them all.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A visible red dot adds '*' to the title, giving for example "Message center*".
            boolean dot = row.findViewById(R.id.v_menu_red_dot).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.tv_menu_title)).getText() + (dot ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void showsTheNameTheMenuAndTheNewMessageDot() {
        // The message exists before home opens, so the unread check should light the tab's red
        // dot.
        JSONObject message = new JSONObject();
        message.put("msgContent", "Door opened");
        message.put("time", 1700000000L);
        cloud.area(MessageApis.class).receive("u1", message);
        WhiteHomeActivity home = openHome(cloud);
        // Runs main-looper work posted up to three seconds ahead; the dot waited for next depends
        // on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        cloud.waitFor(() -> home.findViewById(R.id.v_red_dot).getVisibility() == View.VISIBLE);

        List<String> rows = openPersonalTab(home);

        assertEquals("Ann", ((TextView) home.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("13800000000", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(rows.toString(), rows.contains("Message center*"));
        assertTrue(rows.toString(), rows.contains("Feedback") && rows.contains("About"));
        // After the tab is opened, its red dot is hidden while the message row keeps its '*'.
        assertEquals(View.GONE, home.findViewById(R.id.v_red_dot).getVisibility());
    }

    /** Taps the view on the screen and starts the screen that the tap opened. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> type) {
        // A click that starts no activity leaves next null, so the following line throws. A
        // different screen fails the class name check.
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new screen is built from the started intent and fully set up before it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row of the menu list whose title is the text. */
    static View row(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString())) {
                return row;
            }
        }
        // The failure message lists all row titles, to show what the list held.
        throw new AssertionError("no row " + title + " in " + menuRows(list));
    }

    static String subTitle(RecyclerView list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.tv_menu_subtitle)).getText().toString();
    }

    /**
     * Shared by the profile tests: home signed in as u1, the personal tab opened, then the header
     * tapped.
     */
    private PersonalInfoActivity openProfile() {
        WhiteHomeActivity home = openHome(cloud);
        openPersonalTab(home);
        return open(home, home.findViewById(R.id.ll_personal_head), PersonalInfoActivity.class);
    }

    @Test
    public void editsTheNicknameThePictureAndTheTemperatureUnit() throws Exception {
        PersonalInfoActivity profile = openProfile();
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.rv_menu_list);

        row(list, "Nickname").performClick();
        // The nickname is sent to the cloud and, once saved, shown as the row subtitle.
        PanelMoreTest.enterInDialog("Bob");
        cloud.waitFor(() -> "Bob".equals(subTitle(list, "Nickname")));
        assertEquals("Bob", cloud.area(ProfileApis.class).profile("u1").getString("nickName"));
        // a blank nickname is not sent (the avatar upload below goes after it on the same queue)
        row(list, "Nickname").performClick();
        // The blank entry is checked only at the end, where the nickname must still be "Bob" after
        // the avatar upload.
        PanelMoreTest.enterInDialog("   ");

        row(list, "Temperature unit").performClick();
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second unit in the dialog, after which the subtitle must read ℉.
        units.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("℉", subTitle(list, "Temperature unit"));

        // Camera and storage are granted first, so choosing the camera goes straight to the
        // capture intent.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.ll_personal_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_camera).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries no data, so an 80x60 red PNG is written to files/headpic/u1
        // before RESULT_OK is delivered.
        File photo = new File(profile.getFilesDir(), "headpic/u1");
        Bitmap taken = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The crop screen returns its bitmap under "data", and from the 80x60 photo it is expected
        // to be 50 wide.
        Bitmap cropped = (Bitmap) shadowOf(cropper).getResultIntent().getExtras().get("data");
        assertEquals(50, cropped.getWidth());
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is done once the local user has a head picture, which must match the cloud's;
        // the nickname is still "Bob".
        cloud.waitFor(() -> !TextUtils.isEmpty(TuyaSmartUserManager.getInstance().getUser().getHeadPic()));
        assertEquals(cloud.area(ProfileApis.class).profile("u1").getString("headPic"), TuyaSmartUserManager.getInstance().getUser().getHeadPic());
        assertEquals("Bob", cloud.area(ProfileApis.class).profile("u1").getString("nickName"));
        assertEquals("Bob", subTitle(list, "Nickname"));
    }

    @Test
    public void setsTheTimeZoneFromTheCloudsList() {
        PersonalInfoActivity profile = openProfile();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.rv_menu_list);
        final ChooseTimeZoneActivity zones = open(profile, row(list, "Time zone"), ChooseTimeZoneActivity.class);
        final RecyclerView zoneList = (RecyclerView) zones.findViewById(R.id.rv_menu_list);
        // More than 100 rows shows the full zone list has arrived from the cloud.
        cloud.waitFor(() -> zoneList.getAdapter().getItemCount() > 100);

        row(zoneList, "Berlin").performClick();
        // Choosing a zone saves it and finishes the chooser.
        cloud.waitFor(zones::isFinishing);

        assertEquals("Europe/Berlin", cloud.area(ProfileApis.class).profile("u1").getString("timezoneId"));
        // The profile gets RESULT_OK by hand and must then show the new zone.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        cloud.waitFor(() -> "Europe/Berlin".equals(subTitle(list, "Time zone")));
    }

    @Test
    public void aboutShowsTheAppsMenu() {
        WhiteHomeActivity home = openHome(cloud);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_personal_menu);
        openPersonalTab(home);
        AboutActivity about = open(home, row(menu, "About"), AboutActivity.class);

        List<String> rows = menuRows((RecyclerView) about.findViewById(R.id.rv_menu_list));
        // Compares the full list, so both the titles and their order count.
        assertEquals("[Rate us, Privacy policy, Open source components, Current version, Check for updates]", rows.toString());
    }

    @Test
    public void logOutGoesBackToLogin() {
        PersonalInfoActivity profile = openProfile();

        profile.findViewById(R.id.btn_logout).performClick();
        // The login screen is started on the application rather than on the profile. The user is
        // cleared asynchronously, and the profile must finish.
        Intent login = shadowOf(profile.getApplication()).getNextStartedActivity();
        cloud.waitFor(() -> TuyaSmartUserManager.getInstance().getUser() == null);

        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void settingsSwitchPushClearTheCacheAndTurnOnTheFloatingWindow() throws Exception {
        WhiteHomeActivity home = openHome(cloud);
        openPersonalTab(home);
        SettingActivity settings = open(home, home.findViewById(R.id.tv_personal_setting), SettingActivity.class);
        final RecyclerView list = (RecyclerView) settings.findViewById(R.id.rv_menu_list);
        cloud.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The push status is stored per user and per phone id, so the id the app would use is read
        // here.
        String phone = PhoneUtil.getDeviceID(settings);

        ((CompoundButton) row(list, "Push notifications").findViewById(R.id.sw_menu_switch)).setChecked(false);
        // Turning push off must store status "0" in the cloud for this phone.
        cloud.waitFor(() -> "0".equals(cloud.area(ProfileApis.class).pushStatus("u1", phone)));

        // An empty file under the cache's rn folder must be deleted by clearing, and the row must
        // then read 0.0M.
        File panel = new File(settings.getCacheDir(), "rn/lamp/index.js");
        panel.getParentFile().mkdirs();
        new FileOutputStream(panel).close();
        row(list, "Clear cache").performClick();
        cloud.waitFor(() -> !panel.exists() && "0.0M".equals(subTitle(list, "Clear cache")));

        // With the overlay permission granted, the switch must store the preference as true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        ((CompoundButton) row(list, "Floating quick switch").findViewById(R.id.sw_menu_switch)).setChecked(true);
        assertTrue(PreferencesGlobalUtil.getBoolean("conf_is_launcher_panel_open"));
    }

    @Test
    public void asksForARatingOnTheThirdDayInARow() {
        // The preset guide state records two starts, the last one a day ago, and the last prompt
        // 100 days ago. The test then calls checkGuideScore itself and expects the prompt.
        long day = 24 * 60 * 60 * 1000L;
        PreferencesGlobalUtil.set("guide_score_json", "{startCount:2,lastStartTime:" + (System.currentTimeMillis() - day)
                + ",lastGuideScore:" + (System.currentTimeMillis() - 100 * day) + "}");
        WhiteHomeActivity home = openHome(cloud);

        new RouteBusiness().checkGuideScore(home);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Declining the first prompt opens a second dialog, whose positive button starts the
        // feedback type chooser.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseFeedbackTypeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // An immediate second check shows no new dialog, so the latest dialog is still the same
        // object.
        Object shown = ShadowDialog.getLatestDialog();
        new RouteBusiness().checkGuideScore(home);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theVoiceAssistantGuideListsTheDevicesEachServesAndOpensItsPageInTheBrowser() {
        cloud.area(DeviceApis.class).putDevice("u1", JSON.parseObject("{devId:'lamp1',name:'Lamp',isOnline:true,dps:{}}"));
        // Only plug1 has attribute 512. The expected texts list both devices for the first two
        // assistants and only Plug for the third.
        cloud.area(DeviceApis.class).putDevice("u1", JSON.parseObject("{devId:'plug1',name:'Plug',isOnline:true,attribute:512,dps:{}}"));
        WhiteHomeActivity home = openHome(cloud);
        // Waits until the SDK holds both devices, since the guide reads them when it opens.
        cloud.waitFor(() -> TuyaUser.getDeviceInstance().getDevList().size() == 2);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_personal_menu);
        openPersonalTab(home);
        EchoGuideActivity guide = open(home, row(menu, "Voice assistants"), EchoGuideActivity.class);
        assertEquals("Lamp,Plug Lamp,Plug Plug", ((TextView) guide.findViewById(R.id.tv_echo_devs)).getText() + " "
                + ((TextView) guide.findViewById(R.id.tv_google_devs)).getText() + " " + ((TextView) guide.findViewById(R.id.tv_ifttt_devs)).getText());

        // The first assistant's button must start the in-app browser on that assistant's page,
        // passed under the "Uri" extra.
        guide.findViewById(R.id.btn_echo_use).performClick();

        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("Uri"), page.getStringExtra("Uri").startsWith("https://app.vendor.example/customapp/echo/"));
    }
}
