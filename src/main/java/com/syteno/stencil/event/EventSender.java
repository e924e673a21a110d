/*
 * Static helpers for the app's notifications: almost every method builds one model object and
 * hands it to post, which puts it on the bus from TuyaSdk.getEventBus(), and the subscribers are
 * the interfaces in this package that take that model. Some helpers share a model, e.g.
 * updateDeviceList and sendDeviceRemovedEvent both post MyDeviceListUpdateModel.
 * deviceListLocalChanged is the one method that uses the SDK's DeviceEventSender instead of this
 * bus.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import android.os.Bundle;

import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.event.type.AddSceneConditionEventModel;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.FriendEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK's event bus; each method posts one event model.
 */
public class EventSender {

    /**
     * All posts except deviceListLocalChanged go through here, so a change in how events are
     * delivered needs only this method.
     */
    private static void post(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /**
     * Public way to post an event that has no helper of its own, e.g. a prebuilt
     * BatteryEventModel.
     */
    public static void send(Object event) {
        post(event);
    }

    public static void closeBeforeActivity() {
        post(new PageCloseEventModel());
    }

    public static void groupNameEdit() {
        post(new GroupNameEditEventModel());
    }

    public static void personalInfoChanged() {
        post(new PersonalInfoEventModel());
    }

    /** A removed device leaves the device list. */
    public static void sendDeviceRemovedEvent(String gwId, String devId) {
        // Posts the same model as updateDeviceList, so subscribers handle a removal as a list
        // refresh.
        post(new MyDeviceListUpdateModel());
    }

    public static void addTimer(AlarmTimerBean timer) {
        // The model has no fields, so subscribers learn only that some timer changed and not which
        // one; the same holds for modifyTimer and deleteTimer.
        post(new AlarmTimerEventModel());
    }

    public static void modifyTimer(AlarmTimerBean timer) {
        post(new AlarmTimerEventModel());
    }

    public static void deleteTimer(AlarmTimerBean timer) {
        post(new AlarmTimerEventModel());
    }

    public static void updateDeviceList() {
        post(new MyDeviceListUpdateModel());
    }

    /** A device's local data (its cached name) changed: the list redraws without a reload. */
    public static void deviceListLocalChanged() {
        // Uses the SDK's own DeviceEventSender rather than post, so no model from this class is
        // posted.
        com.tuya.smart.android.device.event.DeviceEventSender.deviceListChanged();
    }

    public static void sendUIUpdateRequest() {
        // Always built with 0 here; no other value is sent from this class.
        post(new UIUpdateEventModel(0));
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        post(new DevControlPanelEventModel(devId));
    }

    public static void sendDevRelink(String devId) {
        post(new DevRelinkEventModel(devId));
    }

    public static void sendJumpToGroupPage(long groupId) {
        post(new GroupDeviceJumpEventModel(groupId));
    }

    public static void sendShareNewEvent(boolean shareNew) {
        post(new ShareNewEventModel(shareNew));
    }

    public static void friendUpdate(Object obj, int operation) {
        post(new FriendEventModel(obj, operation));
    }

    public static void updateShareList() {
        // A share-list refresh is friendUpdate with no object and operation 0, while addUserShare
        // uses operation 3, so subscribers tell the two apart by the operation value.
        friendUpdate(null, 0);
    }

    public static void addUserShare() {
        friendUpdate(null, 3);
    }

    public static void sendScanGpsConfig(String uuid) {
        post(new ScanGpsConfigEventModel(uuid));
    }

    public static void scanCallBack(String result, String source) {
        post(new ScanEventModel(result, source));
    }

    public static void sendDevConfigChangePage(int switchStatus) {
        // Same model without a bundle; the two-argument form below adds one.
        post(new DevConfigSwitchFragmentEventModel(switchStatus));
    }

    public static void sendDevConfigChangePage(int switchStatus, Bundle bundle) {
        post(new DevConfigSwitchFragmentEventModel(switchStatus, bundle));
    }

    public static void sendMessageTipRequest(MessageTipRequestEventModel model) {
        // Posts the caller's model unchanged, as sendConfigDevStatus does with models built by the
        // DeviceConfigStatusEventModel factories.
        post(model);
    }

    public static void sendMessageTipResponse(String id, int from, boolean confirmed) {
        post(new MessageTipResponseEventModel(id, from, confirmed));
    }

    public static void sendConfigDevStatus(DeviceConfigStatusEventModel model) {
        post(model);
    }

    public static void sendDeviceTypeEvent(DeviceTypeBeanWrapper wrapper, String source) {
        // The argument order is swapped: the model constructor takes source first and then the
        // wrapper, and sendAddDeviceEvent swaps its pair the same way.
        post(new DeviceTypeEventModel(source, wrapper));
    }

    public static void sendAddDeviceEvent(DeviceBean bean, String source) {
        post(new AddDeviceEventModel(source, bean));
    }

    public static void addSceneTaskAction(SceneDeviceTaskWapperBean bean) {
        // Type 1 marks an add and type 2, from the update methods, a replacement; the overload is
        // chosen by the bean's static type, so a bare null argument does not compile because it
        // matches both.
        post(new AddSceneTaskEventModel(bean, 1));
    }

    public static void addSceneTaskAction(SceneDeviceConditionWapperBean bean) {
        post(new AddSceneConditionEventModel(bean, 1));
    }

    public static void updateSceneTaskAction(SceneDeviceTaskWapperBean bean) {
        post(new AddSceneTaskEventModel(bean, 2));
    }

    public static void updateSceneTaskAction(SceneDeviceConditionWapperBean bean) {
        post(new AddSceneConditionEventModel(bean, 2));
    }

    public static void modifySceneTaskAction(ActionBeanWrapper bean) {
        post(new SceneModifyActionEventModel(bean));
    }

    public static void modifySceneList(SceneReqBean sceneReqBean, int type) {
        // type is passed on exactly as given.
        post(new SceneListModifyEventModel(sceneReqBean, type));
    }

    public static void placeChoose(PlaceFacadeBean bean) {
        post(new PlaceChooseEventModel(bean));
    }
}
