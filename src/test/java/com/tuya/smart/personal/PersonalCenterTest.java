package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.cloud.MessageApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Home's personal tab from the app's start: the user's name and the menu, with the new-message
 * red dot on the tab and on the message row.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Starts the app on home signed in as u1, with a nickname and phone number. */
    static WhiteHomeActivity openHome(CloudRule cloud) {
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
        shadowOf(Looper.getMainLooper()).idle();
        return menuRows((RecyclerView) home.findViewById(R.id.rv_personal_menu));
    }

    static List<String> menuRows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean dot = row.findViewById(R.id.v_menu_red_dot).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.tv_menu_title)).getText() + (dot ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void showsTheNameTheMenuAndTheNewMessageDot() {
        JSONObject message = new JSONObject();
        message.put("msgContent", "Door opened");
        message.put("time", 1700000000L);
        cloud.area(MessageApis.class).receive("u1", message);
        WhiteHomeActivity home = openHome(cloud);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        cloud.waitFor(() -> home.findViewById(R.id.v_red_dot).getVisibility() == View.VISIBLE);

        List<String> rows = openPersonalTab(home);

        assertEquals("Ann", ((TextView) home.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("13800000000", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(rows.toString(), rows.contains("Message center*"));
        assertTrue(rows.toString(), rows.contains("Feedback") && rows.contains("About"));
        assertEquals(View.GONE, home.findViewById(R.id.v_red_dot).getVisibility());
    }
}
