/*
 * Keeps one static Dialog for a busy indicator or a message box. showProgress reuses or builds a
 * custom-layout dialog. showDialog and its wrappers replace whatever is current with a
 * ProgressDialog. dismiss tears down the current one and clears the reference.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.base.R;

/**
 * Every method reads or replaces the single static dialog below.
 */
public class ProgressDialogHelper {
    private static Dialog dialog;

    public static void showProgress(Context context, String str) {

        // A ProgressDialog left by showDialog is dropped so a custom dialog replaces it; an
        // existing custom dialog is kept, and the new context is then unused.
        if (dialog instanceof ProgressDialog) {
            dismiss();
        }
        if (dialog == null) {
            dialog = createProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the reference after a back-press cancel makes the next showProgress
                    // build a fresh dialog.
                    ProgressDialogHelper.dialog = null;
                }
            });
        }
        // A null or empty message leaves the previous call's text in place.
        if (!TextUtils.isEmpty(str)) {
            ((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(str);
        }
        if (!isShowing()) {
            dialog.show();
        }
    }

    public static void setWindowDim(float dimAmount, float alpha) {
        // Needs a current dialog; with none, dialog is null and this throws NullPointerException.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        lp.alpha = alpha;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 信息提示框,一般为cannotDismiss,不可点击区域外范围取消
     */
    public static void showMessage(Context context, CharSequence title, CharSequence message) {
        showCancelableMessage(context, title, message, false);
    }

    /**
     * 信息提示框,可设置isCancelable
     *
     * @param isCancelable 可否响应back键取消提示框
     */
    public static void showCancelableMessage(Context context, CharSequence title, CharSequence message, boolean isCancelable) {
        showDialog(context, title, message, isCancelable, false, null);
    }

    /**
     * 信息提示框,可设置isCancelable和dialogCancelListener
     *
     * @param isCancelOnTouchOutside 可否响应屏幕点击外部取消
     * @param dialogCancelListener   取消提示框的监听,isCancelable = false时无效
     */
    public static void showDialog(Context context, CharSequence title, CharSequence message, boolean isCancelable, boolean isCancelOnTouchOutside, DialogInterface.OnCancelListener dialogCancelListener) {

        // A null context leaves any current dialog untouched.
        if (context == null) return;
        //加一自我判断
        if (dialog != null) {
            dismiss();
        }
        dialog = ProgressDialog.show(context, title, message, false, isCancelable, dialogCancelListener);
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);

    }

    public static void showResourceMessage(Context context, int messageRes) {
        showProgress(context, context.getString(messageRes));
    }

    public static boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null && dialog.getContext() != null) {
            // Exceptions from dismiss are printed and swallowed; the reference is cleared either
            // way, so the next showProgress builds a new dialog.
            dialog.hide();
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog = null;
    }

    public static Dialog createProgressDialog(Context mContext, String msg, DialogInterface.OnCancelListener listener) {
        Dialog mDialog = new Dialog(mContext, R.style.TY_Progress_Dialog);
        mDialog.setContentView(R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) mDialog.findViewById(R.id.progress_dialog_message)).setText(msg);
        }
        // Back cancels it, outside touches do not; the listener from showProgress clears the
        // static field on cancel.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        return mDialog;
    }


}
