/*
 * Runs a fresh CloudServer for each test and sends the app's Business requests to it through a
 * system property, counting every API call the server answers. Tests use area(...) to seed or read
 * server data, and signIn or openHome to put the app in a session. They then pump the main looper,
 * where replies land, with waitFor or waitWithClock until the expected state shows. before()
 * creates the server, so it must run before any helper here. after() uses the call count to drain
 * outstanding requests before it unsets the property and stops the server.
 */
package com.syteno.stencil.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syteno.cloud.CloudApis;
import com.syteno.cloud.CloudServer;
import com.syteno.cloud.UserApis;
import com.syteno.sample.TuyaSplashActivity;
import com.syteno.stencil.R;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the cloud stand-in on a free port for one test and points the app's Business at it.
 * area(...) reads or sets the stand-in's state; waitFor idles the main looper (where Business
 * replies arrive) until a condition holds, waitWithClock also runs its clock. At its end the test's
 * requests still in flight are answered (waitForReplies), so that no reply reaches a later test.
 */
public class CloudRule extends ExternalResource {
    /**
     * Name of the marker API that waitForReplies calls. Its handler answers with the current call
     * count.
     */
    private static final String REPLIES_API = "test.replies";

    /**
     * Stays null until before() runs, so no helper below works outside a started rule.
     */
    private CloudServer server;
    /** API calls the stand-in has taken. */
    private final AtomicInteger calls = new AtomicInteger();

    @Override
    protected void before() throws Throwable {
        // Overriding api(...) wraps every handler registered through it, so the counter goes up
        // before the handler runs.
        server = new CloudServer() {
            @Override
            public void api(String apiName, CloudApis.Api api) {
                super.api(apiName, request -> {
                    calls.incrementAndGet();
                    return api.handle(request);
                });
            }
        }.start(0);
        // The marker is registered through the wrapped api, so its own call is counted too: a
        // marker reply is at least 1 and includes itself.
        server.api(REPLIES_API, request -> calls.get());
        // This must be set before the app sends anything. after() clears it again.
        System.setProperty(Business.CLOUD_URL_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        // Drained while the server still runs, so no reply to this test's requests is left pending
        // for the next test.
        waitForReplies();
        System.clearProperty(Business.CLOUD_URL_PROPERTY);
        server.stop();
    }

    public CloudServer server() {
        return server;
    }

    public <T extends CloudApis> T area(Class<T> type) {
        return server.area(type);
    }

    /** Puts the phone in a session of the given user, as a login does. */
    public User signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        // The session id comes from this server, so later requests that carry it are accepted as
        // uid.
        user.setSid(server.openSession(uid));
        // fastjson turns the server's domain object into the app's Domain bean.
        user.setDomain(UserApis.domain(server).toJavaObject(Domain.class));
        TuyaSmartUserManager.getInstance().saveUser(user);
        return user;
    }

    /** Signed in as uid, starts the app from its launcher, which opens home; returns home. */
    public WhiteHomeActivity openHome(String uid) {
        signIn(uid);
        // setup() takes the splash through create, start and resume. Home is read as the intent
        // the splash started, so the splash must start it during setup.
        Robolectric.buildActivity(TuyaSplashActivity.class).setup();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WhiteHomeActivity.class, home).setup().get();
    }

    /** Waits until home lists something, taps the first row, and gives the screen that tap starts. */
    public Intent tapFirstRow(WhiteHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_device_list);
        waitFor(() -> {
            // Robolectric lays out nothing by itself, and RecyclerView adds rows only during
            // layout. Each poll therefore measures and lays out the list at a fixed 720 by 1280.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Waits until every request the app has sent is answered on the main looper, those that the
     * answers send in turn included, as a user waits for a page to have what it looks up. Business
     * sends one request at a time, so a marker request's answer comes after those sent before it;
     * the app is quiet once no other call reached the cloud between two markers.
     */
    public void waitForReplies() {
        long end = System.currentTimeMillis() + 30000;
        // Worked example: the markers return 7 (last is -1, so go on), then 10 after two app calls
        // plus the marker, then 11 = 10 + 1. That means only the marker was counted since the
        // previous one, and the loop returns. A reply is never 0, so at least two markers are
        // always sent.
        int last = -1;
        while (System.currentTimeMillis() < end) {
            // A one-slot array lets the callback hand its result to the waiting lambda.
            Integer[] at = new Integer[1];
            new Business().asyncRequest(new ApiParams(REPLIES_API, "1.0"), Integer.class, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                    fail("the cloud did not answer: " + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                    at[0] = bizResult;
                }
            });
            waitFor(() -> at[0] != null);
            if (at[0] == last + 1) {
                return;
            }
            last = at[0];
        }
        fail("the app kept calling the cloud");
    }

    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idle() runs only tasks already due and never moves the looper clock, so delayed
            // posts stay queued. waitWithClock is for those.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so it is checked at least once after an
            // idle.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the cloud");
            }
            try {
                // The short sleep gives the server thread time to answer between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits as waitFor does, but lets the main thread's clock run a step at a time, for what the radios pace with delays. */
    public void waitWithClock(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 60000;
        // Unlike waitFor, the condition is tested before any looper work, so a condition that is
        // already true returns at once with the clock unmoved.
        while (!condition.getAsBoolean()) {
            // Advances the main looper clock by step and runs what falls due. With a 50 ms step, a
            // 1 s delay needs 20 turns.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
