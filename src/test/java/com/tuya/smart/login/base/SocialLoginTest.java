/*
 * Signs in through each social service from the login screen under Robolectric. Every screen is
 * built by hand from the intent the previous one started, and results are passed back through the
 * shadows. Before each test a local Twitter OAuth server starts and its URL goes to
 * T4JTwitterLoginActivity through a system property; after the test the property is cleared and
 * the server stopped. The helpers split each flow into tap, answer and check. endsLoggedIn also
 * logs out, so the next service in the same test starts with no session.
 */
package com.tuya.smart.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalronor.app.wxapi.WXEntryActivity;
import com.facebook.FacebookActivity;
import com.syteno.activity.SocialActivity;
import com.syteno.activity.T4JTwitterLoginActivity;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.twitter.TwitterOAuthServer;
import com.tencent.tauth.AuthActivity;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Social sign-in through route "social", each service answering as after the user agrees, then
 * the cloud stand-in's login: WeChat, QQ, Facebook and Twitter each end logged in; a Twitter
 * sign-in the user backs out of ends with the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * CloudRule serves the login that follows each service's answer, and its waitFor is used
     * wherever an outcome arrives after the call that caused it.
     */
    @Rule
    public CloudRule cloud = new CloudRule();
    private TwitterOAuthServer twitter;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        twitter = new TwitterOAuthServer(0);
        // The property is set before any Twitter screen is built and cleared in tearDown, so no
        // later test finds it pointing at a stopped server.
        System.setProperty(T4JTwitterLoginActivity.OAUTH_URL_PROPERTY, twitter.getUrl());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(T4JTwitterLoginActivity.OAUTH_URL_PROPERTY);
        twitter.stop();
    }

    /** Taps the platform's button on the login screen and opens the route it asks for. */
    private ActivityController<SocialActivity> social(int button) {
        // The button is expected to start the social screen for a result. Its intent builds
        // SocialActivity, and setup runs that activity far enough for it to start the service's
        // own screen.
        login.findViewById(button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SocialActivity.class, intent).setup();
    }

    /** Opens the service's screen the social screen started and hands its result back. */
    private void answer(SocialActivity activity, Class<? extends Activity> screen) {
        // Takes the intent the social screen started for a result and checks that it targets the
        // expected service screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The service screen, built with that same intent, is expected to set its result during
        // setup, as after the user agrees; its code and intent then go to the social screen's
        // onActivityResult.
        Activity service = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
    }

    private void endsLoggedIn(ActivityController<SocialActivity> controller) {
        // Waits until the social screen finishes, then checks that it reported RESULT_OK and that
        // the user manager sees a login.
        cloud.waitFor(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(TuyaSmartUserManager.getInstance().isLogin());
        // Tearing down the controller and logging out leaves no activity or session behind for the
        // next service in eachServiceEndsLoggedIn.
        controller.pause().stop().destroy();
        TuyaSmartUserManager.getInstance().logout();
    }

    /** Twitter's screen loads the authorisation page; the page redirects to the callback once the user agrees. */
    private void authorizeTwitter(SocialActivity activity) throws Exception {
        // The Twitter screen is built by hand instead of through answer, because it must load a
        // page and follow a redirect before it has a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        T4JTwitterLoginActivity screen = Robolectric.buildActivity(T4JTwitterLoginActivity.class, started.intent).setup().get();
        WebView web = screen.findViewById(R.id.wv_twitter);
        // The page loads after setup, so the test waits until the WebView has recorded a URL.
        cloud.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The authorisation page is fetched from the local server with redirects turned off, so
        // the Location header holds the callback URL the WebView would have gone to.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Handing that URL to the screen's WebViewClient takes the place of the WebView following
        // the redirect; the client is expected to catch the callback and finish the screen with a
        // result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
        cloud.waitFor(screen::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void eachServiceEndsLoggedIn() throws Exception {
        ActivityController<SocialActivity> wechat = social(R.id.btn_wechat);
        // The WeChat entry screen is started from the application, not for a result, so its intent
        // is read from the application's shadow instead of the social screen's.
        Intent entry = shadowOf(wechat.get().getApplication()).getNextStartedActivity();
        assertEquals("com.dalronor.app.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        // Setup alone is enough here; the entry screen is expected to report back to the social
        // screen on its own, and endsLoggedIn waits for that.
        Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
        endsLoggedIn(wechat);

        ActivityController<SocialActivity> qq = social(R.id.btn_qq);
        answer(qq.get(), AuthActivity.class);
        endsLoggedIn(qq);

        ActivityController<SocialActivity> facebook = social(R.id.btn_facebook);
        answer(facebook.get(), FacebookActivity.class);
        endsLoggedIn(facebook);

        ActivityController<SocialActivity> tw = social(R.id.btn_twitter);
        authorizeTwitter(tw.get());
        endsLoggedIn(tw);
    }

    @Test
    public void cancelledSignInEndsWithToast() {
        ActivityController<SocialActivity> tw = social(R.id.btn_twitter);
        // This starts like authorizeTwitter, but the user backs out before the page ever answers.
        ShadowActivity.IntentForResult started = shadowOf(tw.get()).getNextStartedActivityForResult();
        T4JTwitterLoginActivity screen = Robolectric.buildActivity(T4JTwitterLoginActivity.class, started.intent).setup().get();
        screen.onBackPressed();
        // The result intent is null, as after backing out, and the social screen must treat that
        // as a failure.
        shadowOf(tw.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        cloud.waitFor(() -> tw.get().isFinishing());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(tw.get()).getResultCode());
        // ShadowToast keeps the latest toast shown, so this checks the failure message; the user
        // manager must still report no login.
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaSmartUserManager.getInstance().isLogin());
        tw.pause().stop().destroy();
    }
}
