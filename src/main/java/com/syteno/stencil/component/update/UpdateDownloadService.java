/*
 * Runs a download request on the IntentService worker thread: it unpacks the offer and the mode
 * from the intent and passes them to InstallPackageManager.update.
 */
package com.syteno.stencil.component.update;

import android.app.IntentService;
import android.content.Intent;

import com.syteno.stencil.bean.UpdateBean;

public class UpdateDownloadService extends IntentService {
    private static final String TAG = "UpdateDownloadService";

    public UpdateDownloadService() {
        super("UpdateDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Without a silent extra the download defaults to silent mode; a null package is ignored
        // by update.
        int silent = workIntent.getExtras().getInt(InstallPackageDownloader.INTENT_SILENT, DownloadMode.SILENT.type);
        UpdateBean package_ = (UpdateBean) workIntent.getExtras().getParcelable(InstallPackageDownloader.INTENT_PACKAGE);

        InstallPackageManager.getInstance().update(package_, DownloadMode.to(silent));
    }
}
