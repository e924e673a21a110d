/*
 * Drives the home screen's tabs and its start-up work. The constructor registers on the SDK event
 * bus and posts three delayed handler messages, which handleMessage runs. They fetch the message
 * timestamp at 2 s, start the floating-window service at 3 s when it is enabled and permitted, and
 * start the iconfont check and product cache at 10 s. A newer server timestamp is stored per user
 * and flags new messages, and message 9877 then fetches the menu list. Bus events switch tabs or
 * route on after a device is added or a category chosen; onDestroy unregisters and drops pending
 * messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.base.view.IHomeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.event.AddDeviceEvent;
import com.syteno.stencil.event.DeviceTypeEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.HomePageChangeEvent;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.HomePageChangeEventModel;
import com.syteno.stencil.global.TuyaProductCacheManger;
import com.syteno.stencil.global.model.IconfontUpdateModel;
import com.syteno.stencil.launcher.FloatWindowService;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class HomePresenter extends BasePresenter implements AddDeviceEvent, DeviceTypeEvent, HomePageChangeEvent {
    protected IHomeView homeView;
    protected Activity activity;
    private StencilHomeBusiness homeBusiness;

    /**
     * -1 means no tab has been selected yet, so the first switchTab always acts and offItem
     * receives -1.
     */
    protected int currentTab = -1;

    private IconfontUpdateModel iconfontModel;

    public HomePresenter(IHomeView homeView, Activity ctx) {
        super(ctx);
        this.homeView = homeView;
        this.activity = ctx;
        TuyaSdk.getEventBus().register(this);
        homeBusiness = new StencilHomeBusiness();
        new RouteBusiness().addEnterAppMessage(ctx);
        // 延迟任务：9876 消息时间戳，9878 悬浮窗服务，9879 图标字体与产品缓存
        mHandler.sendEmptyMessageDelayed(9876, 2 * 1000);
        mHandler.sendEmptyMessageDelayed(9878, 1000 * 3);
        mHandler.sendEmptyMessageDelayed(9879, 10 * 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9876:
                requestMessageStamp();
                break;
            case 9877:
                new RouteBusiness().getMenuList();
                break;
            case 9878:
                // The service starts only when the launcher panel preference is on and the overlay
                // permission check returns true.
                if (PreferencesGlobalUtil.getBoolean("conf_is_launcher_panel_open") && CheckPermissionUtils.requestDrawOverLays(activity)) {
                    Intent intent = new Intent(activity, FloatWindowService.class);
                    activity.startService(intent);
                }
                break;
            case 9879:
                iconfontModel = new IconfontUpdateModel(activity);
                iconfontModel.getIconfontVersion();
                TuyaProductCacheManger.getInstance().start();
            // Message 9879 has no break, so after its work control continues here and returns the
            // base handler's result.
            default:
                return super.handleMessage(msg);

        }
        // Only messages 9876, 9877 and 9878 reach this line and report true.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        homeBusiness.onDestroy();
        if (iconfontModel != null) {
            iconfontModel.onDestroy();
        }
        mHandler.removeMessages(9876);
        mHandler.removeMessages(9878);
        mHandler.removeMessages(9879);
        TuyaSdk.getEventBus().unregister(this);
    }

    private void requestMessageStamp() {
        homeBusiness.requestMsgStamp(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bean, String apiName) {
                handleFailure(bizResponse, bean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long time, String apiName) {
                handleSuccess(bizResponse, time, apiName);
            }

            public void handleFailure(BusinessResponse bizResponse, Long bean, String apiName) {

            }

            public void handleSuccess(BusinessResponse bizResponse, Long time, String apiName) {
                // The stored value has the form uid#timestamp. A stamp recorded for another user
                // counts as 0; for example "u1#500" gives lastStamp 500 only while the current uid
                // is u1.
                String userLastStamp = PreferencesGlobalUtil.getString("message_user_time_stamp");
                long lastStamp = 0;
                if (!TextUtils.isEmpty(userLastStamp)) {
                    String[] info = userLastStamp.split("#");
                    // A value that does not split into exactly two parts is ignored and lastStamp
                    // stays 0.
                    if (info.length == 2) {
                        String recordUid = info[0];
                        if (TuyaUser.getUserInstance().getUser().getUid().equals(recordUid)) {
                            lastStamp = Long.valueOf(info[1]);
                        }
                    }
                }
                // The comparison is strict, so a server time equal to the stored one is not saved
                // again and the new-message flags are not raised twice.
                if (time > lastStamp) {
                    saveMessageStamp(time);
                }
            }
        });
    }

    /**
     * Writes the stamp in the uid#time form that handleSuccess reads and raises both new-message
     * flags. Sending 9877 afterwards makes handleMessage reload the menu list.
     */
    protected void saveMessageStamp(Long time) {
        String newUserStamp = TuyaUser.getUserInstance().getUser().getUid() + "#" + time;
        PreferencesGlobalUtil.set("message_user_time_stamp", newUserStamp);
        PreferencesGlobalUtil.set("message_has_new", true);
        PreferencesGlobalUtil.set("home_center_tab_has_new", true);
        EventSender.sendUIUpdateRequest();
        mHandler.sendEmptyMessage(9877);
    }

    public void showPersonalTab() {
        switchTab(2, true);
    }
    
    public void showDeviceListTab() {
        switchTab(0, true);
    }

    /**
     * A missing or empty extra gives tab 0; a non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getTabFromIntent(Intent intent) {
        String tabs = intent.getStringExtra("TAB_FRGMENT");
        int tab = 0;
        if (!TextUtils.isEmpty(tabs)) {
            tab = Integer.valueOf(tabs);
        }
        return tab;
    }

    public void switchTab(int tab, boolean animation) {
        // Calls for the current tab do nothing, so the view is never asked to turn the same item
        // off and back on.
        if (tab != currentTab) {
            homeView.offItem(currentTab);
            homeView.onItem(tab, animation);
            currentTab = tab;
        }
    }

    @Override
    public void onEvent(AddDeviceEventModel addDeviceEventModel) {
        // Only events with source "1" are acted on; equals is called on the source, so it must not
        // be null.
        if (addDeviceEventModel.getSource().equals("1")) {
            new RouteBusiness().afterAddDevice(activity, addDeviceEventModel.getBean().getDevId());
        }
    }

    @Override
    public void onEvent(DeviceTypeEventModel deviceTypeEventModel) {
        if (deviceTypeEventModel.getSource().equals("1")) {
            new RouteBusiness().afterToCategory(activity, deviceTypeEventModel.getWrapper());
        }
    }

    @Override
    public void onEvent(HomePageChangeEventModel WhiteHomeEventModel) {
        // Tab values other than the personal and device-list constants are ignored.
        int tab =WhiteHomeEventModel.getTab();
        if(tab ==HomePageChangeEventModel.TAB_PERSONAL){
            showPersonalTab();
        }else if(tab ==HomePageChangeEventModel.TAB_DEV_LIST){
            showDeviceListTab();
        }
    }
}
