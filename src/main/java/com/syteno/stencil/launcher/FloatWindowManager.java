/*
 * Manages a pair of system overlay windows through static state. A small floating button opens a
 * big panel when tapped, and closing the panel brings the button back. Each time the panel is
 * built or a device reports a dp update, updateData clears the cached device and group handles and
 * rebuilds both the widget list and the caches. Groups are read first, then devices, and only
 * online entries that pass dataFilter are kept. Item clicks are routed by group id to
 * dpGroupOperate or dpOperate. These look the target up in the caches, so only entries cached by
 * the last rebuild can be switched.
 */
package com.syteno.stencil.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.adapter.WidgetRecycleViewAdapter;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.GroupCache;
import com.syteno.stencil.bean.WidgetItemBean;
import com.syteno.stencil.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮动小窗口的管理类，主要用于创建小窗口、创建大窗口、以及更新窗口内的数据。
 */
public class FloatWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowSmallView smallWindow;

    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams smallWindowParams;

    /**
     * 大悬浮窗View的实例
     */
    private static FloatWindowBigView bigWindow;

    /**
     * 大悬浮窗View的参数
     */
    private static LayoutParams bigWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    /**
     * 用于获取手机可用内存
     */
    private static ActivityManager mActivityManager;

    /**
     * Filled only by updateData. It holds a listener-registered handle for each online device that
     * dataFilter allowed.
     */
    private static List<TuyaDevice> mTuyaDeviceListCache = new ArrayList<>();
    /**
     * Filled only by updateData, with one handle per online group that dataFilter allowed. No dp
     * listener is registered on these.
     */
    private static List<GroupCache> mTuyaGroupListCache = new ArrayList<>();

    /**
     * 创建一个小悬浮窗。
     * 小悬浮窗显示在屏幕右侧中间位置。
     */
    public static void createSmallWindow(final Context context) {
        // Screen size is read on every call, but it only takes effect the first time, because the
        // params object is created once and reused.
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context);
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.type = LayoutParams.TYPE_PHONE;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowSmallView.viewWidth;
                smallWindowParams.height = FloatWindowSmallView.viewHeight;
                // The window starts at the right edge and half the screen height. For example, on
                // a 1080x1920 screen x is 1080 and y is 960.
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = screenHeight / 2;
            }
            smallWindow.setParams(smallWindowParams);
            smallWindow.shiftBackground(smallWindow.isInLeftScreen());
            smallWindow.setOnLauncherOperateClickListener(new FloatWindowSmallView.OnLauncherOperateClickListener() {
                @Override
                public void onClick() {
                    // The big window is added before the small one is removed.
                    createBigWindow(context);
                    removeSmallWindow(context);
                }
            });
            // The view is added only when a new one was created, so repeat calls while the button
            // is shown do nothing.
            windowManager.addView(smallWindow, smallWindowParams);
        }
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            smallWindow.clearAnimation();
            // The reference is cleared after removal so that isWindowShowing turns false and the
            // next create builds a fresh view.
            smallWindow.onDestroy();
            smallWindow = null;
        }
    }

    /**
     * 创建一个大悬浮窗。位置为屏幕正中间。
     */
    public static void createBigWindow(final Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (bigWindow == null) {
            // Constructing the view sets FloatWindowBigView.viewWidth and viewHeight, which the
            // parameters below depend on.
            bigWindow = new FloatWindowBigView(context);
            if (bigWindowParams == null) {
                bigWindowParams = new LayoutParams();
                // Centers the panel. For example, on a 1080x1920 screen with an 800x600 panel, x
                // is 540-400=140 and y is 960-300=660.
                bigWindowParams.x = screenWidth / 2 - FloatWindowBigView.viewWidth / 2;
                bigWindowParams.y = screenHeight / 2 - FloatWindowBigView.viewHeight / 2;
                bigWindowParams.type = LayoutParams.TYPE_PHONE;
                bigWindowParams.format = PixelFormat.RGBA_8888;
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigWindowParams.width = FloatWindowBigView.viewWidth;
                bigWindowParams.height = FloatWindowBigView.viewHeight;
            }
            windowManager.addView(bigWindow, bigWindowParams);
        }
        // The data and listeners are refreshed on every call, even when the window already
        // existed.
        List<WidgetItemBean> round = updateData();
        bigWindow.updateData(round);
        bigWindow.setOnItemClickListener(new WidgetRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(DpOperateBean dpOperateBean) {
                // A group id of -1 marks a single device, matching the -1 that updateData passes
                // to dataFilter for devices.
                if (dpOperateBean.getGroupId() != -1) {
                    dpGroupOperate(dpOperateBean.getGroupId(), dpOperateBean.getDps());
                } else {
                    dpOperate(dpOperateBean.getDevId(), dpOperateBean.getDps());
                }
            }
        });

        bigWindow.setOnClosePanelListener(new FloatWindowBigView.OnClosePanelListener() {
            @Override
            public void onClose() {
                removeBigWindow(context);
                createSmallWindow(context);
            }
        });
    }

    /**
     * Publishes dps to a device only if it is in the cache and dps is non-empty. A device shown in
     * the panel but not cached is silently ignored.
     */
    public static void dpOperate(String devId, String dps) {
        if (!mTuyaDeviceListCache.isEmpty()) {
            TuyaDevice curDevDevice = null;
            for (TuyaDevice tuyaDevice : mTuyaDeviceListCache) {
                if (tuyaDevice.getDevId().equals(devId)) {
                    if (!TextUtils.isEmpty(dps)) {
                        curDevDevice = tuyaDevice;
                        break;
                    }
                }
            }
            if (curDevDevice == null) return;

            DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
            if (deviceBean != null) {

                StencilApp.EnvConfig env = Wgine.getEnv();
                // This condition is the exact negation of the one in dataFilter that refuses to
                // cache a device, so any cached device passes it unless the environment changed
                // after the last rebuild.
                if (TextUtils.equals("v", deviceBean.getGwType())
                        || StencilApp.EnvConfig.ONLINE.equals(env)
                        || !"prod".equals(deviceBean.getRuntimeEnv())) {
                    curDevDevice.publishDps(dps, mIControlCallback);
                }
            }
        }
    }
    /**
     * Publishes dps to a group only when it is cached, dps is non-empty, and the current group
     * record still has device ids and is online.
     */
    public static void dpGroupOperate(long groupId, String dps) {
        if (!mTuyaGroupListCache.isEmpty()) {
            GroupCache curDevDevice = null;
            for (GroupCache tuyaDevice : mTuyaGroupListCache) {
                if (tuyaDevice.getId() == groupId) {
                    if (!TextUtils.isEmpty(dps)) {
                        curDevDevice = tuyaDevice;
                        break;
                    }
                }
            }
            if (curDevDevice == null) return;
            List<GroupBean> groupBeanList = TuyaUser.getDeviceInstance().getGroupList();
            GroupBean desGroup = null;
            // There is no break, so if several groups share the id, the last match is used.
            for (GroupBean groupBean:groupBeanList) {
                if (groupBean.getId() == groupId) {
                    desGroup = groupBean;
                }
            }
            if (desGroup == null) return;
            List<String>  gwIds = desGroup.getDevIds();
            if (gwIds == null || gwIds.size() < 1 || !DeviceUtils.isGroupOnline(desGroup)) {
                return;
            }
            curDevDevice.getiTuyaGroup().publishDps(dps, mIControlCallback);
        }
    }

    /**
     * Shared by every publish call. Both results are ignored, so a failed command shows nothing in
     * the panel.
     */
    static IControlCallback mIControlCallback = new IControlCallback() {
        @Override
        public void onError(String code, String error) {

        }

        @Override
        public void onSuccess() {

        }
    };

    /**
     * Calls onDestroy on every device and group handle before dropping them, so each rebuild
     * starts with no live handles from the last one.
     */
    private static void clearCache() {
        for (TuyaDevice tuyaDevice:mTuyaDeviceListCache){
            tuyaDevice.onDestroy();
        }
        mTuyaDeviceListCache.clear();
        for (GroupCache tuyaGroup:mTuyaGroupListCache){
            tuyaGroup.getiTuyaGroup().onDestroy();
        }
        mTuyaGroupListCache.clear();
    }

    /**
     * Registered only on cached device handles. Any dp update on one of them rebuilds the whole
     * list, which also destroys and recreates that same handle.
     */
    static IDevListener mTuyaDeviceListener = new IDevListener() {
        @Override
        public void onDpUpdate(String deviceId, String dps) {
            if (bigWindow != null){
            //on dp update 更新数据；会刷新整个列表。
                List<WidgetItemBean> round = updateData();
                bigWindow.updateData(round);
            }
        }

        @Override
        public void onRemoved(String deviceId) {
        }

        @Override
        public void onStatusChanged(String deviceId, boolean online) {
        }

        @Override
        public void onNetworkStatusChanged(String deviceId, boolean status) {
        }

        @Override
        public void onDevInfoUpdate(String deviceId) {
        }
    };

    /**
     * Returns group items followed by device items. Each item's handle is cached only when
     * dataFilter returns true.
     */
    private static List<WidgetItemBean> updateData() {
        clearCache();
        List<WidgetItemBean> widgetData = new ArrayList<>();
        // initial group data
        List<GroupBean> groupBeenList = TuyaUser.getDeviceInstance().getGroupList();
        if (groupBeenList != null) {
            for (GroupBean groupBean : groupBeenList) {
                // Offline groups are skipped. A group is shown through a representative device
                // taken from it.
                if (DeviceUtils.isGroupOnline(groupBean)) {
                    DeviceBean dev = DeviceUtils.getDeviceFromGroup(groupBean);
                    if (dataFilter(dev, groupBean.getId(), widgetData)) {
                        GroupCache groupCache = new GroupCache(TuyaGroup.newGroupInstance(groupBean.getId()), groupBean.getId());
                        mTuyaGroupListCache.add(groupCache);
                    }
                }
            }
        }
        // initial device data
        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean : deviceBeanList) {
                // Offline devices are skipped entirely.
                if (deviceBean.getIsOnline()) {
                    if (dataFilter(deviceBean, -1, widgetData)){
                        TuyaDevice tuyaDevice= new TuyaDevice(deviceBean.getDevId());
                        tuyaDevice.registerDevListener(mTuyaDeviceListener);
                        mTuyaDeviceListCache.add(tuyaDevice);
                    }
                }
            }
        }
        return widgetData;
    }

    /**
     * Adds a widget item whenever the device has a switch dp. The return value only decides
     * caching. A device item can therefore be added yet refused by the environment check below,
     * and its taps then do nothing in dpOperate.
     */
    private static boolean dataFilter(DeviceBean deviceBean, long groupId, List<WidgetItemBean>
            widgetData) {
        boolean isCanSendDp = false;
        // 目前仅对支持开关dp的设备作了支持
        DeviceOperateBean deviceOperateBean = new DeviceOperateBean(deviceBean, groupId);
        if (deviceOperateBean.hasSwitch()) {
            WidgetItemBean widgetItemBean = new WidgetItemBean();
            // Groups are named by the group record, devices by their own name. An unknown group
            // gets an empty name.
            widgetItemBean.setName(groupId == -1 ? deviceBean.getName() : getGroupNameById(groupId));
            widgetItemBean.setIconUrl(deviceBean.getIconUrl());
            widgetItemBean.setSwitchOn(!deviceOperateBean.isDeviceClose());
            widgetItemBean.setDpOperateBean(deviceOperateBean.getSwitchDpOperateBean());
            widgetData.add(widgetItemBean);
            isCanSendDp = true;
        }
        // The environment check applies only to devices. Groups are cached whenever they have a
        // switch.
        if (groupId == -1) {
            StencilApp.EnvConfig env = Wgine.getEnv();
            if (!TextUtils.equals("v", deviceBean.getGwType())
                    && !StencilApp.EnvConfig.ONLINE.equals(env)
                    && "prod".equals(deviceBean.getRuntimeEnv()))
                isCanSendDp = false;
        }
        return isCanSendDp;
    }


    private static String getGroupNameById(long groupId) {
        String name = "";
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean != null) {
            name = groupBean.getName();
        }
        return name;
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     */
    public static void removeBigWindow(Context context) {
        // Only removes the view and clears the reference. No small window is created here, so
        // callers such as the close listener must do that themselves.
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
        }
    }

    @Deprecated
    public static void updateUsedPercent(Context context) {
        if (smallWindow != null) {
        }
    }

    /**
     * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        // True if either window reference is set, so the small button alone counts as showing.
        return smallWindow != null || bigWindow != null;
    }


    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The service comes from the first context passed in and is reused for all later calls.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    private static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(mi);
        return mi.availMem;
    }

}
