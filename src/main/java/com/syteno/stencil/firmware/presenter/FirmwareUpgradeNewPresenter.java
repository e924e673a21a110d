/*
 * Runs firmware checks and upgrades for one device through a TuyaOta instance made in the
 * constructor, which also registers this presenter as its listener. Both public checks share
 * check: the cloud's firmware entries are scanned, any with upgrade status 1 are joined into one
 * prompt, and the user's confirmation starts the upgrade. The OTA callbacks then drive the
 * inherited view's progress, success and failure, and onDestroy releases the OTA instance after
 * the base class.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Checks a device's firmware through TuyaOta. A newer version is offered in a dialog (the
 * automatic check offers nothing else); the user's check also tells when all is up to date. The
 * upgrade runs in the progress view.
 */
public class FirmwareUpgradeNewPresenter extends FirmwareUpgradeBasePresenter implements IOtaListener {
    private final ITuyaOta ota;

    public FirmwareUpgradeNewPresenter(Context context, String devId) {
        super(context, devId);
        ota = TuyaOta.newOtaInstance(devId);
        ota.setOtaListener(this);
    }

    @Override
    public void autoCheck() {
        check(false);
    }

    @Override
    public void upgradeCheck() {
        check(true);
    }

    private void check(final boolean tellUpToDate) {
        ota.getOtaInfo(new ITuyaOta.IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> infos) {
                StringBuilder versions = new StringBuilder();
                // Ends as the current version of the last entry, and stays empty for an empty
                // list.
                String current = "";
                for (UpgradeInfoBean info : infos) {
                    current = info.getCurrentVersion();
                    if (info.getUpgradeStatus() == 1) {
                        versions.append(info.getVersion()).append('\n');
                    }
                }
                // Example: entries with status 1 and versions 1.1 and 2.0 build "1.1\n2.0\n",
                // which trim turns into two lines; with no such entry, only the user's check shows
                // the current version.
                if (versions.length() > 0) {
                    offer(versions.toString().trim());
                } else if (tellUpToDate) {
                    showCurrentVersionDialog(current);
                }
            }

            // A failed check shows nothing, for either kind of check.
            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    private void offer(String version) {
        // While the inherited mAlertDialog is not null, no second offer is shown.
        if (mAlertDialog != null) {
            return;
        }
        showUpgradeConfimDiaolg(version, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button starts the upgrade; the progress dialog is shown at 0
                // before startOta, so the first OTA callbacks have a view to update.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mView.showDialog();
                    mView.showProgress(0);
                    ota.startOta();
                }
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        mView.showProgress(progress);
    }

    @Override
    public void onSuccess() {
        mView.showSuccessView();
    }

    @Override
    public void onFailure(String code, String error) {
        mView.showFailureView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ota.onDestroy();
    }
}
