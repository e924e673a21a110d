package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.UserApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.UrlParser;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.activity.share.ShareListActivity;
import com.tuya.smart.personal.base.bean.SharePersonalBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    private String ann;
    private String bob;
    private String carl;

    @Before
    public void setUp() {
        UserApis users = cloud.area(UserApis.class);
        ann = users.putAccount("86", "13800000001", "Ann");
        bob = users.putAccount("86", "13800000002", "Bob");
        carl = users.putAccount("86", "13800000003", "Carl");
        device(ann, "fan", "Fan");
        device(bob, "lamp", "Lamp");
    }

    @Test
    public void friendListsSentAndReceivedSharesAndDeletesOne() {
        share(bob, "13800000001", "lamp");
        share(ann, "13800000003", "fan");
        ShareListActivity shares = open(cloud.openHome(ann), "friend", ShareListActivity.class);
        ListView sent = shares.findViewById(R.id.list_sent);
        ListView received = shares.findViewById(R.id.list_received);
        cloud.waitFor(() -> rows(sent).size() == 1 && received.getAdapter() != null);
        assertEquals("[Carl\n13800000003]", rows(sent).toString());

        shares.findViewById(R.id.tv_tab_received).performClick();
        assertEquals("[Bob\n13800000002]", rows(received).toString());
        received.getOnItemLongClickListener().onItemLongClick(received, null, 0, 0);
        chooseInList(0);
        confirm();
        cloud.waitFor(() -> rows(received).isEmpty());
        assertEquals(View.VISIBLE, shares.findViewById(R.id.tv_share_empty).getVisibility());
    }

    private void device(String uid, String devId, String name) {
        cloud.area(DeviceApis.class).putDevice(uid, JSON.parseObject(
                "{devId:'" + devId + "',name:'" + name + "',isOnline:true,dps:{'1':true}}"));
    }

    /** As the owner, shares devices with the account of the mobile (Chinese code), as a share screen does. */
    private void share(String owner, String mobile, String... devIds) {
        cloud.signIn(owner);
        final boolean[] done = {false};
        new ShareDeviceRequest().addShare("86", mobile, Arrays.asList(devIds), new Business.ResultListener<SharePersonalBean>() {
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

    /** Opens a route as a menu item's link does, and the screen it starts. */
    private <T extends Activity> T open(Activity from, String route, Class<T> type) {
        new UrlParser(UrlParser.getProtocolUrl(route)).startActivity(from);
        return started(type);
    }

    /** The last screen of the type the app started. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                found = intent;
            }
        }
        return Robolectric.buildActivity(type, found).setup().get();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Taps an item of the list dialog on top. */
    static void chooseInList(int position) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
    }

    /** Taps OK on the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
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
