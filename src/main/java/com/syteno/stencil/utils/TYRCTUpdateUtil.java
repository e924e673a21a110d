/*
 * Checks a server for a newer app version when the network is up and offers it in a dialog that
 * closes only through a button. check runs the version query on a new thread, waits up to five
 * seconds for the result, then posts showDialog to the UI thread. The positive button leads to
 * updateConfirm, which acts on the download status recorded for that update: report progress,
 * install a finished file, or start a notifying download.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.InstallPackageManager;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

import java.util.concurrent.TimeUnit;

import unnamed.ToastHelper;

public class TYRCTUpdateUtil {
    private static final String TAG = "TYRCTUpdateUtil";
    private Activity mActivity;

    /**
     * Returns a new helper bound to the given activity on every call, not a shared one.
     */
    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public TYRCTUpdateUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void check() {
        if(NetworkUtil.isNetworkAvailable(mActivity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks this worker thread for at most five seconds; a timeout or any
                        // failure in the task is caught below and only logged, so neither dialog
                        // nor toast appears.
                        final UpdateDOWrapper updateDOWrapper = (UpdateDOWrapper) new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                        // The dialog is shown only while the activity is still alive and a result
                        // came back; otherwise a generic error toast is shown.
                        if (!mActivity.isFinishing() && updateDOWrapper != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(updateDOWrapper);
                                }
                            });

                        } else {
                            ToastHelper.showShort(mActivity, R.string.system_error);
                        }
                    } catch (Exception e) {
                        L.e(TAG, "CheckVersionTask error:" + e.getMessage());
                    }

                }
            }).start();

        } else {
            ToastHelper.showShort(mActivity, R.string.ty_network_error);
        }
    }

    class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {
        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            // Runs off the UI thread; whatever it returns, null included, is what the get call
            // above receives.
            return UpdateUtil.getUpdateInfo();
        }
    }

    private void showDialog(final UpdateDOWrapper updateDOWrapper) {
        AlertDialog dialog = com.tuya.smart.utils.DialogUtil.customDialog(mActivity, null, mActivity.getString(R.string.ty_app_upgrade_tips),
                mActivity.getString(R.string.update_download_now_hint), mActivity.getString(R.string.update_download_later_hint), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE; every other button only
                            // closes the dialog.
                            case -1:
                                updateConfirm(updateDOWrapper);
                                break;
                        }
                    }
                });

        // Together these make the dialog ignore outside taps and the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void updateConfirm(UpdateDOWrapper updateDOWrapper) {
        // Any status other than the three handled here is reported as no newer version being
        // available.
        switch (updateDOWrapper.status) {
            case DOWNLOADING:
                ToastHelper.showShort(mActivity, R.string.update_downloading);
                break;
            case DOWNLOADED:
                // The record is marked INSTALLING before the installer is launched with the
                // downloaded file.
                InstallPackageManager.getInstance().setDownloadRecordStatus(updateDOWrapper.getUpdateDO().getId(), DownloadStatusEnum.INSTALLING);
                UpdateUtil.install(StencilApp.context, updateDOWrapper.getUpdateDO().dowloadFile);
                break;
            case UNDOWNLOADING:
                UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.NOTIFY);
                break;
            default:
                ToastHelper.showShort(mActivity, R.string.update_no_new_version);
                break;
        }
    }

}
