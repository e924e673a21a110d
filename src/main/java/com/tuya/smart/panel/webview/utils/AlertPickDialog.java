/*
 * Shows a single-choice AlertDialog built from an AlertPickBean and reports the user's choice, or
 * the cancel, through AlertPickCallBack.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlertPickBean;

/**
 * Asks the user to pick one of a web panel's choices; the callback gets the chosen key, or the
 * cancel.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void onConfirm(String key);

        void onCancel();
    }

    public static void showPickDialog(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        // values and keys are read as parallel lists: the row at index which shows values[which]
        // and returns keys[which].
        String[] names = bean.getValues().toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(names, bean.getKeys().indexOf(bean.getSelected()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap both closes the dialog and confirms, so there is no separate OK
                        // button.
                        dialog.dismiss();
                        callBack.onConfirm(bean.getKeys().get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
