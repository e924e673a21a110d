package com.tuya.smart.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syteno.cloud.LogApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.android.common.utils.L;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploadServiceTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void theAppsStartSendsTheLogsThroughTheLogUploadService() {
        Intent started = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LogUploadService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertNotNull(started);

        L.logInLocal("LogUploadServiceTest", "panel opened");
        Robolectric.buildIntentService(LogUploadService.class, started).create().get().onHandleIntent(started);
        cloud.waitFor(() -> !cloud.area(LogApis.class).getAppLogs().isEmpty());
        assertEquals(1, cloud.area(LogApis.class).getAppLogs().size());
        assertTrue(cloud.area(LogApis.class).getAppLogs().get(0).contains("LogUploadServiceTest: panel opened"));
    }
}
