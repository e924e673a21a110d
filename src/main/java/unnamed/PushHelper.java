/*
 * Chooses and manages the device's push channel, GCM or Umeng, and registers the resulting device
 * identity with the server. init reads the SENDER_ID and UMENG_APPKEY meta-data, and selectChannel
 * picks a channel and stores the choice in the global preference "push_chanel_select" (true for
 * GCM). unregister and refreshRegistration read that preference later, so they act on the same
 * channel. On the Umeng path, registration runs on a background task, and its success callback
 * sets registered, which reportDevice checks before sending the device again.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.push.notify.TuyaNotifyService;
import com.tuya.smart.router.RouterApp;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.business.ClientBusiness;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UmengHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class PushHelper {

    private static PushHelper instance;
    /**
     * Set only in the Umeng success callback. Until then, each call to initUmeng2 repeats its
     * whole setup, and reportDevice sends nothing on the Umeng path.
     */
    private boolean registered = false;
    /**
     * Cached device ID, used both as the Umeng alias and as the identity sent to the server;
     * unbindAlias clears it.
     */
    private String aliasId;
    private boolean debugMode = false;

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    private PushHelper() {
    }

    /**
     * 初始化推送
     */
    public void init() {
        // getMetaData can return null or an empty string for a missing key, and TextUtils.isEmpty
        // treats both as absent.
        boolean isSenderId = !TextUtils.isEmpty(PushUtil.getMetaData("SENDER_ID", StencilApp.context));
        boolean isUmeng = !TextUtils.isEmpty(PushUtil.getMetaData("UMENG_APPKEY", StencilApp.context));
        L.d("PushHelper", "isUmengNotEmpty---" + isUmeng + "--isSenderId--" + isSenderId);
        // With both keys, the region decides, but only in the main process (name equal to the
        // package) or in a process whose name contains ":channel"; other processes set up no push.
        // With only SENDER_ID, selectChannel(true) still falls back to Umeng when Google Play
        // services are unavailable. With neither key, nothing happens.
        if (isSenderId && isUmeng) {
            if (StencilApp.PROCESS_NAME.equals(StencilApp.PACKAGE_NAME) || StencilApp.PROCESS_NAME.contains(":channel")) {
                L.d("PushHelper", "getRegion()--" + TuyaSmartNetWork.getRegion());
                boolean isForeignRegion = isForeignRegion();
                selectChannel(isForeignRegion);
            }
        } else if (isSenderId) {
            L.d("PushHelper", "initGcm()");
            selectChannel(true);
        } else if (isUmeng) {
            L.d("PushHelper", "initUmeng()");
            selectChannel(false);
        }
    }

    private boolean isForeignRegion() {
        // Every region other than AY counts as foreign.
        return TuyaSmartNetWork.getRegion() != TuyaSmartNetWork.RegionConfig.AY;
    }

    /**
     * 区分是使用友盟还是gcm
     */
    private void selectChannel(boolean isForeignRegion) {
        if (isForeignRegion && GooglePlayServiceChecker.isGooglePlayAvailable(StencilApp.context)) {
            L.d("PushHelper", "国外");
            initGcm2();
        } else {
            L.d("PushHelper", "国内");
            // Forced to false so that the stored preference is true only when GCM was actually
            // started.
            isForeignRegion = false;
            initUmeng2();
        }
        PreferencesGlobalUtil.set("push_chanel_select", isForeignRegion);
    }

    private void initGcm2() {
        GcmManager.getInstance().init(StencilApp.context, PushUtil.getMetaData("SENDER_ID", StencilApp.context));
    }

    public void initUmeng2() {
        if (!registered) {
            L.d("PushHelper", "initUmeng()");
            String PROCESS_NAME = StencilApp.PROCESS_NAME;
            L.d("PushHelper", "PROCESS_NAME: " + PROCESS_NAME);
            // Configuration runs on the calling thread, and only registerUmengPush goes to a
            // Coordinator task. Exceptions in that task are printed and reported through
            // UmengHelper instead of propagating.
            PushHelper.getInstance().setupPushAgent();
            StencilApp.getInstance().registerCrossActivityLifecycleCallback(new PushLifecycleCallback());
            PushAgent mPushAgent = PushAgent.getInstance(StencilApp.getInstance());
            mPushAgent.setDebugMode(debugMode);
            Coordinator.runTask(new Coordinator.TaggedRunnable("initUmengPush") {
                @Override
                public void run() {
                    try {
                        registerUmengPush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmengHelper.error(TuyaSdk.getApplication(), e);
                    }
                }
            });
        }
    }

    private void registerUmengPush() {
        L.d("PushHelper", "initUmengPush");
        PushAgent mPushAgent = PushAgent.getInstance(StencilApp.getInstance());
        mPushAgent.setDebugMode(debugMode);
        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                L.d("PushHelper", "device token: " + deviceToken);
                registered = true;
                // The device is sent to the server now only for a logged-in user. Otherwise a
                // later refreshRegistration can send it, since registered stays true.
                if (TuyaUser.getUserInstance().isLogin()) {
                    registerDeviceWithServer();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.d("PushHelper", "register failed: " + errorCode + " " + errorMsg);
            }
        });
    }

    public void setupPushAgent() {
        L.d("PushHelper", "init push");
        PushAgent.getInstance(RouterApp.getInstance()).setDebugMode(debugMode);
        // Incoming Umeng push intents are delivered to TuyaNotifyService.
        PushAgent.getInstance(RouterApp.getInstance()).setPushIntentServiceClass(TuyaNotifyService.class);
        PushAgent.getInstance(RouterApp.getInstance()).setPushCheck(false);
    }


    public void unregisterUmeng() {
        if (isUmengRegistered()) {
            L.e("PushHelper", "umeng unRegister ");
            unbindAlias();
        }
    }

    /**
     * 取消推送。
     */
    public void unregister() {
        boolean isGcm = PreferencesGlobalUtil.getBoolean("push_chanel_select");
        L.d("PushHelper", "isGcm----" + isGcm);
        if (isGcm) {
            GcmPushManager.stopPush();
        } else {
            unregisterUmeng();
        }
        PreferencesGlobalUtil.remove("push_chanel_select");
    }

    private boolean isUmengRegistered() {
        // A registration id made only of digits counts as not registered, and unregisterUmeng then
        // does nothing.
        return !TextUtils.isDigitsOnly(PushAgent.getInstance(StencilApp.context).getRegistrationId());
    }

    private String getDeviceToken() {
        String deviceId = PushAgent.getInstance(StencilApp.context).getRegistrationId();
        L.d("PushHelper", "umeng getDeviceId " + deviceId);
        return deviceId;
    }

    private void bindAlias() {
        PushAgent.getInstance(StencilApp.context).addAlias(getAliasId(), "TUYA_SMART", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                L.d("PushHelper", "umeng addAlias " + isSuccess + " msg " + message);
            }
        });
    }

    public String getAliasId() {
        // Only a non-empty ID is cached, so an empty device ID is looked up again on the next
        // call.
        if (!TextUtils.isEmpty(aliasId))
            return aliasId;
        aliasId = PhoneUtil.getDeviceID(StencilApp.context);
        L.d("PushHelper", "AliasId:" + aliasId);
        return aliasId;
    }

    private void unbindAlias() {
        L.d("PushHelper", "unBindUmengUser");
        String aliasId = getAliasId();
        if (!TextUtils.isEmpty(aliasId)) {
            PushAgent.getInstance(StencilApp.context).removeAlias(aliasId, "TUYA_SMART", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    L.d("PushHelper", "umeng unBindUser " + isSuccess + " msg " + message);
                }
            });
        }
        // Cleared even when no alias was removed, so the next getAliasId reads the device ID
        // afresh.
        this.aliasId = null;
        //清空选择
        PreferencesGlobalUtil.remove("push_chanel_select");
    }

    /**
     * 刷新registration id.
     */
    public void refreshRegistration() {
        reportDevice();
    }

    /**
     * On the GCM path this reruns initPush, which registers with GcmManager and sets both
     * listeners again. On the Umeng path, it sends the device again only after a successful
     * registration.
     */
    private synchronized void reportDevice() {
        boolean isGcm = PreferencesGlobalUtil.getBoolean("push_chanel_select");
        if (isGcm) {
            GcmPushManager.initPush();
        } else {
            if (registered) {
                registerDeviceWithServer();
            }
        }
    }

    private void registerDeviceWithServer() {
        // The alias is bound before the checks below, so it is added even when the registration id
        // is empty or the user is logged out.
        bindAlias();
        //注册与服务器
        String deviceId = getDeviceToken();
        L.d("PushHelper", "deviceId: " + deviceId);
        if (!TextUtils.isEmpty(deviceId) && TuyaSmartUserManager.getInstance().isLogin()) {
            String aliasId = getAliasId();
            if (!TextUtils.isEmpty(aliasId)) {
                ClientBusiness business = new ClientBusiness();
                // Unlike the GCM path, the alias goes first and the Umeng registration id third,
                // under the channel "umeng".
                business.registerDevice(aliasId, TyCommonUtil.isZh(StencilApp.context) ? 1 : 0, deviceId, "umeng");
            } else {
                L.e("PushHelper", "aliasId get fail.");
            }
        }
    }
}
