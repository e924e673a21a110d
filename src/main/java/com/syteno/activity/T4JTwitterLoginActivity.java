/*
 * Runs the three OAuth steps across threads. onCreate configures one Twitter4J client whose four
 * OAuth endpoints all hang off oauthUrl. A background thread then fetches the request token, and
 * the UI thread loads the authenticate page for it. The web view's client watches for the callback
 * address; a redirect there carries oauth_verifier, which a second background thread exchanges for
 * the access token. Every exit goes through finishWith, which posts setResult and finish back to
 * the UI thread.
 */
package com.syteno.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in through OAuth 1.0a with Twitter4J: a request token, the user's authorisation in a
 * web view, then the access token. It returns result code 1 with "tocken" and "tokensecret", or
 * RESULT_CANCELED when the user denies or a step fails. The OAuth address is the system property
 * stencil.twitter.oauth.url if set, else the string twitter_oauth_url.
 */
public class T4JTwitterLoginActivity extends BaseActivity {

    public static final String OAUTH_URL_PROPERTY = "stencil.twitter.oauth.url";

    private Twitter twitter;
    /**
     * Written by the first background thread before the authenticate page loads;
     * requestAccessToken reads it later, so the access token is asked for with the same request
     * token the user authorised.
     */
    private RequestToken requestToken;
    /**
     * Prefix that marks the redirect after the user answers; it is also sent with the request
     * token so the service knows where to redirect.
     */
    private String callbackUrl;
    private String oauthUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_login);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.twitter_login);
        callbackUrl = getString(R.string.twitter_callback_url);
        oauthUrl = System.getProperty(OAUTH_URL_PROPERTY, getString(R.string.twitter_oauth_url));
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey(getIntent().getStringExtra("twitter_consumer_key"))
                .setOAuthConsumerSecret(getIntent().getStringExtra("twitter_consumer_secret"))
                .setOAuthRequestTokenURL(oauthUrl + "/oauth/request_token")
                .setOAuthAuthorizationURL(oauthUrl + "/oauth/authorize")
                .setOAuthAuthenticationURL(oauthUrl + "/oauth/authenticate")
                .setOAuthAccessTokenURL(oauthUrl + "/oauth/access_token");
        // One client serves both token calls, so it keeps the consumer key and secret taken from
        // the intent extras.
        twitter = new TwitterFactory(builder.build()).getInstance();

        final WebView webView = (WebView) findViewById(R.id.wv_twitter);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other address, such as the sign-in pages themselves, loads in the web view
                // as usual (false).
                if (!url.startsWith(callbackUrl)) {
                    return false;
                }
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                // A redirect to the callback without oauth_verifier, as when the user denies
                // access, ends the screen as cancelled.
                if (verifier == null) {
                    cancel();
                } else {
                    requestAccessToken(verifier);
                }
                // True keeps the web view from loading the callback address itself.
                return true;
            }
        });
        // Network calls cannot run on Android's main thread, so the request token is fetched on
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestToken = twitter.getOAuthRequestToken(callbackUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // RequestToken builds its URL from Twitter4J's default settings, so it is built here
                            webView.loadUrl(oauthUrl + "/oauth/authenticate?oauth_token=" + requestToken.getToken());
                        }
                    });
                } catch (TwitterException e) {
                    // A failure here finishes the screen as cancelled before anything is shown in
                    // the web view.
                    cancel();
                }
            }
        }).start();
    }

    private void requestAccessToken(final String verifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exchanges the stored request token and the verifier for the user's access
                    // token; it is a network call, hence the thread.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    Intent data = new Intent();
                    data.putExtra("tocken", accessToken.getToken());
                    data.putExtra("tokensecret", accessToken.getTokenSecret());
                    // Result code 1, not RESULT_OK (-1), so a caller has to test for 1; the token
                    // extra key is spelt "tocken".
                    finishWith(1, data);
                } catch (TwitterException e) {
                    cancel();
                }
            }
        }).start();
    }

    private void cancel() {
        finishWith(RESULT_CANCELED, null);
    }

    /**
     * Called from background threads, so setResult and finish are posted to the UI thread; data is
     * null on cancel.
     */
    private void finishWith(final int resultCode, final Intent data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode, data);
                finish();
            }
        });
    }

    @Override
    public boolean needLogin() {
        // Sign-in runs before any user is logged in, so this screen must not demand one.
        return false;
    }
}
