/*
 * Asserts that pauses of BrowserActivity write records into DotUtil's file, and that the file
 * reaches the cloud as a single log once it grows to 2048 bytes, after which the file is removed.
 */
package com.syteno.stencil.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.syteno.cloud.LogApis;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DotUtilTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void pageDotsAreSentOnceTheFileIsFullAndTheFileIsThenCleared() throws Exception {
        cloud.signIn("u1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mDotPath is a private static, read by reflection. The file is deleted so counting starts
        // from empty.
        Field path = DotUtil.class.getDeclaredField("mDotPath");
        path.setAccessible(true);
        File dots = new File((String) path.get(null));
        dots.delete();

        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class).setup();
        int pauses = 0;
        // Each pause and resume is expected to add one record. 200 caps the loop if the file never
        // grows.
        while (dots.length() < 2048 && pauses < 200) {
            page.pause().resume();
            pauses++;
        }
        assertTrue(pauses > 1);
        // A removed file is taken as the sign that the upload happened and the records were
        // cleared.
        cloud.waitFor(() -> !dots.exists());

        List<String> sent = cloud.area(LogApis.class).getDotLogs();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("{\"et\""));
        assertTrue(sent.get(0).contains("\"n\":\"Browser\""));
        // Records are split on CRLF, so one line per pause shows that no earlier pause caused a
        // separate upload.
        assertEquals(pauses, sent.get(0).split("\r\n").length);
    }
}
