/*
 * Backs the "more" menu of a single device's panel: it picks a device handle and a
 * firmware-upgrade helper at construction, then turns each menu item into a dialog, an activity
 * launch or an SDK call. When bleUuid is non-empty the handle comes from the app-wide device
 * operator; otherwise a plain device object is built from devId. Asynchronous SDK results come
 * back through callbacks and are forwarded as numbered messages to mHandler, which this class
 * partly handles before passing them to the parent. The presenter registers on the SDK event bus
 * in the constructor and unregisters in onDestroy, reacting to page-close and relink events in
 * between.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.AbsDeviceOperator;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicePanelMorePresenter extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {

    /**
     * Starts empty and is replaced in the constructor by whatever the thirdControl helper returns
     * for this devId.
     */
    private List<ThirdControlBean> thirdControlList = new ArrayList<>();
    /**
     * Set by initDevice; for Bluetooth devices the upgrade presenter also receives bleUuid.
     */
    private IFirmwareUpgrade firmwareUpgrade;
    /**
     * Handle used for removal, factory reset and rename; shared-device removal builds its own
     * separate handle instead.
     */
    private ITuyaDevice tuyaDevice;
    /**
     * The same object as moreView, cast to the extension interface; construction throws
     * ClassCastException if the passed view does not implement it.
     */
    private IPanelMoreExtensionView moreView2;

    public DevicePanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);

        moreView2 = (IPanelMoreExtensionView) moreView;
        // initDevice must run here, before any menu item can reach tuyaDevice or firmwareUpgrade.
        initDevice();

        // Registration lets the two onEvent methods receive page-close and relink events; it is
        // paired with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);

        // Fetched after super has set up context and devId, then pushed to the view straight away.
        thirdControlList = thirdControl.getThirdControls(context, devId);
        refreshThirdControls();

    }

    private void refreshThirdControls() {
        moreView2.showAvailableThirdControl(thirdControlList);
    }

    private void initDevice() {
        // Example: a null or "" bleUuid takes the else branch and builds a handle from devId
        // alone; any other value asks the app's device operator for this devId and bleUuid.
        if (!TextUtils.isEmpty(bleUuid)) {
            AbsDeviceOperator bleDeviceOperator = StencilApp.context.getDeviceOperator(devId, 5, bleUuid);
            tuyaDevice = bleDeviceOperator.getTuyaDevice();
            firmwareUpgrade = new FirmwareUpgradePresenter(context, devId, bleUuid);
        } else {
            tuyaDevice = new TuyaDevice(devId);
            firmwareUpgrade = new FirmwareUpgradePresenter(context, devId);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only 1007 gets extra handling here; every message, 1007 included, still goes on to the
        // parent's handleMessage.
        switch (msg.what) {
            case 1007:
                // Reached after a Bluetooth device is removed in removeDevice2; tapping the dialog
                // button sends 1013, the same message the close menu item sends.
                DialogUtil.showTipDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.sendEmptyMessage(1013);
                    }
                });
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onMenuItemSelected(int viewId) {
        // The parent handles the item first; this chain then adds this presenter's actions, and an
        // id matching none of them does nothing more here.
        super.onMenuItemSelected(viewId);
        if (viewId == R.id.action_rename) {
            rename();
        } else if (viewId == R.id.action_close) {
            mHandler.sendEmptyMessage(1013);
        } else if (viewId == R.id.action_check_update) {
            if (firmwareUpgrade != null) {
                firmwareUpgrade.upgradeCheck();
            }
        } else if (viewId == R.id.action_unconnect) {
            confirmRemove();
        } else if (viewId == R.id.action_add_group) {
            addToGroup();
        } else if (viewId == R.id.action_resume_factory_reset) {
            factoryReset();
        } else if (viewId == R.id.action_feedback) {
            DeviceNetworkUtil.openFeedback(context, devId);
        } else if (viewId == R.id.action_share) {
            // The share item calls exitPanel, which opens the share editor for this device.
            exitPanel();
        } else if (viewId == R.id.action_dev_info) {
            openDevInfo();
        } else if (viewId == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (viewId == R.id.action_dev_network_check) {
            startNetworkCheck();
        }
    }

    private void startNetworkCheck() {
        NetworkCheckActivity.StartCheckNetActivity(context, devId);
    }

    private void openDevInfo() {
        // Casts context to Activity, so this item, rename and share all need the presenter to have
        // been built with an Activity context.
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }


    private void removeSharedDevice() {
        // Uses a fresh handle built from devId, not the tuyaDevice field chosen in initDevice.
        new TuyaDevice(devId).removeDevice(new IControlCallback() {

            @Override
            public void onError(String s, String s1) {
                // The error toast appends the second callback argument, whereas removeDevice2
                // appends the first.
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + s1);
            }

            @Override
            public void onSuccess() {
                // On success the device list is asked to refresh before this screen is finished.
                EventSender.updateDeviceList();
                moreView.finishActivity();
            }
        });
    }

    private void removeDevice2() {
        // The loading indicator is hidden at the start of both callbacks, so a reply of either
        // kind takes it down.
        moreView.showLoading();
        tuyaDevice.removeDevice(new IControlCallback() {

            @Override
            public void onError(String s, String s1) {
                moreView.hideLoading();
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + s);
            }

            @Override
            public void onSuccess() {
                moreView.hideLoading();
                // devId is passed for both arguments of the removal event.
                EventSender.sendDeviceRemovedEvent(devId, devId);
                EventSender.updateDeviceList();
                // 蓝牙成功后发送消息
                if (!TextUtils.isEmpty(bleUuid)) {
                    // Bluetooth removals send 1007, which handleMessage turns into the unbound
                    // dialog; other devices send 1014 straight through to the parent's handler.
                    mHandler.sendEmptyMessage(1007);
                } else {
                    mHandler.sendEmptyMessage(1014);
                }
            }
        });
    }


    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; any other button does nothing here.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeSharedDevice();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void confirmRemove() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeDevice2();
                        break;
                }
            }
        });
    }

    private void addToGroup() {
        // Looks the device up in the user's device cache; if it is not found nothing happens,
        // otherwise the group list opens in add mode with its product id.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (deviceBean != null) {
            String productId = deviceBean.getProductId();
            GroupDeviceListActivity.startAdd(context, productId, devId);
        }
    }

    protected void exitPanel() {
        // add  share activity
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("dev_share_edit"));
        intent.putExtra("intent_devid", devId);
        intent.putExtra("intent_mode", "dev");
        intent.putExtra("not finish before activity", true);

        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void factoryReset() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The progress dialog opened here is dismissed in both reset callbacks; a
                        // relink event also dismisses it.
                        ProgressDialogHelper.showResourceMessage(context,R.string.ty_control_panel_factory_reseting);
                        tuyaDevice.resetFactory(new IControlCallback() {

                            @Override
                            public void onError(String s, String s1) {
                                ProgressDialogHelper.dismiss();
                                ToastHelper.showLong(context, R.string.ty_control_panel_factory_reset_fail);
                            }

                            @Override
                            public void onSuccess() {
                                ProgressDialogHelper.dismiss();
                                ToastHelper.showLong(context, R.string.ty_control_panel_factory_reset_succ);
                                // A successful reset sends 1013, the same message the close item
                                // and the unbound dialog use.
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void rename() {

        // The input dialog is pre-filled with the current panelName.
        DialogUtil.showInputDialog((Activity) context, context.getString(R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, final String titleName) {
                final int limitCountId = R.integer.change_device_name_limit;
                final int limit = context.getResources().getInteger(limitCountId);
                final int limitTipId = R.string.ty_modify_device_name_length_limit;
                // Length is counted in UTF-16 chars against the integer resource; with a limit of
                // 20, a 21-char name sends 1011 carrying the tip string id and no rename happens,
                // while a 20-char name goes on to renameDevice.
                if (titleName.length() > limit) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, limitTipId));
                } else {
                    renameDevice(titleName);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    private void renameDevice(final String titleName) {
        tuyaDevice.renameDevice(titleName, new IControlCallback() {

            @Override
            public void onError(String code, String error) {
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastHelper.showLongText(context, context.getString(R.string.success));

                // The new name is wrapped in a Result and sent as message 1012 to the parent's
                // handler.
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }


    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event finishes this screen, without checking which device or page the
        // event names.
        moreView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel event) {
        // The progress dialog is dismissed for every relink event, but items are refreshed only
        // when the event id equals devId; getId() must not return null here.
        ProgressDialogHelper.dismiss();
        if (event.getId().equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters after the parent's cleanup so no further bus events reach this presenter.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
