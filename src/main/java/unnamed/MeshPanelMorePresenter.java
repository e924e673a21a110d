/*
 * Backs the "more" menu of a mesh sub-device panel, keyed by a mesh id that is kept in the
 * inherited groupName field. The constructor builds a mesh device helper and a firmware-upgrade
 * presenter for the device, caches its category and product id, and registers on the SDK event
 * bus; onDestroy() unregisters it. Menu selections branch to confirm or input dialogs, and only a
 * positive answer runs the mesh operation. The callbacks of those operations post refresh events
 * and send numbered messages (1011, 1012, 1013) to the inherited handler, so the page reacts on
 * the handler's thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.MeshDeviceInfoModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.extra.DevShareEditExtra;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshPanelMorePresenter extends PanelMorePresenter implements DeviceRelinkEvent,
        PageCloseEvent {
    /**
     * Looked up once in initTools(); remove and rename read its devId, so the device must exist in
     * the mesh when the presenter is built.
     */
    private BlueMeshSubDevBean subDevBean;
    private ITuyaBlueMeshDevice meshDevice;
    private IFirmwareUpgrade firmwareUpgrade;
    /**
     * Stay null when the mesh has no sub-device for devId, and are then passed on as null to
     * unregisterDevice() and MeshGroupListActivity.startAdd().
     */
    private String category;
    private String productId;

    public MeshPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView, String meshId) {
        super(context, intent, moreView);
        // Must be set before initTools(), which builds both helpers from groupName.
        groupName = meshId;
        initTools();
        // Registration lets the two onEvent methods receive page-close and relink events;
        // onDestroy() must unregister to match.
        TuyaSdk.getEventBus().register(this);

        BlueMeshSubDevBean meshSubDevBean = TuyaBlueMesh.newBlueMeshInstance(meshId).getMeshSubDevBean(devId);
        if (meshSubDevBean != null) {
            category = meshSubDevBean.getCategory();
            productId = meshSubDevBean.getProductId();
        }
    }

    private void initTools() {
        Log.d("kestrel", "DevPanelMorePreenter updateDataTool mBLEUuid " + bleUuid);

        meshDevice = new BlueMeshDevice(groupName);
        subDevBean = meshDevice.getMeshSubDevBean(devId);

        firmwareUpgrade = new FirmwareUpgradeBlePresenter(context, devId, groupName);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Case 1007 has no break and no return, so after the tip dialog appears the message still
        // falls through to the superclass handler.
        switch (msg.what) {
            case 1007: {
                DialogUtil.showTipDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the same message as the close menu item, so dismissing the tip
                        // ends up on the same path.
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onMenuItemSelected(int menuId) {
        // The superclass sees every menu id first; the if/else chain below then runs at most one
        // local action per id.
        super.onMenuItemSelected(menuId);
        if (menuId == R.id.action_rename) {
            showRenameDialog();
        } else if (menuId == R.id.action_close) {
            mHandler.sendEmptyMessage(1013);
        } else if (menuId == R.id.action_check_update) {
            if (firmwareUpgrade != null)
                firmwareUpgrade.upgradeCheck();
        } else if (menuId == R.id.action_unconnect) {
            confirmRemoveDevice();
        } else if (menuId == R.id.action_add_group) {
            addToGroup();
        } else if (menuId == R.id.action_resume_factory_reset) {
            confirmFactoryReset();
        } else if (menuId == R.id.action_feedback) {
            DeviceNetworkUtil.openFeedback(context, devId);
        } else if (menuId == R.id.action_share) {
            // The share item goes to exitPanel(), which opens the share-edit screen for this
            // device.
            exitPanel();
        } else if (menuId == R.id.action_dev_info) {
            gotoDevInfo();
        } else if (menuId == R.id.action_remove_share) {
            confirmRemoveShare();
        }

    }

    private void gotoDevInfo() {
        DevInfoActivity.gotoMeshDevInfoActivity((Activity) context,devId,groupName);

    }

    private void doRemoveShare() {

    }


    private void doRemoveDevice() {
        // Category comes from the constructor lookup; on success the device list is refreshed, a
        // gateway update and a mesh info event carrying this devId are posted, and 1013 is sent
        // last, after the events are out.
        meshDevice.unregisterDevice(subDevBean.getDevId(), category, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                EventSender.updateDeviceList();
                TuyaSdk.getEventBus().post(new GwUpdateEventModel(subDevBean.getDevId(), false, 1));
                TuyaSdk.getEventBus().post(new MeshDeviceInfoModel(true, devId));
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    doRemoveShare();
                }
            }
        });
    }

    private void confirmRemoveDevice() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button removes the device; the negative button or cancelling
                // the dialog does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    doRemoveDevice();
                }
            }
        });
    }

    private void addToGroup() {
        // The progress dialog stays up during the asynchronous group lookup and is dismissed in
        // both callbacks before any screen or error appears.
        ProgressDialogHelper.showProgress(context, "");
        findAvailableGroupId(groupName, new IMeshGetEnableGroupCallback() {
            @Override
            public void onSuccess(String s) {
                ProgressDialogHelper.dismiss();
                // The free group id passed to onSuccess is not used; the list screen gets the
                // product id, devId, mesh id and category instead.
                MeshGroupListActivity.startAdd(context, productId, devId, groupName, category);
            }

            @Override
            public void onError(String s) {
                ProgressDialogHelper.dismiss();
                showErrorDialog(context, s);
            }
        });
    }


    /**
     * Reports through onSuccess() the first free local group id out of 8001–8008, or through
     * onError() a message when all eight are taken or the lookup fails.
     */
    public void findAvailableGroupId(String meshId, final IMeshGetEnableGroupCallback callback) {
        BlueMeshDevice tuyaBlueMeshDevice = new BlueMeshDevice(meshId);
        tuyaBlueMeshDevice.getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onError(String code, String error) {
                // Only the message reaches the caller; the error code is dropped.
                callback.onError(error);
            }

            @Override
            public void onSuccess(List<BlueMeshRoomBean> roomBeans, List<BlueMeshGroupBean> groupBeans) {
                // With a null or empty group list no id can be taken, so "8001" is returned
                // without scanning.
                if (groupBeans != null && groupBeans.size() != 0) {
                    // Hand out the first local group id that no existing group uses yet
                    String[] allGroupId = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
                    List<String> enableGroup = new ArrayList<>();

                    for (String id : allGroupId) {
                        enableGroup.add(id);
                    }

                    // For example, groups with local ids 8001 and 8003 leave [8002, 8004 … 8008],
                    // and 8002 is reported; local ids outside 8001–8008, or ids that repeat, are
                    // skipped by the contains check.
                    for (BlueMeshGroupBean b : groupBeans) {
                        if (enableGroup.contains(b.getLocalId())) {
                            enableGroup.remove(b.getLocalId());
                        }
                    }

                    // Reached only when existing groups use all eight ids; the message comes from
                    // the bluemesh module's resources.
                    if (enableGroup.size() == 0) {
                        callback.onError(context.getString(com.tuya.smart.bluemesh.R.string.mesh_group_full_tip));
                    } else {
                        callback.onSuccess(enableGroup.get(0));
                    }
                } else {
                    callback.onSuccess("8001");
                }
            }
        });
    }

    protected void exitPanel() {
        DevShareEditExtra.gotoDevShareEditActivity(context, devId, "dev");
    }


    private void confirmFactoryReset() {

        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A positive answer only shows a progress message here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ProgressDialogHelper.showResourceMessage(context, R.string.ty_control_panel_factory_reseting);

                }
            }
        });

    }

    private void showRenameDialog() {
        DialogUtil.showInputDialog((Activity) context, context.getString(R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                // The limit comes from an integer resource; a name exactly at the limit is
                // accepted, and so is an empty one, while a longer name sends message 1011
                // carrying the error string's resource id.
                int limitCount = context.getResources().getInteger(R.integer.change_device_name_limit);
                int errorTipsResId = R.string.ty_modify_device_name_length_limit;
                if (content.length() > limitCount) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, errorTipsResId));
                } else {
                    renameDevice(content);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    private void renameDevice(final String content) {
        meshDevice.renameMeshSubDev(subDevBean.getDevId(), content, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastHelper.showLongText(context, context.getString(R.string.success));
                Result result = new Result(content);
                // Updates the cached sub-device bean so local lists show the new name without a
                // reload; message 1012 then carries the new name wrapped in a Result.
                meshDevice.getMeshSubDevBean(subDevBean.getDevId()).setName(content);
                EventSender.deviceListLocalChanged();
                TuyaSdk.getEventBus().post(new MeshDeviceInfoModel(false));
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel type) {
        // Finishes the panel for any page-close event, whatever page or device it names.
        moreView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel relinkEventModel) {
        // The progress dialog is dismissed on every relink event, but items are refreshed only
        // when the event's id matches this device.
        ProgressDialogHelper.dismiss();
        if (relinkEventModel.getId().equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
    }

    /**
     * Shows a non-cancellable dialog whose one button uses the cancel text and a null listener, so
     * pressing it just dismisses the dialog and the back key does not.
     */
    public static void showErrorDialog(Context context, CharSequence msg) {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(context);
        builder.setPositiveButton(com.tuya.smart.base.R.string.cancel_tip, null);
        builder.setTitle(context.getString(com.tuya.smart.base.R.string.ty_simple_confirm_title));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.create().show();
    }
}
