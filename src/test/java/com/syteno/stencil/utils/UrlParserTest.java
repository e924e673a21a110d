/*
 * Asserts in one test how UrlParser maps each URL form to an intent. Component names are checked
 * against the class ActionRouter resolves for "browser", so no screen class is named in the test.
 */
package com.syteno.stencil.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionRouter;

/**
 * Routing a key to a screen: the router's lookup, and UrlParser turning the app's URLs into
 * intents against the routes that the app's providers register at start ("browser").
 */
@RunWith(RobolectricTestRunner.class)
public class UrlParserTest {

    @Test
    public void urlsBecomeIntentsForTheirRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        // Every later check depends on this route having been registered during app start.
        Class<?> browser = ActionRouter.getInstance().getActivityClass("browser");
        assertNotNull(browser);

        // syteNo://<key>?a=b: the key's screen, query pairs as extras; "browser" decodes url into Uri
        Intent key = new UrlParser("syteNo://browser?Title=Help&url=https%3A%2F%2Fexample.org%2Fa%3Fq%3D1").getIntent(app);
        assertEquals(browser.getName(), key.getComponent().getClassName());
        assertEquals("Help", key.getStringExtra("Title"));
        assertEquals("https://example.org/a?q=1", key.getStringExtra("Uri"));

        // http(s):// goes to the browser route with the address as Uri
        Intent web = new UrlParser("https://example.org/faq").getIntent(app);
        assertEquals(browser.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/faq", web.getStringExtra("Uri"));

        // action://X is an intent with action X
        Intent action = new UrlParser("action://android.settings.WIFI_SETTINGS").getIntent(app);
        assertEquals("android.settings.WIFI_SETTINGS", action.getAction());
        // With no component set, the system picks the screen from the action alone.
        assertNull(action.getComponent());

        // a key that no provider registers gives no intent and starts nothing
        assertNull(ActionRouter.getInstance().getActivityClass("no_such_screen"));
        assertNull(new UrlParser("syteNo://no_such_screen?a=b").getIntent(app));
        // startActivity reports false for an unknown route rather than throwing.
        assertFalse(new UrlParser("syteNo://no_such_screen").startActivity(app));
    }
}
