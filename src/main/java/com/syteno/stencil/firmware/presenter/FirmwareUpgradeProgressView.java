/*
 * Owns one lazily built, non-cancellable AlertDialog for a running upgrade. showDialog resets it
 * to 0 percent and hides its button. showProgress updates the bar and text only once the dialog
 * exists. The result views hide the bar, show the text and the button, and make the dialog
 * cancellable. onDestroy dismisses the dialog and drops it, so the next use builds a new one.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteno.stencil.R;

/**
 * The dialog that shows a firmware upgrade running: its progress, then success or failure.
 */
public class FirmwareUpgradeProgressView {
    private final Context mContext;
    private AlertDialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mTvStatus;

    public FirmwareUpgradeProgressView(Context context) {
        mContext = context;
    }

    private void create() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.firmware_upgrade_progress, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_firmware_upgrade);
        mTvStatus = (TextView) view.findViewById(R.id.tv_firmware_upgrade_status);
        // The confirm button has no listener, so pressing it only dismisses the dialog; it starts
        // hidden and is revealed by the result views.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.firmware_upgrading)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ty_confirm, null)
                .create();
    }

    public void showDialog() {
        if (mDialog == null) {
            create();
        }
        // Resets the bar because a reused dialog would still hold the last upgrade's value.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvStatus.setText(mContext.getString(R.string.firmware_upgrade_percent, 0));
        mDialog.show();
        // Buttons exist only after show(), so getButton must follow it.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showProgress(int progress) {
        showProgress(progress, 0);
    }

    /**
     * Shows a stage's progress (0 to 100) on the part of the bar above start: with start 50,
     * stage progress 40 shows 70.
     */
    public void showProgress(int progress, int start) {
        if (mDialog == null) {
            return;
        }
        // Multiplying before dividing keeps integer precision: start 30 and progress 50 give 30 +
        // 3500 / 100 = 65, and progress 100 always reaches 100.
        int shown = start + progress * (100 - start) / 100;
        mProgressBar.setProgress(shown);
        mTvStatus.setText(mContext.getString(R.string.firmware_upgrade_percent, shown));
    }

    public void showSuccessView() {
        showResult(R.string.firmware_upgrade_success);
    }

    public void showFailureView() {
        showResult(R.string.firmware_upgrade_failure);
    }

    private void showResult(int textRes) {
        if (mDialog == null) {
            create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        mProgressBar.setVisibility(View.GONE);
        mTvStatus.setText(textRes);
        // Re-enables the cancelling that create() turned off, so the user can leave the result.
        mDialog.setCancelable(true);
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        hideDialog();
        mDialog = null;
    }
}
