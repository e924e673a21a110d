/*
 * Bridges the launcher widget and the device SDK. It builds a list of online, switchable groups
 * and devices, broadcasts that list to the widget, and turns widget taps into dp publishes. A data
 * request, arriving as a start command or as WIDGET_ACTION_REQUEST_DATA, stores the widget id list
 * and calls queryDevList. The widget list and the device and group caches are rebuilt only in the
 * event-bus handlers, through updateData, and each rebuild is followed by notifyDataList. Operate
 * requests look up an item in sWidgetData and publish through the cached handle, so they do
 * nothing until a rebuild has filled the caches. Dp reports from the registered device listeners
 * update switch states and rebroadcast the list.
 */
package com.tuya.luncherwidget.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.luncherwidget.bean.WidgetDataBean;
import com.tuya.luncherwidget.bean.WidgetItemBean;
import com.tuya.luncherwidget.utils.Constant;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.GroupCache;
import com.syteno.stencil.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutControlService extends Service implements GwRelationEvent, GwUpdateEvent {


    private static final String TAG = "SCService kestrel";
    /**
     * Widget ids from the latest request; each request replaces them, and every data broadcast
     * echoes them back. The field is null until the first request.
     */
    private int[] sIdList;
    /**
     * One TuyaDevice per device entry in sWidgetData, each with mTuyaDeviceListener registered.
     * clearCache destroys these, and updateData recreates them on every rebuild.
     */
    private List<TuyaDevice> sTuyaDeviceListCache = new ArrayList<>();
    /**
     * Group handles for the group entries in sWidgetData, matched by group id in dpGroupOperate.
     */
    private List<GroupCache> sTuyaGroupListCache = new ArrayList<>();
    /**
     * Current widget items. The id is the devId for a device entry and the group id as a string
     * for a group entry.
     */
    private List<WidgetDataBean>  sWidgetData = new ArrayList<>();
    private BroadcastReceiver mControlReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            L.logToServer(TAG,"onReceive action:"+action);
            if (Constant.WIDGET_ACTION_REQUEST_DATA.equals(action)){
                sIdList = intent.getIntArrayExtra("extra_id_list");
                TuyaUser.getDeviceInstance().queryDevList();
            }else if (Constant.WIDGET_ACTION_REQUEST_OPERATE.equals(action)){
                operateDeal(intent);
            }else if (Constant.WIDGET_ACTION_ICON_DOWNLOAD_OVER.equals(action)){
                // Re-sends the current list without rebuilding it, so the widget redraws once
                // icons are available.
                notifyDataList(StencilApp.context,sIdList);
            }
        }
    };
    IDevListener mTuyaDeviceListener =new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            // Every dp report from a cached device goes through pauseDpStatus, which rebroadcasts
            // only when a switch value actually changed.
            pauseDpStatus(devId,dps);
        }

        @Override
        public void onRemoved(String s) {

        }

        @Override
        public void onStatusChanged(String s, boolean b) {

        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }

        @Override
        public void onDevInfoUpdate(String s) {

        }
    };
    /**
     * Publish results are only logged. The widget state is not changed here; it changes only when
     * a dp report arrives through pauseDpStatus.
     */
    IControlCallback mIControlCallback =new IControlCallback() {
        @Override
        public void onError(String s, String s1) {
            Log.d(TAG, "switchOperate mIControlCallback ... error "+s +" "+s1);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "switchOperate send...onSuccess...");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d(TAG,"onStartCommand..."+intent);
        L.logToServer(TAG,"SCService onStartCommand");
        if (intent!=null){
            sIdList = intent.getIntArrayExtra("extra_id_list");
            TuyaUser.getDeviceInstance().queryDevList();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.d(TAG,"onLowMemory...");
        L.logToServer(TAG,"onLowMemory");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        L.d(TAG,"onTrimMemory...  "+level);
        L.logToServer(TAG,"onTrimMemory");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(Constant.WIDGET_ACTION_REQUEST_DATA);
        intentFilter.addAction(Constant.WIDGET_ACTION_REQUEST_OPERATE);
        intentFilter.addAction(Constant.WIDGET_ACTION_ICON_DOWNLOAD_OVER);
        // The flag argument exists from TIRAMISU. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mControlReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mControlReceiver,intentFilter);
        }
        // Registering on the SDK event bus is what delivers the onEventMainThread callbacks.
        // onDestroy undoes both this registration and the Fresco initialisation.
        TuyaSdk.getEventBus().register(this);
        Fresco.initialize(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logToServer(TAG,"SCService onDestroy");
        unregisterReceiver(mControlReceiver);
        TuyaSdk.getEventBus().unregister(this);
        Fresco.shutDown();
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel gwRelationUpdateEventModel) {
        // Relation and update events are handled the same way: a full rebuild followed by a
        // broadcast.
        updateData();
        notifyDataList(StencilApp.context,sIdList);
    }

    @Override
    public void onEventMainThread(GwUpdateEventModel gwUpdateEventModel) {
        updateData();
        notifyDataList(StencilApp.context,sIdList);
    }

    private void operateDeal(Intent intent) {
        String commandJson =intent.getStringExtra("extra_data_click_command");

        // A missing or empty command is logged and dropped.
        if (!TextUtils.isEmpty(commandJson)){

            ShortcutCommandBean bean = JSONObject.parseObject(commandJson, ShortcutCommandBean.class);
            WidgetDataBean dataBean =findDataBean(bean.getId());
            if (dataBean !=null){
                long groupId =dataBean.getDpOperateBean().getGroupId();
                String devId = dataBean.getDpOperateBean().getDevId();
                // A group id of -1 marks a device entry, because updateData passes -1 to
                // dataFilter for devices.
                if (groupId ==-1){
                    Log.d(TAG, "operateDeal as a device.."+bean);
                    dpOperate(devId,dataBean.getDpOperateBean().getDps());
                }else {
                    Log.d(TAG, "operateDeal as a group.."+bean);
                    dpGroupOperate(groupId,dataBean.getDpOperateBean().getDps());
                }

            }else {
                Log.e(TAG, "can not found data."+sWidgetData.size());
            }
        }else {
            Log.e(TAG, "none command.");
        }
    }

    /**
     * Linear search that returns the first item with a matching id, or null when there is none,
     * for example before the first rebuild.
     */
    private WidgetDataBean findDataBean(String id) {
        WidgetDataBean bean = null;
        for (WidgetDataBean dataBean :sWidgetData){
            if (dataBean.getId().equals(id)){
                bean =dataBean;
                break;
            }
        }
        return bean;
    }

    private void dpGroupOperate(long groupId, String dps) {
        // Publishing needs both a cached group handle and non-empty dps; otherwise the method
        // returns silently.
        if (sTuyaGroupListCache.isEmpty()){
            return;
        }
        GroupCache curDevDevice =null;
        for (GroupCache tuyaDevice : sTuyaGroupListCache){
            if (tuyaDevice.getId()==groupId && !TextUtils.isEmpty(dps)){
                curDevDevice =tuyaDevice;
                break;
            }
        }
        if (curDevDevice ==null){
            return;
        }
        List<GroupBean>  groupBeanList = TuyaUser.getDeviceInstance().getGroupList();
        GroupBean desGroup =null;
        // This loop has no break, so the last group with a matching id wins.
        for (GroupBean groupBean :groupBeanList){
            if (groupBean.getId() ==groupId){
                desGroup =groupBean;
            }
        }
        if (desGroup !=null){
            List<String> gwIds = desGroup.getDevIds();
            if (gwIds ==null || gwIds.size()<1){
                Log.e(TAG, "none device in group.");
                return;
            }

            // Publishing is skipped when the group has no devices or no online device.
            if (!DeviceUtils.isGroupOnline(desGroup)){
                Log.e(TAG, "none device online in group.");
                return;
            }
            curDevDevice.getiTuyaGroup().publishDps(dps, mIControlCallback);
        }
    }

    private void dpOperate(String devId, String dps) {
        if (sTuyaDeviceListCache.isEmpty()){
            return;
        }
        TuyaDevice curDevDevice =null;
        for (TuyaDevice tuyaDevice : sTuyaDeviceListCache){
            if (tuyaDevice.getDevId().equals(devId) && !TextUtils.isEmpty(dps)){
                curDevDevice =tuyaDevice;
                break;
            }
        }
        if (curDevDevice ==null){
            return;
        }
        // Applies the same environment gate as dataFilter, so a device filtered out there is not
        // published to here either.
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        if (deviceBean !=null){
            StencilApp.EnvConfig env = Wgine.getEnv();
            if (!TextUtils.equals("v", deviceBean.getGwType())) {
                if (!StencilApp.EnvConfig.ONLINE.equals(env)) {
                    if ("prod".equals(deviceBean.getRuntimeEnv())) {
                        return;
                    }
                }
            }
            curDevDevice.publishDps(dps, mIControlCallback);
        }
    }


    private void updateData() {
        // Old device handles are destroyed before new ones are created, so listeners from the
        // previous rebuild stop firing. Groups are processed before devices.
        clearCache();

        sWidgetData.clear();

        List<GroupBean> groupList =TuyaUser.getDeviceInstance().getGroupList();

        if (groupList != null) {
            for (GroupBean groupBean : groupList) {
                if (DeviceUtils.isGroupOnline(groupBean)) {
                    // A group entry is built from a device returned by
                    // DeviceUtils.getDeviceFromGroup. Its real group id is passed, so dataFilter
                    // skips the environment check for groups.
                    DeviceBean deviceBean = DeviceUtils.getDeviceFromGroup(groupBean);
                    if (dataFilter(deviceBean, groupBean.getId(), sWidgetData)) {
                        GroupCache groupCache =new GroupCache(TuyaGroup.newGroupInstance(groupBean.getId()),groupBean.getId());
                        sTuyaGroupListCache.add(groupCache);
                    }
                }
            }
        }else {
            Log.d(TAG, "updateData none group ");
        }

        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean : deviceBeanList) {
                // getIsOnline short-circuits, so offline devices never reach dataFilter and never
                // get a widget entry or a listener.
                if (deviceBean.getIsOnline() && dataFilter(deviceBean, -1, sWidgetData)) {
                    TuyaDevice tuyaDevice =new TuyaDevice(deviceBean.getDevId());
                    tuyaDevice.registerDevListener(mTuyaDeviceListener);
                    sTuyaDeviceListCache.add(tuyaDevice);
                }
            }
        }else {
            Log.d(TAG, "updateData none device ");
        }


    }


    /**
     * Only id, icon URL, switch state and name reach the widget; the dp operate data stays in
     * sWidgetData for operateDeal. setPackage limits delivery to this app.
     */
    private void  notifyDataList(Context contexts,int [] idList){

        List<WidgetItemBean>  itemBeanList = new ArrayList<>();
        for (WidgetDataBean dataBean : sWidgetData){
            WidgetItemBean itemBean =new WidgetItemBean();
            itemBean.setId(dataBean.getId());
            itemBean.setIconUrl(dataBean.getIconUrl());
            itemBean.setSwitchOn(dataBean.isSwitchOn());
            itemBean.setName(dataBean.getName());
            itemBeanList.add(itemBean);
        }

        Log.d(TAG, "itemBeanList "+itemBeanList.size()+" send sendBroadcast..."+JSONArray.toJSONString(itemBeanList));
        Intent actionIntent =new Intent(Constant.WIDGET_ACTION_RECEIVE_DATA);
        actionIntent.setPackage(contexts.getPackageName());
        actionIntent.putExtra("extra_data_devices",JSONArray.toJSONString(itemBeanList));
        actionIntent.putExtra("extra_id_list",idList);
        contexts.sendBroadcast(actionIntent);
    }




    /**
     * Appends a widget item as a side effect and returns true only when it did so. For example, a
     * switchable device produces id devId, the device's name and switchOn equal to the inverse of
     * isDeviceClose. A group produces the group id as a string and the group's name.
     */
    private static boolean dataFilter(DeviceBean deviceBean, long groupId, List<WidgetDataBean> widgetData) {
        boolean add =false;
        if (groupId ==-1L) {
            // skip non-virtual production devices when not running in the online environment
            StencilApp.EnvConfig env = Wgine.getEnv();
            if (!TextUtils.equals("v", deviceBean.getGwType())) {
                if (!StencilApp.EnvConfig.ONLINE.equals(env)) {
                    if ("prod".equals(deviceBean.getRuntimeEnv())) {
                        return false;
                    }
                }
            }
        }

        DeviceOperateBean deviceOperateBean =new DeviceOperateBean(deviceBean,groupId);
        // Entries without a switch dp are neither added to the list nor cached by the caller.
        if (deviceOperateBean.hasSwitch()){

            WidgetDataBean widgetDataBean =new WidgetDataBean();
            widgetDataBean.setName(groupId==-1?deviceBean.getName():getGroupNameById(groupId));
            widgetDataBean.setIconUrl(deviceBean.getIconUrl());
            widgetDataBean.setSwitchOn(!deviceOperateBean.isDeviceClose());
            widgetDataBean.setDpOperateBean(deviceOperateBean.getSwitchDpOperateBean());
            widgetDataBean.setId(groupId ==-1?deviceBean.getDevId():String.valueOf(groupId));
            widgetData.add(widgetDataBean);
            add =true;
        }
        return add;

    }


    /**
     * Returns an empty name when the SDK has no group with this id.
     */
    private static String getGroupNameById(long groupId) {

        GroupBean groupBean =TuyaUser.getDeviceInstance().getGroupBean(groupId);
        return groupBean!=null ? groupBean.getName():"";
    }



    private void clearCache() {
        // Each handle is destroyed before the lists are cleared, to release its SDK resources and
        // listeners.
        for (TuyaDevice tuyaDevice : sTuyaDeviceListCache) {
            tuyaDevice.onDestroy();
        }
        sTuyaDeviceListCache.clear();
        for (GroupCache  tuyaGroup : sTuyaGroupListCache){
            tuyaGroup.getiTuyaGroup().onDestroy();
        }
        sTuyaGroupListCache.clear();
    }


    /**
     * Every item whose operate bean has this devId is checked, so several entries can change from
     * one report. For example, with dps {"1":false} and an item on dp "1" that is on, the item
     * becomes off and the list is rebroadcast. A missing dp key yields null and leaves the item as
     * it is.
     */
    void pauseDpStatus(String devId,String dps){
        if (sWidgetData.isEmpty()){
            return;
        }
        JSONObject jsonObject =null;

        boolean somethingChange  =false;

        for (WidgetDataBean dataBean : sWidgetData){

            if (devId.equals(dataBean.getDpOperateBean().getDevId())){

                jsonObject =JSONObject.parseObject(dps);

                Boolean switchValue= jsonObject.getBoolean(dataBean.getDpOperateBean().getDpId());
                if (switchValue !=null && switchValue != dataBean.isSwitchOn()){
                    dataBean.setSwitchOn(switchValue);
                    dataBean.getDpOperateBean().setCurDpValue(switchValue);
                    somethingChange =true;
                }

            }

        }

        // A broadcast is sent only when at least one switch value changed, to avoid redundant
        // widget refreshes.
        if (somethingChange){
            notifyDataList(StencilApp.context,sIdList);
        }else {
            Log.d(TAG, "nothing changed.");
        }

    }


}
