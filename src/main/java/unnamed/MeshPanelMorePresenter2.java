/*
 * Handles the extra-options menu of a mesh group panel. The constructor relies on the base
 * presenter having set devId and bleUuid. It reads the sub-device's category and product id,
 * builds a firmware-upgrade helper, starts an asynchronous group lookup and registers on the SDK
 * event bus. Menu choices open dialogs or activities. Confirmed rename and dismiss actions go
 * through the group manager, and results come back as handler messages 1011, 1012 and 1013, which
 * the base class's handleMessage receives. onDestroy unregisters from the bus to balance the
 * constructor's registration.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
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
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.MeshDeviceInfoModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.extra.DevShareEditExtra;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.MessageUtil;

import java.util.List;

public class MeshPanelMorePresenter2 extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {
    /**
     * Filled only when the mesh returns a sub-device bean, otherwise null; it is passed to
     * dismissGroup and to the group edit screen.
     */
    private String category;
    private String productId;
    private BlueMeshGroupDevice groupManager;
    /**
     * Always assigned by initFirmwareUpgrade in the constructor, with or without the BLE uuid.
     */
    private IFirmwareUpgrade firmwareUpgrade;

    public MeshPanelMorePresenter2(Context context, Intent intentExtras, IPanelMoreView view, String mMeshId) {
        super(context, intentExtras, view);
        // groupName holds the mesh id in this class: BlueMeshDevice, BlueMeshGroupDevice, the edit
        // screen and the group cache all receive it as that id.
        this.groupName = mMeshId;
        // devId is read here before any other setup, so it must already have been filled by the
        // superclass constructor.
        BlueMeshSubDevBean mOtaDeviceBean = TuyaBlueMesh.newBlueMeshInstance(mMeshId).getMeshSubDevBean(devId);
        if (mOtaDeviceBean != null) {
            category = mOtaDeviceBean.getCategory();
            productId = mOtaDeviceBean.getProductId();
        }

        initFirmwareUpgrade();
        loadGroupInfo();
        // Registration comes last so event callbacks cannot run before the fields above are set.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Fetches the mesh's room and group lists and keeps a manager only for the group whose id
     * equals the inherited groupId; a fetch error is only logged.
     */
    private void loadGroupInfo() {
        BlueMeshDevice blueMeshDevice = new BlueMeshDevice(groupName);
        blueMeshDevice.getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.d("PanelMorePresenter", "添加失败 code: " + errorCode + " error: " + errorMsg);
            }

            @Override
            public void onSuccess(List<BlueMeshRoomBean> roomList, List<BlueMeshGroupBean> mBlueMeshGroupBeans) {

                // A null group list leaves groupManager null with no toast; a non-null list
                // without a match shows the failure toast.
                if (mBlueMeshGroupBeans != null) {
                    for (BlueMeshGroupBean groupBean : mBlueMeshGroupBeans) {
                        if (groupBean.getId() == groupId) {
                            // groupManager stays null until this callback finds the group, so
                            // rename and dismiss called before then, or after a failed lookup,
                            // do nothing.
                            groupManager = new BlueMeshGroupDevice(groupName, groupId, groupBean.getLocalId());
                            return;
                        }
                    }
                    ToastHelper.showLongText(context, "group init fail");
                }
            }
        });
    }

    /**
     * Uses the uuid variant of the upgrade presenter only for a non-empty bleUuid; null and ""
     * both take the devId-only branch.
     */
    private void initFirmwareUpgrade() {
        Log.d("huohuo", "DevPanelMorePreenter updateDataTool mBLEUuid " + bleUuid);
        if (!TextUtils.isEmpty(bleUuid)) {
            StencilApp.context.getDeviceOperator(devId, 5, bleUuid);
            firmwareUpgrade = new FirmwareUpgradePresenter(context, devId, bleUuid);
        } else {
            firmwareUpgrade = new FirmwareUpgradePresenter(context, devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1007 shows a tip that the device is unbound; pressing its button sends 1013, the
            // same code the close menu item and a successful dismissal send.
            case 1007:
                DialogUtil.showTipDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.sendEmptyMessage(1013);
                    }
                });
                break;
            default:
                break;
        }

        // Every message, including 1007, is still handed to the base class afterwards.
        return super.handleMessage(msg);
    }

    @Override
    public void onMenuItemSelected(int menuId) {
        // The base class sees each menu id first; the chain below then matches at most one id.
        super.onMenuItemSelected(menuId);

        if (menuId == R.id.action_group_rename) {//重命名
            showRenameDialog();
        } else if (menuId == R.id.action_close) {
            mHandler.sendEmptyMessage(1013);
        } else if (menuId == R.id.action_check_update) {
            // The helper is always set by the constructor; the null check only guards the call.
            if (firmwareUpgrade != null) {
                firmwareUpgrade.upgradeCheck();
            }
        } else if (menuId == R.id.action_unconnect) {
            confirmRemoveDevice();
        } else if (menuId == R.id.action_resume_factory_reset) {
            confirmFactoryReset();
        } else if (menuId == R.id.action_feedback) {
            DeviceNetworkUtil.openFeedback(context, devId);
        } else if (menuId == R.id.action_share) {
            // The share item opens the share-edit screen for this device through exitPanel.
            exitPanel();
        } else if (menuId == R.id.action_dev_info) {
            gotoDevInfo();
        } else if (menuId == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (menuId == R.id.action_edit_group) {
            editGroup();
        } else if (menuId == R.id.action_group_dismiss) {
            showDismissGroupDialog();
        }
    }

    /**
     * Only the positive button acts, and only once the group lookup has produced groupManager; on
     * success the device list is refreshed and 1013 closes the page, while failure shows the code
     * and message.
     */
    private void showDismissGroupDialog() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (groupManager == null) {
                            break;
                        }
                        groupManager.dismissGroup(category, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Log.e("PanelMorePresenter", "dismissGroup fail " + code + "  " + error);
                                ToastHelper.showLongText(context, "dismissGroup fail " + code + "  " + error);
                            }

                            @Override
                            public void onSuccess() {
                                EventSender.updateDeviceList();
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }

    private void gotoDevInfo() {
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }

    private void removeShare() {
    }

    /**
     * Only the positive button leads to removeShare.
     */
    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeShare();
                }
            }
        });
    }

    private void confirmRemoveDevice() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * productId and category may be null here when the sub-device bean was not found at
     * construction.
     */
    private void editGroup() {
        MeshGroupListActivity.startEdit(context, productId, devId, groupName, groupId, panelName, category);
    }

    protected void exitPanel() {
        DevShareEditExtra.gotoDevShareEditActivity(context, devId, "dev");
    }

    /**
     * The positive button shows the resetting progress message; the relink event handler below
     * dismisses progress dialogs.
     */
    private void confirmFactoryReset() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ProgressDialogHelper.showResourceMessage(context, R.string.ty_control_panel_factory_reseting);
                }
            }
        });
    }

    /**
     * The dialog opens pre-filled with the current panel name; the length limit comes from an
     * integer resource and the check is strict, so with a limit of 20 a 20-character name is
     * renamed while 21 characters sends message 1011 carrying the length-hint string id.
     */
    private void showRenameDialog() {
        DialogUtil.showInputDialog((Activity) context, context.getString(R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(android.content.DialogInterface dialog, String inputContent) {
                int limitCountId = R.integer.change_device_name_limit;
                int count = context.getResources().getInteger(limitCountId);
                int maxInputLengthHintId = R.string.ty_modify_device_name_length_limit;

                String changeStr = inputContent;
                int len = changeStr.length();
                if (len > count) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, maxInputLengthHintId));
                } else {
                    renameGroup(inputContent);
                }
            }

            @Override
            public void onCancel(android.content.DialogInterface dialog) {
            }
        });
    }

    /**
     * Does nothing until groupManager exists. On success it toasts, sends 1012 with a Result whose
     * obj is the new name, and updates the cached group keyed by mesh id and group id.
     */
    private void renameGroup(final String newName) {
        if (groupManager == null) {
            return;
        }
        groupManager.renameGroup(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("PanelMorePresenter", "renameGroup onError " + code + "  " + error);
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                L.e("PanelMorePresenter", "renameGroup success");
                EventSender.groupNameEdit();
                ToastHelper.showLongText(context, context.getString(R.string.success));
                Result mResult = new Result();
                mResult.obj = newName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, mResult));

                TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(groupName, String.valueOf(groupId)).setName(newName);
                EventSender.deviceListLocalChanged();
                // Posting MeshDeviceInfoModel lets other bus subscribers refresh after the local
                // cache change above.
                TuyaSdk.getEventBus().post(new MeshDeviceInfoModel(false));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        moreView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        ProgressDialogHelper.dismiss();
        if (devRelinkEventModel.getId().equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the constructor; without it the bus would keep delivering events
        // to a destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
    }
}
