/*
 * Drives the device and group sharing screens across three accounts that setUp registers. Each
 * test starts from home, a route or a panel and walks through the activities the app starts.
 * share() seeds shares directly by signing in as the owner and calling the share request, while
 * cloud.openHome and signIn change which account the app acts as. The static helpers are reused by
 * other test classes: started drains the application's started-intent queue to build the next
 * screen, and layout forces a fixed-size pass so list rows exist before they are read or clicked.
 * Each outcome is checked both on screen and in the cloud's ShareApis records.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.ShareApis;
import com.syteno.cloud.UserApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.UrlParser;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.utils.ActivityHashMap;
import com.tuya.smart.home.HomeTest;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.PanelMoreTest;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.DevSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.GroupShareEditActivity;
import com.tuya.smart.personal.base.activity.share.GroupSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.ReceivedUserShareEditActivity;
import com.tuya.smart.personal.base.activity.share.SelectShareDevsActivity;
import com.tuya.smart.personal.base.activity.share.SelectSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.ShareListActivity;
import com.tuya.smart.personal.base.activity.share.ShareSettingActivity;
import com.tuya.smart.personal.base.activity.share.SharedDevsStatusActivity;
import com.tuya.smart.personal.base.activity.share.SharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.bean.SharePersonalBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ShareDeviceRequest;

/**
 * Sharing from the app's start (home, then the share routes as the personal centre and the panels
 * open them) against the cloud stand-in, with three accounts: Ann (the phone's user), Bob and Carl.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * The uids that putAccount returns. The third account's uid isn't kept, because that account
     * is only ever reached by its phone number.
     */
    private String ann;
    private String bob;

    @Before
    public void setUp() {
        // Accounts are keyed by country code and phone number, and the tests share by those same
        // pairs. Changing a number here means changing the matching share() and typeAndAdd calls.
        // The first account owns fan and the second owns lamp.
        UserApis users = cloud.area(UserApis.class);
        ann = users.putAccount("1", "2025550101", "Ann");
        bob = users.putAccount("1", "2025550102", "Bob");
        users.putAccount("86", "13800000003", "Carl");
        device(ann, "fan", "Fan");
        device(bob, "lamp", "Lamp");
    }

    @Test
    public void friendListsSentAndReceivedSharesAndDeletesOne() {
        // Seeds one received share (lamp, from the second account) and one sent share (fan, to the
        // third account under +86), so both tabs have a row.
        share(bob, "1", "2025550101", "lamp");
        share(ann, "86", "13800000003", "fan");
        ShareListActivity shares = open(cloud.openHome(ann), "friend", ShareListActivity.class);
        ListView sent = shares.findViewById(R.id.list_sent);
        ListView received = shares.findViewById(R.id.list_received);
        // Waits for the sent row and for the received adapter to exist; the received rows are only
        // read after the tab switch.
        cloud.waitFor(() -> rows(sent).size() == 1 && received.getAdapter() != null);
        assertEquals("[Carl\n13800000003]", rows(sent).toString());

        shares.findViewById(R.id.tv_tab_received).performClick();
        assertEquals("[Bob\n2025550102]", rows(received).toString());
        // A long click on row 0 opens a list dialog. Its item 0, then the confirmation, deletes
        // the share; the list then empties and the empty tip shows.
        received.getOnItemLongClickListener().onItemLongClick(received, null, 0, 0);
        chooseInList(0);
        confirm();
        cloud.waitFor(() -> rows(received).isEmpty());
        assertEquals(View.VISIBLE, shares.findViewById(R.id.tv_share_empty).getVisibility());
    }

    @Test
    public void chosenDevicesGoToAMemberByPhoneAndShowInTheirHome() {
        // annsHome waits for home's rows because the device choice reads home's list as it opens;
        // without that wait the select list could come up empty.
        ShareListActivity shares = open(annsHome("[Fan Online]"), "friend", ShareListActivity.class);
        shares.findViewById(R.id.btn_share_devs).performClick();
        SelectShareDevsActivity select = started(SelectShareDevsActivity.class);
        assertEquals("[Fan]", texts(select, R.id.recycler_share_devs_select, R.id.tv_share_devs_name).toString());
        // Row 0 is Fan, the only device. The member then added by phone is the second account.
        switchOn(select, 0);
        select.findViewById(R.id.fl_share_user).performClick();
        typeAndAdd(started(SelectSharedMemberAddActivity.class), "2025550102");

        SharedDevsStatusActivity status = started(SharedDevsStatusActivity.class);
        // The status screen reports the share's result and names the account it reached.
        assertEquals("Share succeeded", text(status, R.id.shared_status));
        assertEquals("Shared with Bob", text(status, R.id.tv_shared_error));
        WhiteHomeActivity bobsHome = cloud.openHome(bob);
        cloud.waitFor(() -> HomeTest.rowTexts(bobsHome).contains("Fan Online"));
    }

    @Test
    public void sharingWithANumberWithoutAccountShowsTheFailure() {
        ShareListActivity shares = open(annsHome("[Fan Online]"), "friend", ShareListActivity.class);
        shares.findViewById(R.id.btn_share_devs).performClick();
        SelectShareDevsActivity select = started(SelectShareDevsActivity.class);
        switchOn(select, 0);
        select.findViewById(R.id.fl_share_user).performClick();
        // This number belongs to no account, so the share fails on the status screen instead of
        // reaching anyone.
        typeAndAdd(started(SelectSharedMemberAddActivity.class), "2025550199");

        SharedDevsStatusActivity status = started(SharedDevsStatusActivity.class);
        assertEquals("Share failed", text(status, R.id.shared_status));
        assertEquals("No account has this phone number", text(status, R.id.tv_shared_error));
        // After a failure, the auto-share entry on the status screen stays hidden.
        assertEquals(View.GONE, status.findViewById(R.id.fl_share_new_user).getVisibility());
    }

    @Test
    public void oneDeviceIsSharedFromItsPanelAndItsMemberRemoved() {
        WhiteHomeActivity home = cloud.openHome(ann);
        // as the panel's more page opens it (DevicePanelMorePresenter.exitPanel)
        Intent intent = new Intent(home, ActivityHashMap.getInstance().getActivityClass("dev_share_edit"));
        intent.putExtra("intent_devid", "fan");
        intent.putExtra("intent_mode", "dev");
        intent.putExtra("not finish before activity", true);
        home.startActivity(intent);
        DevShareEditActivity edit = started(DevShareEditActivity.class);
        // The visible empty tip means the member list has loaded and the device has no members
        // yet.
        cloud.waitFor(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.btn_add_share).performClick();
        typeAndAdd(started(DevSharedMemberAddActivity.class), "2025550102");
        // Completing the status screen returns to the edit page, which then reloads its members.
        started(SharedDevsStatusActivity.class).findViewById(R.id.btn_complete).performClick();
        cloud.waitFor(() -> texts(edit, R.id.recycler_dev_share_users, R.id.user_name).equals(Arrays.asList("Bob")));
        assertEquals(1, cloud.area(ShareApis.class).sharedDevices(bob).size());

        ((RecyclerView) edit.findViewById(R.id.recycler_dev_share_users)).getChildAt(0).performLongClick();
        // A long press on the first member row opens a list dialog; its first item, once
        // confirmed, removes that member.
        chooseInList(0);
        confirm();
        cloud.waitFor(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, cloud.area(ShareApis.class).sharedDevices(bob).size());
    }

    @Test
    public void aGroupIsSharedWithAMemberByPhone() {
        // Group 7 holds fan, and home lists it as "Lights Online" ahead of the device.
        cloud.area(DeviceApis.class).putGroup(ann, JSON.parseObject("{id:7,name:'Lights',time:3,devIds:['fan']}"));
        ShareListActivity shares = open(annsHome("[Lights Online, Fan Online]"), "friend", ShareListActivity.class);
        shares.findViewById(R.id.btn_share_devs).performClick();
        SelectShareDevsActivity select = started(SelectShareDevsActivity.class);
        // The select list shows devices first, then groups in parentheses, so row 1 is the group.
        assertEquals("[Fan, (Lights group)]", texts(select, R.id.recycler_share_devs_select, R.id.tv_share_devs_name).toString());
        switchOn(select, 1);
        select.findViewById(R.id.fl_share_user).performClick();
        typeAndAdd(started(SelectSharedMemberAddActivity.class), "2025550102");
        started(SharedDevsStatusActivity.class);
        // Sharing a group lands in sharedGroups, not sharedDevices.
        assertEquals(1, cloud.area(ShareApis.class).sharedGroups(bob).size());
    }

    @Test
    public void aGroupsMembersAreAddedAndRemovedFromItsPanelsMenu() throws Exception {
        // a device and group of their own: home's list from the earlier tests of this class lives on in this process
        panelDevice("halllamp", "Hall lamp", "lamp_1.0");
        cloud.area(DeviceApis.class).putGroup(ann, JSON.parseObject("{id:9,name:'Hall',time:3,devIds:['halllamp']}"));
        WhiteHomeActivity home = cloud.openHome(ann);
        cloud.waitFor(() -> HomeTest.rowTexts(home).contains("Hall Online"));
        PanelMoreActivity more = panelMore(home, "Hall");
        // The share entry is found by the menu's localised title, so a change to that string
        // resource still matches.
        PanelMoreTest.click(more.findViewById(R.id.lv_panel_more), more.getString(R.string.menu_title_share));

        GroupShareEditActivity edit = started(GroupShareEditActivity.class);
        cloud.waitFor(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.btn_add_share).performClick();
        GroupSharedMemberAddActivity add = started(GroupSharedMemberAddActivity.class);
        // An unknown number comes first. The group add screen answers it with a toast and stays
        // open, unlike the device flow's status screen, and then the valid number succeeds on the
        // same screen.
        typeAndAdd(add, "2025550199");
        cloud.waitFor(() -> "No account has this phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        typeAndAdd(add, "2025550102");
        cloud.waitFor(() -> texts(edit, R.id.recycler_dev_share_users, R.id.user_name).equals(Arrays.asList("Bob")));
        assertEquals(1, cloud.area(ShareApis.class).sharedGroups(bob).size());
        WhiteHomeActivity bobsHome = cloud.openHome(bob);
        // Only the "Hall " prefix is checked, so the row's status suffix can be anything.
        cloud.waitFor(() -> HomeTest.rowTexts(bobsHome).toString().contains("Hall "));

        // The removal must run as the group's owner, so the owner is signed in again after the
        // second account's home was opened.
        cloud.signIn(ann);
        ((RecyclerView) edit.findViewById(R.id.recycler_dev_share_users)).getChildAt(0).performLongClick();
        chooseInList(0);
        confirm();
        cloud.waitFor(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, cloud.area(ShareApis.class).sharedGroups(bob).size());
    }

    @Test
    public void aMemberIsAddedByPhoneWithACountryCode() {
        ShareListActivity shares = open(cloud.openHome(ann), "friend", ShareListActivity.class);
        shares.findViewById(R.id.btn_add_member).performClick();
        SharedMemberAddActivity add = started(SharedMemberAddActivity.class);
        // The default country shows as the US with +1.
        assertEquals("United States +1", text(add, R.id.tv_country));
        add.findViewById(R.id.tv_country).performClick();
        // The country list is started for a result, so it is built by hand from that intent, and
        // its result is handed back through receiveResult.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        CountryListActivity countries = (CountryListActivity) Robolectric.buildActivity(CountryListActivity.class, pick).setup().get();
        ListView list = countries.findViewById(R.id.lv_country);
        // The country row is found by its adapter text, not by a fixed position.
        int china = rows(list).indexOf("China");
        list.performItemClick(null, china, china);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("China +86", text(add, R.id.tv_country));

        // The third account is registered under +86, so this add only succeeds because the country
        // was changed first.
        typeAndAdd(add, "13800000003");
        ListView sent = shares.findViewById(R.id.list_sent);
        cloud.waitFor(() -> rows(sent).equals(Arrays.asList("Carl\n13800000003")));
        // A successful add finishes the add screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void aSentShareIsEditedAndAReceivedOneRenamed() {
        share(bob, "1", "2025550101", "lamp");
        share(ann, "1", "2025550102", "fan");
        // Plug is created after the share, so the edit page shows it as a second device that is
        // not yet shared.
        device(ann, "plug", "Plug");
        ShareListActivity shares = open(cloud.openHome(ann), "friend", ShareListActivity.class);
        ListView sent = shares.findViewById(R.id.list_sent);
        cloud.waitFor(() -> rows(sent).size() == 1);
        sent.getOnItemClickListener().onItemClick(sent, null, 0, 0);
        UserShareEditActivity edit = started(UserShareEditActivity.class);
        cloud.waitFor(() -> texts(edit, R.id.recycler_share_devs_select, R.id.tv_share_devs_name).size() == 2);
        // Switching on row 1 shares Plug at once, with no save step, so the cloud count goes from
        // 1 to 2.
        switchOn(edit, 1);
        cloud.waitFor(() -> cloud.area(ShareApis.class).sharedDevices(bob).size() == 2);
        edit.findViewById(R.id.fl_name).performClick();
        // The rename changes the member's display name, which shows both in the sent row and in
        // the name field.
        input("Bobby");
        cloud.waitFor(() -> rows(sent).equals(Arrays.asList("Bobby\n2025550102")));
        assertEquals("Bobby", text(edit, R.id.et_name));

        ListView received = shares.findViewById(R.id.list_received);
        // The received list still holds the lamp share from the second account; its row 0 opens
        // the receiver's edit screen.
        received.getOnItemClickListener().onItemClick(received, null, 0, 0);
        ReceivedUserShareEditActivity mine = started(ReceivedUserShareEditActivity.class);
        cloud.waitFor(() -> texts(mine, R.id.recycler_share_devs_select, R.id.tv_share_devs_name).equals(Arrays.asList("Lamp")));
        mine.findViewById(R.id.fl_name).performClick();
        input("Uncle Bob");
        cloud.waitFor(() -> rows(received).equals(Arrays.asList("Uncle Bob\n2025550102")));
    }

    @Test
    public void newDevicesAreSharedOnceAutoShareIsOn() {
        share(ann, "1", "2025550102", "fan");
        ShareListActivity shares = open(cloud.openHome(ann), "friend", ShareListActivity.class);
        ListView sent = shares.findViewById(R.id.list_sent);
        cloud.waitFor(() -> rows(sent).size() == 1);
        sent.getOnItemClickListener().onItemClick(sent, null, 0, 0);
        UserShareEditActivity edit = started(UserShareEditActivity.class);
        // Auto share starts Off for a new share.
        cloud.waitFor(() -> "Off".equals(text(edit, R.id.tv_share_open_new)));
        edit.findViewById(R.id.fl_share_new_user).performClick();
        ((CompoundButton) started(ShareSettingActivity.class).findViewById(R.id.sb_share_new)).setChecked(true);
        // Turning the switch on in the settings screen is reflected back on the edit screen.
        cloud.waitFor(() -> "On".equals(text(edit, R.id.tv_share_open_new)));

        // This device is created after auto share is on, so it should reach the second account's
        // home without an explicit share.
        device(ann, "plug", "Plug");
        WhiteHomeActivity bobsHome = cloud.openHome(bob);
        cloud.waitFor(() -> HomeTest.rowTexts(bobsHome).containsAll(Arrays.asList("Fan Online", "Plug Online")));
    }

    @Test
    public void thePanelOfADeviceSharedWithMeShowsWhoSharedIt() throws Exception {
        // a device and name of its own: home's list from the earlier tests of this class lives on in this process
        ListView rows = panelMore(sharedWithBob("panelfan", "Ceiling fan"), "Ceiling fan").findViewById(R.id.lv_panel_more);
        // The more menu of a device shared with this account lists who shared it.
        cloud.waitFor(() -> PanelMoreTest.texts(rows).contains("Shared by Ann"));
    }

    @Test
    public void aMemberLeavesASharedDeviceWhichTheOwnerKeeps() throws Exception {
        WhiteHomeActivity bobsHome = sharedWithBob("atticfan", "Attic fan");
        TextView leave = panelMore(bobsHome, "Attic fan").findViewById(R.id.btn_panel_more_remove);
        // For a shared device, the remove button is labelled as leaving rather than removing.
        assertEquals("Leave shared device", leave.getText().toString());
        leave.performClick();
        confirm();
        cloud.waitFor(() -> !HomeTest.rowTexts(bobsHome).contains("Attic fan Online"));
        // Leaving deletes only the share record; the owner's home still lists the device.
        assertEquals(0, cloud.area(ShareApis.class).sharedDevices(bob).size());
        WhiteHomeActivity annsHome = cloud.openHome(ann);
        cloud.waitFor(() -> HomeTest.rowTexts(annsHome).contains("Attic fan Online"));
    }

    /** Ann shares a device that has a panel with Bob; gives Bob's home once it lists the device. */
    private WhiteHomeActivity sharedWithBob(String devId, String name) throws Exception {
        // The panel bundle name is shared by both tests that use this helper.
        panelDevice(devId, name, "fan_1.0");
        share(ann, "1", "2025550102", devId);
        WhiteHomeActivity bobsHome = cloud.openHome(bob);
        // Home renders each row as the name followed by " Online", so that is the text waited for.
        cloud.waitFor(() -> HomeTest.rowTexts(bobsHome).contains(name + " Online"));
        return bobsHome;
    }

    /** Taps the device's row on home, and opens its panel's more menu. */
    private PanelMoreActivity panelMore(WhiteHomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.rv_device_list);
        // The row's index in rowTexts is used as the child index, which holds only while every row
        // is laid out as a child.
        list.getChildAt(HomeTest.rowTexts(home).indexOf(name + " Online")).performClick();
        TYRCTSmartPanelActivity panel = started(TYRCTSmartPanelActivity.class);
        ((TYRCTPanelManager) panel.getReactInstanceManager().getNativeModule("TYRCTPanelManager")).showDeviceMenu();
        // showDeviceMenu on the panel's native module starts the more screen the way the panel's
        // menu button would.
        return started(PanelMoreActivity.class);
    }

    private void device(String uid, String devId, String name) {
        // The values are spliced into JSON text, so a name containing a quote would break parsing.
        // The device is online with one boolean data point.
        cloud.area(DeviceApis.class).putDevice(uid, JSON.parseObject(
                "{devId:'" + devId + "',name:'" + name + "',isOnline:true,dps:{'1':true}}"));
    }

    /** Ann's device with a React Native panel that is on the phone. */
    private void panelDevice(String devId, String name, String ui) throws Exception {
        device(ann, devId, name);
        // These fields mark the device as having a React Native panel; ui also picks the local
        // storage folder below.
        cloud.area(DeviceApis.class).getDevice(ann, devId).putAll(JSON.parseObject("{uiType:'RN',rnFind:true,ui:'" + ui + "',uiConfig:{},schemaMap:{}}"));
        File panelFiles = new File(TYRCTFileUtil.RNUIStoragePath(ui));
        panelFiles.mkdirs();
        // An empty main.jsbundle in that folder is enough for the panel to count as present on the
        // phone.
        new FileOutputStream(new File(panelFiles, "main.jsbundle")).close();
    }

    /** As the owner, shares devices with the account of the phone number, as a share screen does. */
    private void share(String owner, String countryCode, String mobile, String... devIds) {
        // The request runs as whoever is signed in, so the owner is signed in first and stays
        // signed in afterwards.
        cloud.signIn(owner);
        // A one-element array lets the anonymous listener set the flag. A failure throws an
        // AssertionError from the callback instead of leaving waitFor to time out.
        final boolean[] done = {false};
        new ShareDeviceRequest().addShare(countryCode, mobile, Arrays.asList(devIds), new Business.ResultListener<SharePersonalBean>() {
            @Override
            public void onFailure(BusinessResponse response, SharePersonalBean result, String apiName) {
                throw new AssertionError(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SharePersonalBean result, String apiName) {
                done[0] = true;
            }
        });
        cloud.waitFor(() -> done[0]);
    }

    /** Opens Ann's home and waits until it lists what she has, which the device choice reads as it opens. */
    private WhiteHomeActivity annsHome(String rows) {
        WhiteHomeActivity home = cloud.openHome(ann);
        HomeTest.waitForRows(cloud, home, rows);
        return home;
    }

    /** Opens a route as a menu item's link does, and the screen it starts. */
    private <T extends Activity> T open(Activity from, String route, Class<T> type) {
        // getProtocolUrl turns a bare route such as "friend" into the app's link form, which
        // UrlParser then starts from the given activity.
        new UrlParser(UrlParser.getProtocolUrl(route)).startActivity(from);
        return started(type);
    }

    private <T extends Activity> T started(Class<T> type) {
        return started(cloud, type);
    }

    /** Waits for the app to start a screen of the type, and shows it. */
    static <T extends Activity> T started(CloudRule cloud, Class<T> type) {
        final Intent[] found = {null};
        cloud.waitFor(() -> {
            Intent intent;
            // Drains every intent queued since the last check and keeps the last one of the wanted
            // type. All others are discarded, so a later started() for another type cannot find
            // them.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // The activity is built from the found intent so that its extras reach it; setup runs it
        // through resume.
        T activity = Robolectric.buildActivity(type, found[0]).setup().get();
        layout(activity);
        return activity;
    }

    /** Lays the screen out, so that its lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The exact 720x1280 size makes the RecyclerViews create rows for what fits on screen.
        // Rows past that height are not children, so texts() and switchOn cannot reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The texts of a view in each row of a list that is laid out. */
    static List<String> texts(Activity activity, int listId, int textId) {
        layout(activity);
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // A hidden list yields an empty result even when it still has children, so checks for an
        // empty list work.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Turns on the switch of a row of a share's device list. */
    static void switchOn(Activity activity, int row) {
        // Laying out first makes sure the row exists as a child before it is read.
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_share_devs_select);
        ((CompoundButton) list.getChildAt(row).findViewById(R.id.sb_share_devs_switch)).setChecked(true);
    }

    /** Types into the input dialog on top and taps OK. */
    static void input(String text) {
        // The first EditText found depth-first in the latest dialog gets the text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
        confirm();
    }

    private void typeAndAdd(Activity add, String mobile) {
        ((EditText) add.findViewById(R.id.et_phone)).setText(mobile);
        // All the member-add screens use the et_phone and btn_add ids, so this helper serves each
        // of them.
        add.findViewById(R.id.btn_add).performClick();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is the adapter item's string form, so the text asserted is whatever the item's
        // toString gives. A missing adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Taps an item of the list dialog on top. */
    static void chooseInList(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // No row view is passed, and the position doubles as the id.
        list.performItemClick(null, position, position);
    }

    /** Taps OK on the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first, returns the view itself when it already matches, and returns null when
     * nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
