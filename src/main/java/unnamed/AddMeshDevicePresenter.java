/*
 * Drives the screen for adding mesh devices. It lists the candidate devices given at construction
 * and turns MeshDeviceManager's handler messages into list and tip updates on the view. It renames
 * sub-devices through a mesh device object and decides how the page closes. A Wi-Fi configuration
 * flow runs through event-bus events: Wi-Fi choice, then the bind fragment, then a success list or
 * a failure fragment. The constructor registers on the SDK event bus, and onDestroy stops the
 * manager and unregisters. configDeviceId, set on configuration success, and the manager's
 * sub-device list together decide what finishPage returns.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.BindDeviceMeshFailureFragment;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;

public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent,
        MessageTipRequestEvent {
    private Context context;
    private IAddMeshDeviceView view;
    private MeshDeviceManager deviceManager;
    /**
     * Fixed to EZ in the constructor; message tip events are shown only when their source matches
     * this type.
     */
    private TuyaConfigTypeEnum configType;
    /**
     * Bound to the first mesh's id and used only for renaming sub-devices.
     */
    private ITuyaBlueMeshDevice meshDevice;
    /**
     * A value of 1 labels candidates as new devices and 2 as gateways. A value of 2 also makes
     * finishPage return directly instead of opening the device panel.
     */
    private int deviceType;
    /**
     * Id of the first device reported by a Wi-Fi configuration success; null until then.
     */
    private String configDeviceId;

    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> foundDevice, int deviceType) {
        super(context);
        this.context = context;
        this.view = view;
        // The manager gets this presenter's mHandler, so its results arrive in handleMessage.
        deviceManager = new MeshDeviceManager(context, mHandler, foundDevice);
        // Assumes the SDK's mesh list holds at least one mesh; only the first one is used.
        meshDevice = new BlueMeshDevice(TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getMeshId());
        TuyaSdk.getEventBus().register(this);

        configType = TuyaConfigTypeEnum.EZ;
        this.deviceType = deviceType;
        // The candidate list is shown at once, before any handler message arrives.
        showFoundDevices();
    }

    private void showFoundDevices() {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        // Names are numbered from 1: three candidates with deviceType 1 become "<new device> - 1"
        // through "- 3". For any other type the name is left unset.
        for (int i = 0; i < deviceManager.getCandidateDevices().size(); i++) {
            MeshUiBean bean = new MeshUiBean();
            // 蓝牙：设备    ZigBeeController：网关
            if (deviceType == 1) {
                bean.setDeviceName(context.getString(R.string.ty_mesh_ble_new_device) + " - " + (i + 1));
            } else if (deviceType == 2) {
                bean.setDeviceName(context.getString(R.string.ty_mesh_ble_new_gateway) + " - " + (i + 1));
            }
            showDevices.add(bean);
        }
        String tip = String.format(context.getString(R.string.ty_mesh_ble_disvocer_success), String.valueOf(deviceManager.getCandidateDevices().size()));
        view.updateView(showDevices, tip);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.e("MeshViewPresenter alex", "msg what:" + msg.what);
        // Code 19 rebuilds the list from the added sub-devices, and code 22 hands them to the view
        // as a finished local configuration. Every code still goes on to the base handler.
        switch (msg.what) {
            case 19:
                showAddResult();
                break;
            case 22:
                view.localConfigFinish(deviceManager.getSubDevices());
                break;
        }
        return super.handleMessage(msg);
    }

    private void showAddResult() {
        String tip;
        // With no devices added, the scan-device text replaces the success count.
        if (deviceManager.getSubDevices().size() != 0) {
            tip = String.format(context.getString(R.string.add_mesh_device_succ), String.valueOf(deviceManager.getSubDevices().size()));
        } else {
            tip = String.format(context.getString(R.string.ty_mesh_ble_scan_device));
        }
        // Renaming is enabled here so the user can rename the devices just added.
        view.setRename(true);
        view.updateView(toUiBeans(deviceManager.getSubDevices()), tip);
    }

    public ArrayList<MeshUiBean> toUiBeans(ArrayList<BlueMeshSubDevBean> subDevBeans) {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        for (int i = 0; i < subDevBeans.size(); i++) {
            BlueMeshSubDevBean devBean = subDevBeans.get(i);
            // The device id fills both the second and fourth constructor arguments.
            MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(), devBean.getDevId());
            showDevices.add(bean);
        }
        return showDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceManager.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /**
     * The dialog is prefilled with the current name. On confirm, the name's length is checked
     * against a limit from resources before any SDK call, and cancel does nothing.
     */
    public void renameDevice(final MeshUiBean bean) {
        DialogUtil.showInputDialog(context,
                context.getString(com.syteno.stencil.R.string.rename),
                bean.getDeviceName(),
                false,
                new DialogUtil.SimpleInputDialogInterface() {

                    @Override
                    public void onConfirm(DialogInterface dialog, final String name) {
                        int limit = context.getResources().getInteger(com.syteno.stencil.R.integer.change_device_name_limit);
                        // With a limit of 20, a 21-character name only shows the length toast,
                        // while a 20-character name goes on to the rename.
                        if (name.length() > limit) {
                            ToastHelper.showLongText(context, context.getString(com.syteno.stencil.R.string.ty_modify_device_name_length_limit));
                            return;
                        }
                        doRenameDevice(bean, name);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    private void doRenameDevice(MeshUiBean bean, final String name) {
        // The bean's name changes only inside onSuccess, so a failed rename leaves the shown name
        // as it was and shows the SDK error text instead.
        meshDevice.renameMeshSubDev(bean.getDeviceId(), name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastHelper.showLongText(context, context.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastHelper.showLongText(context, context.getString(com.syteno.stencil.R.string.success));
                bean.setDeviceName(name);
                view.updateView(null, "");
            }
        });
    }

    /**
     * With no sub-devices and no configured id, the activity finishes with false and an empty
     * Intent. Otherwise the Intent carries one device id, and the device type picks between an
     * immediate return and opening the control panel.
     */
    public void finishPage() {
        Intent data = new Intent();
        L.d("MeshViewPresenter alex", "finish:" + configDeviceId + "  addDevice isEmpty:" + deviceManager.getSubDevices().isEmpty());
        if (deviceManager.getSubDevices().isEmpty() && TextUtils.isEmpty(configDeviceId)) {
            view.finishActivity(data, false);
        } else {

            // 选择网关添加设备时的逻辑，成功后直接退出页面
            if (!deviceManager.getSubDevices().isEmpty()) {
                data.putExtra("extra_device_id", deviceManager.getSubDevices().get(0).getDevId());
            } else {
                data.putExtra("extra_device_id", configDeviceId);
            }

            if (deviceType == 2) {
                // Gateways return straight away with the entry flag and skip the panel steps
                // below.
                data.putExtra("EXTRA_IS_ENTRY", true);
                view.finishActivity(data, true);
            } else {
                // 进入设备面板
                ProgressDialogHelper.showProgress(context, context.getString(R.string.ty_loading));
                // The earlier activity is closed and the panel-opened event is sent before the
                // activator stops and the cache refreshes.
                EventSender.closeBeforeActivity();
                EventSender.sendDevControlPanelOpenedEvent(data.getStringExtra("extra_device_id"));
                deviceManager.stopActivator();
                BlueMeshDeviceCache.getInstance().refresh();
                // Finishing waits 5000 ms on mHandler with the progress dialog showing, then
                // dismisses it and returns with true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.dismiss();
                        view.finishActivity(data, true);
                    }
                }, 5000);
            }

        }
    }

    /**
     * 以下为网络配置流程
     */

    public void showWifiConfig(int type) {
        // The type given by the caller reaches WifiChooseFragment as extra_config_type.
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_config_type", type);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        L.e("MeshViewPresenter alex", "DevConfigSwitchFragmentEventModel:" + event.getSwitchStatus());
        // Status 1 records a success, 2 shows the failure fragment, 5 cancels, and 8 starts the EZ
        // flow with the event's bundle. Other statuses are ignored.
        switch (event.getSwitchStatus()) {
            case 1:
                L.d("MeshViewPresenter alex", "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                handleConfigSuccess(event);
                break;
            case 2:
                L.d("MeshViewPresenter alex", "SWITCH_TO_EZ_DEV_FAILURE");
                handleConfigFailure();
                break;
            case 5:
                cancelConfig();
                break;
            case 8:
                startConfigFlow(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips from other configuration types are ignored.
        if (event.getFrom() == configType.getType()) {
            view.showMessageTip(event);
        }
    }

    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    /**
     * Renames the ssid, password and token keys to the INTENT_CONFIG keys, and adds the mesh code
     * and candidate list from the manager. The incoming bundle must not be null. Only TY_EZ shows
     * a fragment, and other models do nothing.
     */
    protected void startConfigFlow(ActivatorModelEnum activatorModel, Bundle bundle) {
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        putBundle.putString("INTENT_CONFIG_MESH_NAME", deviceManager.getMeshCode());
        putBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", deviceManager.getCandidateDevices());
        switch (activatorModel) {
            case TY_EZ:
                showBindFragment(putBundle);
                break;
            default:
                break;
        }
    }

    private void showBindFragment(Bundle bundle) {
        addFragment(new MeshBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }

    /**
     * Arguments are set before the view adds the fragment.
     */
    private void addFragment(BaseFragment baseFragment, Bundle bundle) {
        baseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(baseFragment);
    }

    public void respondMessageTip(MessageTipRequestEventModel event, boolean isAgree) {
        // The tip is hidden first, then the answer goes out with the request's id and source.
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(event.getId(), event.getFrom(), isAgree);
    }

    protected void handleConfigSuccess(DevConfigSwitchFragmentEventModel event) {
        // Only the first device's id is kept as configDeviceId. With a null or empty list the id
        // is left unchanged, but showSuccess is still called with that list.
        ArrayList<MeshUiBean> uiBeans = event.getBundle()
                .getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            configDeviceId = uiBeans.get(0).getDeviceId();
            L.d("MeshViewPresenter alex", "mConfigWifiDeviceId:" + configDeviceId);
        }
        view.showSuccess(uiBeans);
    }

    private void handleConfigFailure() {
        showFailureFragment();
    }

    private void showFailureFragment() {
        BindDeviceMeshFailureFragment bindDeviceEZFailureFragment = new BindDeviceMeshFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", "");
        bundle.putString("EZ_HELP_URL", "");
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
    }

    public void retryScan() {
        // Clears the list and shows the add-device tip before the manager starts adding again.
        view.updateView(new ArrayList<MeshUiBean>(), context.getString(R.string.ty_mesh_ble_add_device));
        deviceManager.startAddMesh();
    }
}
