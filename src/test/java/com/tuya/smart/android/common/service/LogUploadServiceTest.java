/*
 * Checks that lines written through L.logInLocal reach the cloud's app-log API when the upload
 * service runs, and what is kept when the cloud refuses part of them. Each test writes lines,
 * finds the service start the app queued, and calls onHandleIntent on its own thread, waiting
 * until that thread ends. Progress is read from the history file 1.abj in the external cache dir
 * and from the LOG_INDEX preference. After a full upload the file is gone and the index is 0;
 * after a refusal the file stays and the index records how far the cloud got.
 */
package com.tuya.smart.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syteno.cloud.CloudException;
import com.syteno.cloud.LogApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.LogUpLoadUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUploadServiceTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Lines an earlier run left in the history log, as they reach the cloud (joined). */
    private static String earlierRun() {
        StringBuilder lines = new StringBuilder();
        // 120 lines make the service send more than one chunk, which the refusal tests need in
        // order to split the upload.
        for (int i = 0; i < 120; i++) {
            L.logInLocal("Run", "line " + i);
            // Expected text is tag, colon, space and message, joined with no separator between
            // lines.
            lines.append("Run: line ").append(i);
        }
        return lines.toString();
    }

    /** Finds the service the app's start started (the last one) and runs it as IntentService does, on a worker thread. */
    private void runStartedService() {
        // Every start is drained and the last matching one kept, so a later run sees only starts
        // queued after it.
        Intent started = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LogUploadService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        // Fails when the app never queued the service.
        assertNotNull(started);
        // Only create runs here; the intent is then handled by hand below.
        LogUploadService service = Robolectric.buildIntentService(LogUploadService.class, started).create().get();
        // started is reassigned in the loop, so the lambda needs this final copy.
        Intent handled = started;
        Thread worker = new Thread(() -> service.onHandleIntent(handled));
        worker.start();
        // The checks that follow read the file and preference, so they must wait until the worker
        // has finished.
        cloud.waitFor(() -> !worker.isAlive());
    }

    @Test
    public void theAppsStartSendsTheHistoryLog() {
        String lines = earlierRun();
        // The file is only located here; earlierRun has already filled it.
        File history = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "1.abj");
        runStartedService();
        // All chunks joined in arrival order must equal everything written, with nothing lost or
        // repeated.
        assertEquals(lines, String.join("", cloud.area(LogApis.class).getAppLogs()));
        assertFalse(history.exists());
        assertEquals(0, PreferencesUtil.getInt("LOG_INDEX"));
    }

    @Test
    public void aRefusedChunkStaysForTheNextStart() {
        String lines = earlierRun();
        File history = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "1.abj");
        // The refusing handler must be installed before the service runs.
        List<String> taken = takeOnlyTheFirstChunk();
        runStartedService();
        assertTrue(history.exists());
        // The saved index is derived from the taken chunk's length plus 2 * 50, and it is where
        // the next start resumes.
        assertEquals(taken.get(0).length() + 2 * 50, PreferencesUtil.getInt("LOG_INDEX"));

        startAgainWithTheCloudTakingAll();
        // The first chunk plus what the second run sends must rebuild the full text, so the resume
        // point is exact.
        assertEquals(lines, taken.get(0) + String.join("", cloud.area(LogApis.class).getAppLogs()));
        assertFalse(history.exists());
        assertEquals(0, PreferencesUtil.getInt("LOG_INDEX"));
    }

    @Test
    public void aCrashTraceInTheLogGoesOnWhereTheCloudStopped() {
        // The entry spans two lines: a newline and a tab inside one message.
        L.logInLocal("Crash", "java.lang.IllegalStateException\n\tat a.B.c(B.java:1)");
        // The expected text drops the newline but keeps the tab, and the crash line comes before
        // the 120 lines earlierRun writes afterwards.
        String lines = "Crash: java.lang.IllegalStateException\tat a.B.c(B.java:1)" + earlierRun();
        List<String> taken = takeOnlyTheFirstChunk();
        runStartedService();

        startAgainWithTheCloudTakingAll();
        // Resuming must still line up after a multi-line entry earlier in the file.
        assertEquals(lines, taken.get(0) + String.join("", cloud.area(LogApis.class).getAppLogs()));
    }

    /** The cloud takes the first chunk the service sends and refuses the others; the chunks taken. */
    private List<String> takeOnlyTheFirstChunk() {
        // Synchronized because the server's handler thread adds while the test thread reads.
        List<String> taken = Collections.synchronizedList(new ArrayList<>());
        cloud.server().api("atop.online.app.log", request -> {
            // The first request is accepted; every later one is answered with the LOG_REFUSED
            // error.
            if (!taken.isEmpty()) {
                throw new CloudException("LOG_REFUSED", "the log is refused");
            }
            // add returns true, which becomes the API's reply.
            return taken.add(request.getString("log"));
        });
        return taken;
    }

    /** The app starts again with the cloud taking every chunk, and the service runs. */
    private void startAgainWithTheCloudTakingAll() {
        // Registering LogApis on the server again replaces the refusing handler with one that
        // takes every chunk.
        cloud.area(LogApis.class).register(cloud.server());
        // Queues the service exactly as the app's start does, so runStartedService finds it.
        LogUpLoadUtils.getInstance(RuntimeEnvironment.getApplication()).startUploadLogService();
        runStartedService();
    }
}
