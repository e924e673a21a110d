/*
 * Wraps the system DownloadManager to fetch update packages into the app's external downloads
 * folder, clear earlier downloads and read back a download's row. createDownload fills the
 * record's file path, status and download id in memory, and callers such as InstallPackageManager
 * persist it afterwards. getDownloadInfo is read by the completion service and the manager to
 * decide whether a download finished, failed or must be redone. One shared instance holds the
 * DownloadManager obtained from the application context.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.sqlite.model.UpdateDO;

import java.io.File;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.AccountSwitchUtil;

public class InstallPackageDownloader {
    private static final String TAG = "InstallPackageDownloader";
    /**
     * Extra keys used by UpdateDownloadService to read the package and its silent flag from the
     * start intent.
     */
    public static final String INTENT_PACKAGE = "INTENT_PACKAGE";
    public static final String INTENT_SILENT = "INTENT_SILENT";
    private static InstallPackageDownloader installPackageDownloader;
    private DownloadManager                 downloadManager;

    /**
     * Lazily creates the single instance; it is synchronized so concurrent first calls do not
     * build two.
     */
    public static synchronized InstallPackageDownloader getInstance() {
        if (installPackageDownloader == null) {
            installPackageDownloader = new InstallPackageDownloader();
        }
        return installPackageDownloader;
    }

    private InstallPackageDownloader() {
        downloadManager = (DownloadManager) StencilApp.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void createDownload(UpdateDO updateDO) {

        // The earlier download and its file are cleared first, so a stale file and download do not
        // remain alongside the new one.
        removeDownload(updateDO);

        // Appending the checksum as the t parameter makes the request URI change whenever the
        // checksum changes, e.g. a url ending "/app-2.0.apk" with md5 "abc" requests
        // ".../app-2.0.apk?t=abc".
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(updateDO.url + "?t=" + updateDO.getMd5()));

        // The name comes from the url's last path segment, without the query: "/apk/app-2.0.apk"
        // gives "app-2.0.apk".
        final File urlFile = new File(updateDO.url);
        String fileName = urlFile.getName();

        // This path is built to match the destination set below, so later file checks and installs
        // point at the downloaded file.
        updateDO.dowloadFile = GlobalConfig.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;

        L.d(TAG, "update file dir is " + updateDO.dowloadFile);
        // 下载的文件存放在app的外部文件目录
        downloadRequest.setDestinationInExternalFilesDir(GlobalConfig.getApplication(), Environment.DIRECTORY_DOWNLOADS, fileName);
        // 指定下载时，该下载在系统的 Download UI 中不可见。
        downloadRequest.setVisibleInDownloadsUi(false);

        downloadRequest.setMimeType("application/vnd.android.package-archive");
        // Silent downloads hide the system notification and wait for Wi-Fi; the other mode shows a
        // notification on completion and allows mobile data, but not while roaming.
        if (updateDO.silent == DownloadMode.SILENT.type) {
            // Before Honeycomb only the older running-notification flag exists, so it is used
            // there instead.
            if (AccountSwitchUtil.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            } else {
                downloadRequest.setShowRunningNotification(false);
            }
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            if (AccountSwitchUtil.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                downloadRequest.setShowRunningNotification(true);
            }
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            downloadRequest.setAllowedOverRoaming(false);
        }

        downloadRequest.setTitle(StencilApp.context.getString(R.string.update_notify_title));
        downloadRequest.setDescription(StencilApp.context.getString(R.string.update_notify_desc, updateDO.version));

        // Only the in-memory record changes here; the caller has to store it to keep the status
        // and the id returned by enqueue.
        updateDO.status = DownloadStatusEnum.DOWNLOADING.type;
        updateDO.downloadId = String.valueOf(downloadManager.enqueue(downloadRequest));
    }

    public void removeDownload(UpdateDO updateDO) {
        // A stored id that does not parse becomes 0 before removal.
        if (updateDO.downloadId != null) {
            downloadManager.remove(NumberUtils.toLong(updateDO.downloadId, 0l));
        }

        // Failures while deleting the file are logged and do not stop the caller.
        if (!TextUtils.isEmpty(updateDO.dowloadFile)) {
            try {
                File file = new File(updateDO.dowloadFile);
                file.delete();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }

        }
    }

    /**
     * Returns null when the id is null or not positive, when no row matches, or when reading the
     * row throws, in which case the message is logged.
     */
    public DownloadStatus getDownloadInfo(Long downloadId) {
        try {
            if (downloadId != null && downloadId > 0l) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    DownloadStatus downloadStatus = new DownloadStatus();
                    downloadStatus.bytesSoFar = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    downloadStatus.description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                    downloadStatus.id = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    downloadStatus.lastModifiedTimestamp = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                    downloadStatus.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // The file path is taken from the local URI only when one is present; a file
                    // URI yields its path part.
                    if (!TextUtils.isEmpty(downloadStatus.localUri)) {
                        downloadStatus.localFilename = Uri.parse(downloadStatus.localUri).getPath();
                    }
                    downloadStatus.mediaproviderUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
                    downloadStatus.mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    downloadStatus.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    downloadStatus.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    downloadStatus.title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    downloadStatus.totalSize = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    downloadStatus.uri = Uri.parse(cursor.getString((cursor.getColumnIndex(DownloadManager.COLUMN_URI))));

                    return downloadStatus;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }

        return null;

    }
}
