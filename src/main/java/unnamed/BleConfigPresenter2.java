/*
 * Presenter for the Bluetooth pairing screen. It scans through a BleDeviceModel that reports on
 * the shared mHandler, and configures a chosen device through the shared BLEPresenter.
 * Configuration callbacks arrive on configListener, which records the device id and name and posts
 * code 1016 on success, or 1017 on failure or disconnect. handleMessage then updates the list or
 * shows the result dialog on the handler's thread. The presenter registers on the SDK event bus so
 * a page-close event finishes the activity, and onDestroy undoes that registration, the scan and
 * the config listener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.model.IBLEModel;
import com.tuya.ble.view.IBLEConfigView;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

public class BleConfigPresenter2 extends BasePresenter implements PageCloseEvent {
    private Activity activity;
    private IBLEConfigView view;
    private IBLEModel model;
    /**
     * Name and id of the device last configured successfully; written by configListener and read
     * by showConfigSuccess.
     */
    private String devName = null;
    private String devId = null;
    /**
     * Bean passed to the most recent doConfig, removed from the model's list once configuration
     * succeeds.
     */
    private BLEConfigDevBean configBean = null;
    /**
     * Set when a failure dialog is shown and cleared only by its dismiss listener, so failure
     * dialogs never stack.
     */
    private boolean dialogShowing = false;

    public BleConfigPresenter2(Activity context, IBLEConfigView view) {
        this.view = view;
        this.model = new BleDeviceModel(context, mHandler);
        this.activity = context;
        TuyaSdk.getEventBus().register(this);
    }

    public void startScan() {
        // The scan starts only when requestEnableBluetooth returns true. Otherwise nothing else
        // happens here, and the request code is passed through unchanged.
        if (BLEPresenter.requestEnableBluetooth(activity, 1234)) {
            view.operateRadarAni(true);
            // Passing true clears the model's cached devices before scanning.
            model.startScan(true);
        }
    }

    public void startConfig(BLEConfigDevBean bean) {
        view.loadStart();
        doConfig(bean);
    }

    private void doConfig(BLEConfigDevBean bean) {
        // Kept so showConfigSuccess can remove exactly this bean from the device list.
        this.configBean = bean;
        BLEPresenter.getInstance().startDeviceConfig(bean, configListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1017:
                // For this code, msg.obj is the device name that configListener put there through
                // MessageUtil.getMessage.
                String devName = (String) msg.obj;
                showConfigFailure(devName);
                break;
            case 1016: // config success
                showConfigSuccess();
                break;
            case 1015:
                Log.d("huohuo", "MSG_SCAN_UPDATE");
                // Both scan codes simply redraw the list from model.getDevices().
                view.updateList(model.getDevices());
                break;
            case 1013:
                Log.d("huohuo", "MSG_CONFIG_GET " + model.getDevices().size());
                view.updateList(model.getDevices());
                break;
            case 909:
                 // Restarts scanning while keeping the devices already found.
                 this.model.startScan(false);
                break;
            default:
                // Codes not handled here go to the base class, and its return value is passed on.
                return super.handleMessage(msg);
        }
        return true;
    }

    BLELinkPresenter.OnBLEConfigListener configListener = new BLELinkPresenter.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String deviceId, String uuid, String devName) {
            Log.d("huohuo", "mConfigListener config onConfigSuccess devId " + deviceId);
            devId = deviceId;
            BleConfigPresenter2.this.devName = devName;
            // The new device id is added before the UI learns of the success.
            TuyaSmartDevice.getInstance().addGw(devId);// 新增单设备到gw
            // Posting rather than calling showConfigSuccess directly moves the dialog work onto
            // the handler's thread.
            mHandler.sendEmptyMessage(1016);
        }

        @Override
        public void onConfigFail(String deviceId, String uuid, String devName, String errorCode, String errorMsg) {
            Log.d("huohuo", "mConfigListener errorCode " + errorCode + " errorMsg:" + errorMsg);
            mHandler.sendMessage(MessageUtil.getMessage(1017, devName));
        }

        @Override
        public void onDisconnect(String deviceId, String uuid, String devName, boolean isOtaOver) {
            // A disconnect during configuration is reported exactly like a failure, with the same
            // code and device name.
            mHandler.sendMessage(MessageUtil.getMessage(1017, devName));
        }
    };

    private void showConfigSuccess() {
        // Removes the configured device so it no longer shows among scanned devices.
        model.removeDevice(configBean);
        view.updateList(model.getDevices());
        view.loadFinish();
        BleDeviceSaver.publishOnlineEvent(devId, true);

        DialogUtil.customDialog(activity,
                activity.getString(R.string.bluetooth_on_ok),
                AccountSwitchUtil.format(activity.getString(R.string.bluetooth_on_ok_ex), devName),
                activity.getString(R.string.bluetooth_on_viewdevices),
                activity.getString(R.string.bluetooth_on_add),
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button opens the device panel; any other button just
                        // closes the dialog.
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                openDevicePanel(devId);
                            default:
                                break;
                        }
                    }
                }).show();
    }

    private void showConfigFailure(String deviceName) {
        // While one failure dialog is open, later failure messages are dropped until it is
        // dismissed.
        if (!dialogShowing) {
            dialogShowing = true;
            view.loadFinish();
            AlertDialog dialog = DialogUtil.customDialog(activity,
                    activity.getString(R.string.bluetooth_on_failure),
                    AccountSwitchUtil.format(activity.getString(R.string.bluetooth_on_failure_ex), deviceName),
                    activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.ty_cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE:
                                default:
                                    break;
                            }
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialog.show();
        }
    }

    private void openDevicePanel(String devId) {

        EventSender.sendDevControlPanelOpenedEvent(devId);
        // After the panel-open event is sent, the previous activity is closed.
        EventSender.closeBeforeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
        BLEPresenter.getInstance().stopScan();
        // Removing the listener stops configuration callbacks from reaching this presenter after
        // destruction.
        BLEPresenter.getInstance().removeConfigListener(configListener);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        activity.finish();
    }
}
