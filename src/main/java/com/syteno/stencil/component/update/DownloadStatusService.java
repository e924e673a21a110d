/*
 * Runs on an IntentService worker thread when a download-complete id arrives. It checks that the
 * id belongs to the update record of the installed version, verifies the finished file and marks
 * the record downloaded. It then either posts an install notification or starts installation
 * directly. The persisted record is shared with InstallPackageManager and UpdateService.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;

import org.apache.commons.lang3.math.NumberUtils;

public class DownloadStatusService extends IntentService {
    private static final String TAG = "DownloadStatusService";

    public DownloadStatusService() {
        super("DownloadStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The -1 default can never match, because an unparseable stored id converts to 0.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());
        // Only the download recorded for this version goes on; other downloads, or a record with
        // no id, are ignored without logging.
        if (updateDO != null && updateDO.downloadId != null && id == NumberUtils.toLong(updateDO.downloadId, 0l)) {
            DownloadStatus info = InstallPackageDownloader.getInstance().getDownloadInfo(id);
            if (info != null && info.status == DownloadManager.STATUS_SUCCESSFUL) {

                // A file that fails the check is handed to initDownloadRecord and processing
                // stops, so the record is not marked downloaded.
                if (!UpdateUtil.checkFile(updateDO)) {
                    L.e(TAG, "download check error");
                    UpdateService.getInstance().initDownloadRecord(updateDO);
                    return;
                }

                updateDB(updateDO);

                // When silent equals 1 the user is asked through a notification; any other value
                // installs at once.
                if (updateDO.silent == 1) {
                    sendNotify(updateDO);
                } else {
                    // Marking INSTALLING first makes InstallPackageManager.update skip starting a
                    // download for a newer offer while this install is pending.
                    InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                    UpdateUtil.install(StencilApp.context, updateDO.dowloadFile);
                }

            } else {
                L.e(TAG, "download error:" + (info == null ? "null" : info.reason));
            }
        }
    }

    private void updateDB(UpdateDO updateDO) {
        InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
    }

    private void sendNotify(UpdateDO updateDO) {

        StencilApp app = (StencilApp) getApplication();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(app.getPushIconResId())
                        .setContentTitle(getString(R.string.update_notify_title))
                        .setContentText(getString(R.string.update_notify_install_desc, updateDO.version))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX);

        // The same constant serves as the request code here and as the notification id below, so a
        // later notify replaces the earlier one and FLAG_UPDATE_CURRENT refreshes its install
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(StencilApp.context, 19990909, UpdateUtil.getInstallIntent(getApplication(), updateDO.dowloadFile), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);


        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = mBuilder.build();

        nm.notify(19990909, n);
    }

}
