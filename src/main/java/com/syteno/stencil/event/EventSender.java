package com.syteno.stencil.event;

import android.os.Bundle;

import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK's event bus; each method posts one event model.
 */
public class EventSender {

    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    public static void groupNameEdit() {
        send(new GroupNameEditEventModel());
    }

    public static void personalInfoChanged() {
        send(new PersonalInfoEventModel());
    }

    public static void updateDeviceList() {
        send(new MyDeviceListUpdateModel());
    }

    public static void sendUIUpdateRequest() {
        send(new UIUpdateEventModel(0));
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        send(new DevControlPanelEventModel(devId));
    }

    public static void sendDevRelink(String devId) {
        send(new DevRelinkEventModel(devId));
    }

    public static void sendJumpToGroupPage(long groupId) {
        send(new GroupDeviceJumpEventModel(groupId));
    }

    public static void sendShareNewEvent(boolean shareNew) {
        send(new ShareNewEventModel(shareNew));
    }

    public static void sendScanGpsConfig(String uuid) {
        send(new ScanGpsConfigEventModel(uuid));
    }

    public static void scanCallBack(String result, String source) {
        send(new ScanEventModel(result, source));
    }

    public static void sendDevConfigChangePage(int switchStatus) {
        send(new DevConfigSwitchFragmentEventModel(switchStatus));
    }

    public static void sendDevConfigChangePage(int switchStatus, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(switchStatus, bundle));
    }
}
