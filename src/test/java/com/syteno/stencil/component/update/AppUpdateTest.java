package com.syteno.stencil.component.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.cloud.StencilApis;
import com.syteno.stencil.R;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * App update from the home screen against the cloud stand-in: dialog, download through the
 * system DownloadManager (completed here as the system would), MD5 check, install.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Any bytes will do, since they are only checked against their own MD5.
     */
    private static final byte[] APK = "stencil 2.0.0 package".getBytes(StandardCharsets.UTF_8);

    @Rule
    public CloudRule cloud = new CloudRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        UpdateService.getInstance().destroy();
    }

    private AlertDialog checkAndConfirm() {
        // Robolectric's DownloadManager numbers downloads from 0, the system's from 1: id 0 is
        // taken here so the app's download gets a system-like id.
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(
                new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/")));
        // logged in, home lists a device whose protocol is newer than the app knows; opening it
        // asks for an app update
        cloud.area(DeviceApis.class).putDevice("u1", JSON.parseObject("{devId:'hub',name:'Hub',isOnline:true,pv:'2.3',dps:{}}"));
        // The order matters: the device must be in the cloud before home opens and lists it.
        WhiteHomeActivity home = cloud.openHome("u1");
        RecyclerView list = home.findViewById(R.id.rv_device_list);
        // RecyclerView adds rows only during layout, so each check measures and lays it out first.
        // The wait ends when exactly one row exists.
        cloud.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cloud.waitFor(() -> true);
        return dialog;
    }

    /** The next service the app started of the given class (others, such as the log upload, are passed). */
    private Intent nextStarted(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the download the dialog asked for and completes it with the served bytes. */
    private void downloadAndComplete() throws Exception {
        Intent start = nextStarted(UpdateDownloadService.class);
        // onHandleIntent is called directly, so the download request is made on the test's thread
        // before the record is read.
        Robolectric.buildIntentService(UpdateDownloadService.class, start).create().get().onHandleIntent(start);

        UpdateDO record = UpdateService.getInstance().getByVersion("1.0.0");
        assertEquals(DownloadStatusEnum.DOWNLOADING.type, record.status);
        // The record keeps the DownloadManager id as a string.
        long id = Long.parseLong(record.downloadId);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // Writes to the request's destination the bytes served at the request's URI, as the
        // system's download would, then marks it successful and broadcasts completion.
        File file = new File(shadowRequest.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        cloud.waitFor(() -> true);

        // The completion broadcast makes the app start DownloadStatusService, which checks the
        // MD5. It is also run by hand.
        Intent done = nextStarted(DownloadStatusService.class);
        Robolectric.buildIntentService(DownloadStatusService.class, done).create().get().onHandleIntent(done);
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        cloud.area(StencilApis.class).publishApp("2.0.0", "faster", APK, StencilApis.md5Base64(APK));
        checkAndConfirm();
        downloadAndComplete();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is a VIEW of the package type with a content URI.
        assertEquals(UpdateUtil.INSTALL_TYPE, install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(DownloadStatusEnum.INSTALLING.type, UpdateService.getInstance().getByVersion("1.0.0").status);
    }

    @Test
    public void sameVersionAnswersNoNewVersion() {
        cloud.area(StencilApis.class).publishApp("1.0.0", "same", APK, StencilApis.md5Base64(APK));
        checkAndConfirm();
        // With the published version equal to the app's, only a toast appears and no download
        // service starts.
        assertEquals("You have the newest version", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(UpdateDownloadService.class));
    }

    @Test
    public void packageWithWrongMd5IsRefused() throws Exception {
        // The published MD5 is that of other bytes, so the downloaded package fails the check.
        cloud.area(StencilApis.class).publishApp("2.0.0", "damaged", APK, StencilApis.md5Base64("other".getBytes()));
        checkAndConfirm();
        downloadAndComplete();

        assertNull(shadowOf(app).getNextStartedActivity());
        UpdateDO record = UpdateService.getInstance().getByVersion("1.0.0");
        assertNotNull(record);
        // After the refusal the record is back at INIT with download id "0", and no install
        // activity was started.
        assertEquals(DownloadStatusEnum.INIT.type, record.status);
        assertEquals("0", record.downloadId);
    }
}
