/*
 * Drives a single device's panel. It resolves a device handle, forwards data-point reads and
 * writes and property calls to it, opens alarm screens, and turns device callbacks and bus events
 * into panel events through the inherited emitter. Construction order matters: the virtual flag is
 * read first because loadDevice skips the listener for virtual devices, and loadDevice sets
 * isShare before initFirmwareUpgrade decides on an automatic check. A relink event for this device
 * destroys the handle and repeats loadDevice. onDestroy releases the handle and the firmware
 * presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.AbsDeviceOperator;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

public class DevicePanelPresenter extends PanelPresenter implements IDevListener, DeviceRelinkEvent, ScanEvent {

    /**
     * Either the handle from the app's device operator (ability 5) or a plain TuyaDevice. It is
     * replaced on every relink.
     */
    private ITuyaDevice tuyaDevice;

    private final String devId;
    private String uuid;
    private boolean isVirtualDevice;
    private FirmwareUpgradePresenter firmwarePresenter;

    /**
     * Taken from the cached device bean, and stays false when the bean is missing. This differs
     * from the inherited isShared(), which comes from the intent extra "share".
     */
    private boolean isShare;

    public DevicePanelPresenter(Activity activity, String devId, String uuid) {
        super(activity);
        this.devId = devId;
        this.uuid = uuid;
        readVirtualFlag();
        loadDevice();
        initFirmwareUpgrade();
    }

    private void loadDevice() {
        DeviceBean bean = TuyaSmartDevice.getInstance().getDev(devId);
        // Ability 5 devices are driven through the operator obtained with uuid. Every other case,
        // including an unknown device with a null bean, falls back to a TuyaDevice for devId.
        if (bean != null && bean.getAbility() == 5) {
            AbsDeviceOperator deviceOperator = StencilApp.context.getDeviceOperator(devId, 5, uuid);
            tuyaDevice = deviceOperator.getTuyaDevice();
        } else {
            tuyaDevice = new TuyaDevice(devId);
        }
        if (bean != null) {
            isShare = bean.getIsShare();
        }
        // Virtual devices get no listener, so they never produce dp, status or removal callbacks.
        if (!isVirtualDevice) {
            registerDevListener();
        }
    }

    private void initFirmwareUpgrade() {
        // Firmware handling is only set up when uuid is null or empty; otherwise firmwarePresenter
        // stays null, hence the check in onDestroy. Shared devices get the presenter but no
        // automatic check.
        if (TextUtils.isEmpty(uuid)) {
            firmwarePresenter = new FirmwareUpgradePresenter(activity, devId);
            if (!isShare) {
                firmwarePresenter.autoCheck();
            }
        }
    }

    //监听设备状态以及上报数据.
    private void registerDevListener() {
        tuyaDevice.registerDevListener(this);
    }

    private void readVirtualFlag() {
        // Defaults to false when the launching intent has no "isVDevice" extra.
        isVirtualDevice = activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    @Override
    public void getDp(String dpId, IControlCallback callback) {
        tuyaDevice.getDp(dpId, callback);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        tuyaDevice.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IControlCallback callback) {
        // Same as publishDps but pins the publish mode to local; publishDpsInternet below pins it
        // to internet.
        tuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IControlCallback callback) {
        tuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void startAlarmTask(String dp, String taskName, int repeatMode, int bg) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        // The gateway and device extras both carry devId.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", bg);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void startAlarm(String dp) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        tuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String propertyName, String propertyValue, IControlCallback callback) {
        tuyaDevice.saveDeviceProperty(propertyName, propertyValue, callback);
    }

    public int readShareFlag() {
        // Gives 4 when the intent marked the panel shared, else 2 if the cached bean supports
        // groups, else 1. A missing bean counts as no group support.
        return isShared() ? 4 : supportsGroup() ? 2 : 1;
    }

    private boolean supportsGroup() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }

    private boolean checkVirtualDevice() {
        if (isVirtualDevice) {
            // Message 1010 turns into a toast in handleMessage, so callers only need to bail out
            // when this returns true.
            mHandler.sendEmptyMessage(1010);
        }
        return isVirtualDevice;
    }

    private void finishPanel() {
        activity.finish();
    }

    // callback
    @Override
    public void onDpUpdate(String devId, String dps) {
        emitter.sendDpUpdate(dps);
    }

    @Override
    public void onRemoved(String devId) {
        L.d("RNDevicePanelPresenter", "onRemoved" + devId);
        // Removal is not acted on at once: the removed event and finish happen only after the user
        // dismisses the tip dialog.
        DialogUtil.showTipDialog(activity, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Qualified to use the presenter's field rather than the callback parameter of the
                // same name. The id fills both arguments, and then the panel closes.
                EventSender.sendDeviceRemovedEvent(DevicePanelPresenter.this.devId, DevicePanelPresenter.this.devId);
                finishPanel();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                Toast.makeText(activity, R.string.taste_device_support, Toast.LENGTH_SHORT).show();
                break;
            case 1011:
                // Both cases continue to the base handler, whose result is returned.
                ToastHelper.showLong(activity, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel scanEventModel) {
        emitter.sendScanResult(scanEventModel);
    }

    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        // Relinks for other devices are ignored. For this one the panel is told the device is
        // online, the old handle is destroyed, and loadDevice builds a fresh handle and
        // re-registers the listener for non-virtual devices.
        if (devRelinkEventModel.getId().equals(devId)) {
            emitter.sendDeviceState(true);
            tuyaDevice.onDestroy();
            loadDevice();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        emitter.sendDeviceState(online);
        // Each status change is followed by the cached local-online state, so the panel gets both.
        updateLocalOnline(devId);
    }

    private void updateLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // No local-state event is sent when the device is not in the cache.
        if (deviceBean != null) {
            emitter.sendLocalDeviceState(deviceBean.getIsLocalOnline().booleanValue());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        emitter.sendNetworkState(status);
        updateLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        emitter.sendDeviceChanged();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, unregistering from the bus and tearing down the emitter,
        // before the device handle is released.
        super.onDestroy();
        tuyaDevice.onDestroy();
        if (firmwarePresenter != null) {
            firmwarePresenter.onDestroy();
        }
        ToastHelper.cancelAll();
    }

    @Override
    public String getDeviceName() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // An unknown device yields an empty name, not null.
        return deviceBean == null ? "" : deviceBean.getName();
    }

    @Override
    public Object getDeviceMap() {
        WritableMap writableMap = Arguments.createMap();
        DeviceBean deviceBean = null;
        // Virtual devices are looked up in SyteNoTasteDevice and others in the SDK device cache.
        // If the id is not found, the method returns null rather than a partial map.
        if (isVirtualDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        } else {
            deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        }
        if (deviceBean == null) {
            return null;
        }
        writableMap.putArray("schema", ReactDataConverter.toWritableArray(deviceBean.getSchemaMap()));
        if (deviceBean.getAbility() == 5) {
            // For ability 5 the online state comes from the operator, and the dps are reprocessed
            // by the app; when that returns null, the raw bean dps are sent.
            AbsDeviceOperator deviceOperator = StencilApp.context.getDeviceOperator(deviceBean.getDevId(), 5, uuid);
            writableMap.putBoolean("isOnline", deviceOperator.isOnline());
            // dp数据需要重新处理
            Map<String, Object> map = StencilApp.context.getPanelInitDpsPanel(devId, deviceBean.getSchemaMap(), deviceBean.getDps());
            if (map == null) {
                writableMap.putMap("dps", ReactDataConverter.toWritableMap((Object) deviceBean.getDps()));
            } else {
                writableMap.putMap("dps", ReactDataConverter.toWritableMap((Object) map));
            }
        } else {
            writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
            writableMap.putMap("dps", ReactDataConverter.toWritableMap((Object) deviceBean.getDps()));
        }
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        // gwId repeats the device id.
        writableMap.putString("gwId", deviceBean.getDevId());
        writableMap.putString("name", deviceBean.getName());
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig",  ReactDataConverter.toWritableMap((Object) deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", isVirtualDevice);
        // Takes the text before the first underscore of ui, e.g. "abc_1.0" gives "abc"; a ui
        // without an underscore is used whole.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        // pcc and nodeId are always sent as empty strings.
        writableMap.putString("pcc", "");
        writableMap.putString("nodeId", "");
        return writableMap;
    }

    @Override
    public void openMore() {
        // Virtual devices get the toast instead of the more screen. Real devices open it with the
        // share flag, uuid and -1 as the group id.
        if (!checkVirtualDevice()) {
            PanelMoreActivity.gotPanelMoreActivity(activity, readShareFlag(), devId, getDeviceName(), uuid, -1L);
        }
    }
}
