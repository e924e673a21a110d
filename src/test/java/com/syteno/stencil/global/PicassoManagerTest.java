package com.syteno.stencil.global;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.syteno.stencil.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PicassoManagerTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void imageFromTheCloudIsLoadedIntoTheView() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG, so decoding succeeds and the view gets a drawable.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cloud.server().putFile("/files/icons/lamp.png", png.toByteArray());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        PicassoManager.getInstance().load(cloud.server().getUrl() + "/files/icons/lamp.png").into(view);
        // Picasso hands results over in batches 200 ms (of the app's clock) after they arrive.
        cloud.waitFor(() -> {
            // Each poll moves the main looper 100 ms on, so a few polls cover the hand-over delay
            // while the download runs elsewhere.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
        assertNotNull(view.getDrawable());
    }
}
