/*
 * Walks the feedback screens in one test. The cloud is seeded with two feedback kinds and an
 * answer to one of u1's threads. The thread list must show that answer, and opening the thread
 * must show it as its only message. A new entry of the second kind is then sent. Its result is
 * passed back through the kind chooser to the thread list, which must grow to two threads. Results
 * between these activities are delivered by hand, so each receiveResult call must follow the
 * screen that produced it.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syteno.cloud.FeedbackApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback from the personal tab's menu: the user's threads, one thread with the answer, and
 * new feedback of a chosen kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void readsThreadsOpensOneAndSendsNewFeedbackWithAType() {
        FeedbackApis feedback = cloud.area(FeedbackApis.class);
        // Each kind is added with a category, a title, a type code and a number. The same
        // code-and-number pairs are used again for the answer and for the final thread lookup.
        feedback.addKind("Devices", "A device is offline", "dev_offline", 1);
        feedback.addKind("App", "The app crashes", "app_crash", 2);
        // The answer creates u1's only thread, whose subtitle should then be the answer text.
        feedback.answer("u1", "dev_offline", 1, "Please restart the router");
        WhiteHomeActivity home = PersonalCenterTest.openHome(cloud);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_personal_menu);
        PersonalCenterTest.openPersonalTab(home);
        final FeedbackActivity threads = PersonalCenterTest.open(home, PersonalCenterTest.row(menu, "Feedback"), FeedbackActivity.class);
        // The thread list, message list and kind list all use the id rv_menu_list, so each is
        // looked up in its own activity.
        final RecyclerView threadList = (RecyclerView) threads.findViewById(R.id.rv_menu_list);
        cloud.waitFor(() -> threadList.getAdapter().getItemCount() == 1);
        assertEquals("Please restart the router", PersonalCenterTest.subTitle(threadList, "A device is offline"));

        FeedbackListActivity thread = PersonalCenterTest.open(threads, PersonalCenterTest.row(threadList, "A device is offline"), FeedbackListActivity.class);
        final RecyclerView messages = (RecyclerView) thread.findViewById(R.id.rv_menu_list);
        cloud.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("[Answer: Please restart the router]", PersonalCenterTest.menuRows(messages).toString());

        ChooseFeedbackTypeActivity kinds = PersonalCenterTest.open(threads, threads.findViewById(R.id.btn_list_action), ChooseFeedbackTypeActivity.class);
        final RecyclerView kindList = (RecyclerView) kinds.findViewById(R.id.rv_menu_list);
        // Four rows are expected: each category title in upper case, followed by its kind.
        cloud.waitFor(() -> kindList.getAdapter().getItemCount() == 4);
        assertEquals("[DEVICES, A device is offline, APP, The app crashes]", PersonalCenterTest.menuRows(kindList).toString());
        AddFeedbackActivity add = PersonalCenterTest.open(kinds, PersonalCenterTest.row(kindList, "The app crashes"), AddFeedbackActivity.class);
        ((EditText) add.findViewById(R.id.et_feedback_content)).setText("It closes when I open a panel");
        add.findViewById(R.id.btn_feedback_send).performClick();
        cloud.waitFor(add::isFinishing);
        // Robolectric does not pass results between activities by itself. The add screen's result
        // code and intent are handed to the kind chooser, which must then finish with RESULT_OK
        // itself.
        Intent sent = shadowOf(kinds).getNextStartedActivityForResult().intent;
        shadowOf(kinds).receiveResult(sent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(kinds).getResultCode());
        // The threads screen is then given RESULT_OK for the chooser it started, and it should
        // reload its list.
        shadowOf(threads).receiveResult(shadowOf(threads).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        cloud.waitFor(() -> threadList.getAdapter().getItemCount() == 2);
        assertEquals("It closes when I open a panel", PersonalCenterTest.subTitle(threadList, "The app crashes"));
        // The new thread must hold exactly one message in the cloud, not only on screen.
        assertEquals(1, feedback.thread("u1", "app_crash", 2).size());
    }
}
