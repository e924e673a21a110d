/*
 * Decides when to download, redownload or install an update package by comparing server offers
 * with one persisted record keyed by the installed version name. getDownloadRecord supplies that
 * record, creating a baseline when it is absent. update and checkInstall then move the record
 * between statuses, using InstallPackageDownloader to enqueue downloads and read their progress
 * and UpdateService to store changes. checkNewVersion asks the server for an offer and returns it
 * only when it is newer than the installed version. Record reads, writes and download creation are
 * synchronized on the single instance.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;

import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;

public class InstallPackageManager {
    private InstallPackageDownloader    installPackageDownloader;
    private static InstallPackageManager installPackageManager;
    private static final String TAG = "InstallPackageChecker";

    private InstallPackageManager() {
        installPackageDownloader = InstallPackageDownloader.getInstance();

    }

    public static synchronized InstallPackageManager getInstance() {
        if (installPackageManager == null) {
            installPackageManager = new InstallPackageManager();
        }
        return installPackageManager;
    }

    /**
     * A null offer does nothing, and compare results other than 1 or 0 leave the record untouched.
     */
    public void update(UpdateBean updatePackgeModel, DownloadMode mode) {
        if (updatePackgeModel != null) {

            UpdateDO updateDO = getDownloadRecord();
            if (null != updateDO) {
                // The mode is put on the record so that createDownload and the downloader take the
                // silent or notify settings from it.
                updateDO.silent = mode.type;
                // Example: installed 1.0 with baseline record 1.0 and offer 1.1 gives 1 and starts
                // a download that sets the record to 1.1; a later offer of 1.1 gives 0 and
                // inspects that download instead.
                int compareResult = UpdateUtil.compare(updatePackgeModel.getVersion(), updateDO.version);
                switch (compareResult) {
                    case 1:
                        if (DownloadStatusEnum.INSTALLING.type != updateDO.status) {
                            createDownload(updateDO, updatePackgeModel);
                        }
                        break;

                    case 0:
                        // An id that is absent, unparseable or not positive leaves no download to
                        // inspect, so a fresh one is started.
                        if (null == updateDO.downloadId || NumberUtils.toLong(updateDO.downloadId, 0l) <= 0) {
                            createDownload(updateDO, updatePackgeModel);
                        } else {
                            DownloadStatus downloadStatus = installPackageDownloader.getDownloadInfo(NumberUtils.toLong(updateDO.downloadId, 0l));
                            // Pending, running or paused downloads, and successful ones whose file
                            // passes the check, are left as they are.
                            if (null == downloadStatus || (downloadStatus.status == DownloadManager.STATUS_FAILED)
                                    || ((downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) && !UpdateUtil.checkFile(updateDO))) {
                                createDownload(updateDO, updatePackgeModel);
                            }
                        }
                        break;

                }
            }
        }
    }

    /**
     * Order matters: the record takes the offer's data, the downloader enqueues and fills in the
     * id, file path and status, and only then is the record stored. If any step throws, the record
     * is not stored. In notify mode the package url is opened in a viewer activity instead, and
     * errors in that fallback are swallowed.
     */
    private synchronized void createDownload(UpdateDO updateDO, UpdateBean updatePackgeModel) {
        try {
            newUpdateDOFromUpdatePackgeModel(updateDO, updatePackgeModel);
            installPackageDownloader.createDownload(updateDO);
            UpdateService.getInstance().update(updateDO);
        } catch (Exception e) {

            try {
                L.e(TAG, e.getMessage());
                DownloadMode downloadMode = DownloadMode.to(updateDO.silent);
                if (downloadMode != null && downloadMode == DownloadMode.NOTIFY) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatePackgeModel.getUrl()));
                    // NEW_TASK is set because the activity is started from the application context
                    // rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    StencilApp.context.startActivity(intent);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Calls clearPreDownloadRecord before loading the record, then reconciles its status with the
     * file or download. A downloaded or installing record whose file fails the check goes to
     * initDownloadRecord. A downloading record is reset when its download is gone or failed, and
     * marked downloaded when it succeeded with a valid file. The returned object shows the new
     * status in memory only in that last case.
     */
    public synchronized UpdateDO checkInstall() {
        UpdateService.getInstance().clearPreDownloadRecord();
        UpdateDO updateDO = getDownloadRecord();
        if (updateDO != null) {
            switch (DownloadStatusEnum.to(updateDO.status)) {
                //文件下载成功，但是未安装
                case DOWNLOADED:
                case INSTALLING:
                    if (!UpdateUtil.checkFile(updateDO)) {
                        UpdateService.getInstance().initDownloadRecord(updateDO);
                    }
                    break;

                case DOWNLOADING:
                    // An unparseable id converts to 0, which getDownloadInfo answers with null, so
                    // the record is reset.
                    DownloadStatus downloadStatus = InstallPackageDownloader.getInstance().getDownloadInfo(NumberUtils.toLong(updateDO.downloadId, 0l));
                    if (downloadStatus == null || downloadStatus.status == DownloadManager.STATUS_FAILED) {
                        L.d(TAG, "downloading STATUS_FAILED");
                        UpdateService.getInstance().initDownloadRecord(updateDO);
                    } else if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
                        if (UpdateUtil.checkFile(updateDO)) {
                            L.d(TAG, "downloading STATUS_SUCCESSFUL");
                            updateDO.status = DownloadStatusEnum.DOWNLOADED.type;
                            InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
                        } else {
                            L.d(TAG, "downloading STATUS_SUCCESSFUL check error");
                            UpdateService.getInstance().initDownloadRecord(updateDO);
                        }
                    }
                    break;
            }
        }

        return updateDO;
    }

    /**
     * Uses the result returned directly by checkUpdate; returns null when the call fails, the
     * offer has no version, or compare against the installed version gives anything but 1.
     */
    public UpdateBean checkNewVersion() {
        L.d(TAG, "checkNewVersion start");
        BusinessResult<UpdateBean> businessResult = new StencilHomeBusiness().checkUpdate();
        if (businessResult.getBizResponse().isSuccess()) {
            UpdateBean updatePackgeModel = businessResult.getBizResult();
            if (updatePackgeModel != null && !TextUtils.isEmpty(updatePackgeModel.getVersion())) {
                if (UpdateUtil.compare(updatePackgeModel.getVersion(), GlobalConfig.getVersionName()) == 1) {
                    return updatePackgeModel;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the record for the installed version name and, when none exists, creates a baseline
     * and reloads it by id; returns null if creation yields no id.
     */
    public synchronized UpdateDO getDownloadRecord() {
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());
        if (null == updateDO) {
            Long id = initUpdateDO();
            if (null != id) {
                updateDO = UpdateService.getInstance().getById(id);
            }
        }
        return updateDO;
    }

    public synchronized void setDownloadRecordStatus(long id, DownloadStatusEnum status) {
        UpdateService.getInstance().updateStatusById(id, status);
    }

    /**
     * The baseline records the installed version as both current and target with status INSTALLED,
     * so any newer offer compares as 1 in update.
     */
    private synchronized Long initUpdateDO() {
        UpdateDO updateDO = new UpdateDO();
        updateDO.setStatus(DownloadStatusEnum.INSTALLED.type);
        updateDO.setCurrentVersion(GlobalConfig.getVersionName());
        updateDO.setVersion(updateDO.getCurrentVersion());
        updateDO.setGmtCreate(new Date());
        return UpdateService.getInstance().create(updateDO);
    }

    /**
     * The offer's eTag becomes the checksum that the downloader appends to the request url; status
     * is reset to INIT, which the downloader's createDownload then replaces with DOWNLOADING.
     */
    private void newUpdateDOFromUpdatePackgeModel(UpdateDO updateDO, UpdateBean updatePackgeModel) {
        updateDO.setMessage(updatePackgeModel.getMessage());
        updateDO.setMd5(updatePackgeModel.geteTag());
        updateDO.setUpgradeLevel(updatePackgeModel.getUpgradeLevel());
        updateDO.setUrl(updatePackgeModel.getUrl());
        updateDO.setVersion(updatePackgeModel.getVersion());
        updateDO.setCurrentVersion(GlobalConfig.getVersionName());
        updateDO.setStatus(DownloadStatusEnum.INIT.type);
    }
}
