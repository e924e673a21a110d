/*
 * Opens the activity registered for the web route with link, title, toolbar and login extras. It
 * then checks the toolbar's title and visibility and the URL the WebView loaded.
 */
package com.syteno.stencil.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.syteno.stencil.R;
import com.syteno.stencil.StencilRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionRouter;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void routeBrowserOpensTheLinkWithTitleAndToolbarFromExtras() {
        // The class comes from the router, so the test follows the route's registration. The cast
        // below needs it to be BrowserActivity.
        Class<? extends Activity> browser = ActionRouter.getInstance().getActivityClass(StencilRouter.WEB_ACTIVITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), browser)
                .putExtra("Uri", "https://help.example/app/help")
                .putExtra("Title", "Help")
                .putExtra("Toolbar", true)
                .putExtra("Login", false);
        BrowserActivity activity = (BrowserActivity) Robolectric.buildActivity(browser, intent).setup().get();

        assertEquals("Help", activity.getToolBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.getToolBar().getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.webview_browser);
        // The shadow records the last URL passed to loadUrl.
        assertEquals("https://help.example/app/help", shadowOf(webView).getLastLoadedUrl());
    }
}
