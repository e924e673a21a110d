/*
 * Tests the message centre on the personal tab. Messages are put straight into the cloud for u1,
 * then read back as list rows that are found by title. A tapped row opens a picture or a video on
 * the media screen, and a link opens its screen. Chosen rows can be deleted on screen and in the
 * cloud. openLink is shared with other tests. It expects the link message to be the only message
 * of u1, and it shows that a link can open the history log written during a pairing.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.MessageApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.wifimodule.WifiModule;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.ShowLogActivity;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.tuya.smart.personal.base.activity.message.VideoActivity;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre from the personal tab's menu: the list, deleting chosen messages, a picture,
 * a video and a link; a link to the history log, which holds the steps of a pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * Adds one message for u1. Every message gets the same time value, so no test may rely on
     * their order by time.
     */
    private static void receive(CloudRule cloud, String text, String actionUrl, String attachPics) {
        JSONObject message = new JSONObject();
        message.put("msgContent", text);
        message.put("time", 1700000000L);
        message.put("actionURL", actionUrl);
        message.put("attachPics", attachPics);
        cloud.area(MessageApis.class).receive("u1", message);
    }

    private static List<View> rows(RecyclerView list) {
        // The list is laid out 20000 pixels tall so the RecyclerView binds every row as a child;
        // rows past that height would be missing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            // The title must match exactly. If no row matches, the test fails with the missing
            // text.
            if (text.equals(((TextView) row.findViewById(R.id.tv_message_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** A message whose text and link are the link reaches u1; tapped in the message centre from home's personal tab, it opens the screen. */
    public static <T extends Activity> T openLink(CloudRule cloud, WhiteHomeActivity home, String link, Class<T> screen) {
        // The link is also used as the text, so row() can find the message by it.
        receive(cloud, link, link, null);
        PersonalCenterTest.openPersonalTab(home);
        MessageActivity messages = PersonalCenterTest.open(home, PersonalCenterTest.row((RecyclerView) home.findViewById(R.id.rv_personal_menu), "Message center"), MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.list_message);
        // Waits for exactly one row, so u1 must have no other messages when this is called.
        cloud.waitFor(() -> rows(list).size() == 1);
        // The tap goes to the message_click view inside the row, not to the row itself.
        return PersonalCenterTest.open(messages, row(list, link).findViewById(R.id.message_click), screen);
    }

    @Test
    public void readsDeletesAndOpensMessages() {
        receive(cloud, "Door opened", "syteNo://about", null);
        // A picture's attachPics is one URL. A video's is two URLs joined by ';', the video first
        // and its cover second, as the media URL asserted below shows.
        receive(cloud, "Snapshot", null, cloud.server().getUrl() + "/snap.jpg");
        receive(cloud, "Clip", null, cloud.server().getUrl() + "/clip.mp4;" + cloud.server().getUrl() + "/clip.jpg");
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_personal_menu);
        PersonalCenterTest.openPersonalTab(home);
        MessageActivity messages = PersonalCenterTest.open(home, PersonalCenterTest.row(menu, "Message center"), MessageActivity.class);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.list_message);
        cloud.waitFor(() -> rows(list).size() == 3);

        // Tapping the picture row opens the media screen with that URL and type PIC.
        row(list, "Snapshot").performClick();
        Intent picture = shadowOf(messages).getNextStartedActivity();
        assertEquals(cloud.server().getUrl() + "/snap.jpg", picture.getStringExtra(VideoActivity.MESSAGE_MEDIA_URL));
        assertEquals("PIC", picture.getStringExtra(VideoActivity.MESSAGE_MEDIA_TYPE));

        row(list, "Clip").performClick();
        Intent video = shadowOf(messages).getNextStartedActivity();
        // Only the part before ';' is passed on as the media URL.
        assertEquals(cloud.server().getUrl() + "/clip.mp4", video.getStringExtra(VideoActivity.MESSAGE_MEDIA_URL));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // Once set up, the player shows its item and hides the play button.
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_player_item_1).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());

        // The edit action turns on the row checkboxes. Deleting the checked Snapshot must drop the
        // count from 3 to 2, both in the list and in the cloud.
        messages.getToolBar().getMenu().performIdentifierAction(R.id.action_edit, 0);
        ((CheckBox) row(list, "Snapshot").findViewById(R.id.iv_choose)).setChecked(true);
        messages.findViewById(R.id.tv_delete).performClick();
        cloud.waitFor(() -> rows(list).size() == 2);
        assertEquals(2, cloud.area(MessageApis.class).count("u1"));

        row(list, "Door opened").findViewById(R.id.message_click).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoWhosePathHasNoDotIsListed() {
        receive(cloud, "Stream", null, cloud.server().getUrl() + "/live/mp4;" + cloud.server().getUrl() + "/live/cover.jpg");
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        PersonalCenterTest.openPersonalTab(home);
        MessageActivity messages = PersonalCenterTest.open(home, PersonalCenterTest.row((RecyclerView) home.findViewById(R.id.rv_personal_menu), "Message center"), MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.list_message);
        cloud.waitFor(() -> rows(list).size() == 1);
        row(list, "Stream");
    }

    @Test
    public void aMessagesLinkOpensTheHistoryLogWithAPairingsSteps() {
        // A complete EZ pairing of plug1 is run first so the log holds its steps. The property
        // points the activator at the module's address and is cleared before the log is opened.
        ConfigFlow flow = new ConfigFlow(cloud);
        ConfigFlow.phoneOnWifi("Home");
        WifiModule module = flow.plug("Home", "secret").startEz();
        System.setProperty(WifiActivator.EZ_ADDRESS_PROPERTY, module.getAddress());
        DeviceEzConfigActivity page = flow.openConfigPage("wifi");
        page.findViewById(com.tuya.smart.tuyaconfig.R.id.tv_add_device).performClick();
        flow.enterPassword(page, "secret");
        flow.passUntil(() -> page.findViewById(com.tuya.smart.tuyaconfig.R.id.recycler_devs) != null);
        System.clearProperty(WifiActivator.EZ_ADDRESS_PROPERTY);
        module.powerOff();

        // A fresh home on the same cloud receives the show_log link.
        ShowLogActivity log = openLink(cloud, PersonalCenterTest.openHome(cloud), "syteNo://show_log", ShowLogActivity.class);
        // The four log lines of the pairing must appear in this order, each ending with a newline.
        cloud.waitFor(() -> ((TextView) log.findViewById(R.id.tv_log_text)).getText().toString().contains(
                "L: startEZConfig\nBindDevice ggg: onFindDevSuccess plug1\nBindDevice ggg: onBindDevSuccess plug1\nBindDevice ggg: onConfigDevSuccess plug1\n"));
    }
}
