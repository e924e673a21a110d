/*
 * Runs under Robolectric with native graphics, so drawing a view into a bitmap gives real pixels.
 * First it checks that the application and its router are set up, and that the manifest's launcher
 * is the splash activity, which shows the app name. Then it builds each activity that the previous
 * one started until none is left. texts collects the visible texts of the final screen, and
 * writePng lays that screen out at a fixed size and saves it.
 */
package com.syteno.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.StencilRouter;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRouter;

/**
 * Starts the app from the manifest's launcher with the cloud stand-in running, follows it to the
 * screen it settles on, prints that screen's texts and writes target/screen.png. README's start
 * command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void startsFromTheLauncher() throws Exception {
        // The manifest's application class must be StencilApp, and its static instance must be
        // this application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof StencilApp);
        assertEquals(RuntimeEnvironment.getApplication(), StencilApp.getInstance());
        // the routes of the providers that RouterProviderLoader finds in this build
        for (String route : new String[]{"social", StencilRouter.WEB_ACTIVITY, StencilRouter.ACTIVITY_LOGIN_REGISTER,
                "country_list", "bind_cellphone", StencilRouter.ACTIVITY_HOME}) {
            // The route is the assertion's message, so a failure names the route that has no
            // activity.
            assertNotNull(route, ActionRouter.getInstance().getActivityClass(route));
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(StencilApp.PACKAGE_NAME);
        // Resolving through the package manager makes the test follow the manifest's launcher
        // entry.
        ResolveInfo launcher = StencilApp.context.getPackageManager().resolveActivity(main, 0);
        assertNotNull(launcher);
        assertEquals(TuyaSplashActivity.class.getName(), launcher.activityInfo.name);

        // setup takes the activity through create, start and resume until it is visible.
        Activity screen = Robolectric.buildActivity(TuyaSplashActivity.class, main).setup().get();
        List<String> splashTexts = texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(splashTexts.contains(StencilApp.appName));

        Intent next;
        // Each pop takes the next queued start. The loop ends when the last built activity started
        // nothing, and screen is the last one built.
        while ((next = shadowOf(StencilApp.context).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getName() + ": " + texts(root, new ArrayList<>()));
        writePng(root, new File("target/screen.png"));
    }

    private static List<String> texts(View view, List<String> out) {
        // Hidden subtrees are skipped whole, since a user sees none of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void writePng(View root, File file) throws Exception {
        int width = 720;
        int height = 1280;
        // The root is measured and laid out at exactly 720×1280 before drawing, so the image has
        // this size whatever the window reported.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder, such as target, if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
