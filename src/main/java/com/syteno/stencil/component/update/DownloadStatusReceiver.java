/*
 * Listens for system broadcasts and forwards finished download ids to DownloadStatusService, which
 * does the matching and install work; package-replaced broadcasts are only logged.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;

import org.apache.commons.lang3.StringUtils;

public class DownloadStatusReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            L.d(TAG, intent.getDataString());
            //安装成功

        } else if (StringUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields -1, so the check below drops broadcasts that carry no usable
            // id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            L.d(TAG,  "ACTION_DOWNLOAD_COMPLETE, id="+ id);
            if (id > 0) {
                // Any completed download starts the service, which compares the id against the
                // stored record, so unrelated downloads are ignored there.
                Intent dowmloadIntent = new Intent(context, DownloadStatusService.class);
                dowmloadIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
                context.startService(dowmloadIntent);
            }
        }
    }
}
