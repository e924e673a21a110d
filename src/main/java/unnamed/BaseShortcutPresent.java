/*
 * Parses the dp JSON into a DpOperateBean through the subclass. On the first show it inflates and
 * binds the content and builds one dialog, which later shows reuse. Each show then refreshes the
 * title and content from the current bean. refreshData only swaps the bean, and the dialog picks
 * up the change at the next show. The device and group ids for the listener are read from the
 * bean.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.syteno.stencil.bean.DpOperateBean;

/**
 * Base of the quick-control dialogs of the home list: a dialog titled with the dp's name whose
 * content the subclass lays out and binds; each value the user picks goes to the confirm listener as
 * the dps to send.
 */
public abstract class BaseShortcutPresent {
    protected final Activity activity;
    protected DpOperateBean dpOperateBean;
    protected final OnShortcutConfirmListener confirmListener;
    private AlertDialog dialog;

    public BaseShortcutPresent(Activity activity, String dpOperateString, OnShortcutConfirmListener confirmListener) {
        this.activity = activity;
        this.confirmListener = confirmListener;
        // parseOperateBean is abstract and runs inside this constructor, before a subclass's field
        // initializers run, so it must not rely on subclass fields.
        this.dpOperateBean = parseOperateBean(dpOperateString);
    }

    /** Takes the dp (as JSON) the dialog now shows. */
    public void refreshData(String dpOperateString) {
        dpOperateBean = parseOperateBean(dpOperateString);
    }

    public void show() {
        // The view and the dialog are made only on the first show, so bindContentView runs once
        // per instance.
        if (dialog == null) {
            View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
            bindContentView(contentView);
            dialog = new AlertDialog.Builder(activity).setView(contentView).create();
        }
        // Title and data are refreshed on every show, so a bean swapped in by refreshData appears
        // here.
        dialog.setTitle(getTitleText());
        onDataChanged();
        dialog.show();
    }

    abstract DpOperateBean parseOperateBean(String s);

    abstract String getTitleText();

    abstract void bindContentView(View parentView);

    abstract void onDataChanged();

    abstract int getLayoutId();

    /** The dps for the value now picked. */
    abstract String getHintText();

    String getDeviceId() {
        // Throws NullPointerException if parseOperateBean returned null.
        return dpOperateBean.getDevId();
    }

    long getGroupId() {
        return dpOperateBean.getGroupId();
    }

    /**
     * Receives the dps to send to the device, or to the group when groupId is not -1.
     */
    public interface OnShortcutConfirmListener {
        void onConfirm(String dps, String devId, long groupId);
    }
}
