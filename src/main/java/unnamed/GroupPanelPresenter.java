/*
 * Drives a group's panel by forwarding data-point publishes to an ITuyaGroup and opening group
 * alarm screens. It reports group callbacks to the React side through the inherited emitter. The
 * group listener is registered in the constructor and released in onDestroy. The snapshot is built
 * from the device passed as devId, with only the name and group id taken from the group itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

public class GroupPanelPresenter extends PanelPresenter implements IGroupListener, GroupNameEditEvent {

    /**
     * Created for groupId in the constructor and destroyed in onDestroy.
     */
    private ITuyaGroup tuyaGroup;
    private final long groupId;
    /**
     * A device id passed in with the group, used for alarm extras, the snapshot and the more
     * screen.
     */
    private String devId;

    public GroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.groupId = groupId;
        tuyaGroup = TuyaGroup.newGroupInstance(groupId);
        tuyaGroup.registerGroupListener(this);
        this.devId = devId;
    }

    @Override
    public void getDp(String dpId, IControlCallback callback) {

    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        // Sent in the SDK's default publish mode; the two methods below pin local or internet
        // mode.
        tuyaGroup.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IControlCallback callback) {
        tuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IControlCallback callback) {
        tuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void startAlarmTask(String dp, String taskName, int repeatMode, int bg) {
        Intent intent = new Intent(activity, GroupAlarmActivity.class);
        // Unlike the device panel, the group alarm screen also receives the group id, while the
        // gateway and device extras both carry devId.
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", bg);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void startAlarm(String dp) {
        Intent intent = new Intent(activity, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {

    }

    @Override
    public void saveDeviceProperty(String propertyName, String propertyValue, IControlCallback callback) {

    }

    @Override
    public String getDeviceName() {
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        // An uncached group yields an empty name.
        return groupBean == null ? "" : groupBean.getName();
    }

    @Override
    public Object getDeviceMap() {
        WritableMap writableMap = Arguments.createMap();
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // Returns null when the representative device is not cached. A missing group bean only
        // leaves out "name".
        if (deviceBean == null) {
            return null;
        }
        writableMap.putArray("schema", ReactDataConverter.toWritableArray(deviceBean.getSchemaMap()));
        writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
        writableMap.putMap("dps", ReactDataConverter.toWritableMap((Object) deviceBean.getDps()));
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        writableMap.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        // Sent as a decimal string, e.g. 42 becomes "42".
        writableMap.putString("groupId", String.valueOf(groupId));
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig",  ReactDataConverter.toWritableMap((Object) deviceBean.getUiConfig()));
        // Group panels always report isVDevice as false.
        writableMap.putBoolean("isVDevice", false);
        // Same rule as the device panel: the text before the first underscore of ui.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        writableMap.putString("pcc", "");
        writableMap.putString("nodeId", "");
        return writableMap;
    }

    public int readShareFlag() {
        // Gives 5 for a panel the intent marked shared, else 3.
        return isShared() ? 5 : 3;
    }

    // call back
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the group handle is released.
        tuyaGroup.onDestroy();
    }

    @Override
    public void onDpUpdate(String dps) {
        // Group callbacks carry no device id, so each value is forwarded unchanged.
        emitter.sendDpUpdate(dps);
    }

    @Override
    public void onStatusChanged(boolean online) {
        emitter.sendDeviceState(online);
    }

    @Override
    public void onNetworkStatusChanged(boolean status) {
        emitter.sendNetworkState(status);
    }

    @Override
    public void openMore() {
        // Passes a null uuid and the real group id, where the device panel passes uuid and -1.
        PanelMoreActivity.gotPanelMoreActivity(activity, readShareFlag(), devId, getDeviceName(), null, groupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel messageEvent) {
        // Any group name edit, whichever group it names, sends a plain deviceChanged event; the
        // model is not read.
        emitter.sendDeviceChanged();
    }
}
