/*
 * Base for firmware upgrade presenters: it keeps the context and device id, builds a progress view
 * from that context, and gives subclasses two dialogs. The confirm dialog sits in mAlertDialog
 * only while it is showing and is cleared on dismiss, so subclasses can test it for null. The
 * version dialog is shown and not kept. onDestroy passes teardown on to the progress view after
 * the base presenter.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {
    protected Context mContext;
    protected String mDevId;
    protected AlertDialog mAlertDialog;
    protected FirmwareUpgradeProgressView mView;

    public FirmwareUpgradeBasePresenter(Context ctx, String devId) {
        mContext = ctx;
        mDevId = devId;
        mView = new FirmwareUpgradeProgressView(mContext);
    }

    protected void showUpgradeConfimDiaolg(String message, DialogInterface.OnClickListener listener) {
        // Both buttons get the caller's listener, which tells them apart by which.
        mAlertDialog = DialogUtil.customDialog(
                mContext,
                mContext.getString(R.string.firmware_has_upgrade_title),
                message,
                mContext.getString(R.string.firmware_upgrade_now),
                mContext.getString(R.string.cancel),
                null,
                listener
        );
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        // Called after show, so the dialog can only be left through its buttons, not by the back
        // key or a touch outside it.
        mAlertDialog.setCancelable(false);
    }

    protected void showCurrentVersionDialog(String message) {
        // A local variable keeps this dialog out of mAlertDialog, and only a confirm label is
        // passed, with no listener.
        AlertDialog alertDialog = DialogUtil.customDialog(
                mContext,
                mContext.getString(R.string.firmware_no_update_title),
                message,
                mContext.getString(R.string.ty_confirm),
                null,
                null,
                null
        );
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.onDestroy();
    }
}
