/*
 * Drives the screen shown after pairing ends. It merges the devices that BindDeviceManager reports
 * as bound with the per-device errors it reports into one list for the view, and enables sharing
 * only when at least one device bound. It also plays a timed pair of animations through the
 * presenter handler. It listens on the SDK event bus from construction until onDestroy and
 * rebuilds the list whenever a status-1 config event arrives. It offers rename through an input
 * dialog and launches member sharing, and its static helpers run scale and Wi-Fi animations on any
 * view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceSuccessPresenter extends BasePresenter implements DeviceConfigStatusEvent {
    private final Context context;
    private final IBindDeviceSuccessView view;

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        // Subscribes to DeviceConfigStatusEvent delivery; the matching unregister is in onDestroy,
        // so every presenter built must be destroyed to stop receiving events.
        TuyaSdk.getEventBus().register(this);

        //init
        updateDeviceList(BindDeviceManager.getInstance().getDevices(),BindDeviceManager.getInstance().getConfigErrors());
    }

    /**
     * 设备重命名
     *
     * @param devId
     * @param devname
     */
    public void showRenameDialog(final String devId, String devname, final ISuccessCallback callback) {
        // The dialog starts with the current name, and the entered name is checked against a
        // length limit read from resources before any network call.
        DialogUtil.showInputDialog(context, context.getString(R.string.rename), devname, false
                , new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String titleName) {
                        int limitCountId = R.integer.change_device_name_limit;
                        int limit = context.getResources().getInteger(limitCountId);
                        int limitTipId = R.string.ty_modify_device_name_length_limit;
                        // Only names strictly longer than the limit are rejected. With a limit of
                        // 20, a 20-character name is sent and a 21-character one only shows a
                        // toast; an empty name passes this check.
                        if (titleName.length() > limit) {
                            ToastHelper.showShort(context, limitTipId);
                        } else {
                            renameDevice2(devId, titleName, callback);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }



    /**
     * Renames through the SDK device object. The caller's callback hears only of success, with the
     * new name, while an error is reported by a toast that appends the SDK error text.
     */
    private void renameDevice2(String devId, final String titleName, final ISuccessCallback callback) {
        new TuyaDevice(devId).renameDevice(titleName, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                // The callback is optional; with a null one the success toast is still shown.
                if(callback!=null){
                    callback.onSuccess(titleName);
                }
                ToastHelper.showLongText(context, context.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is queued by updateDeviceList after 1000 ms and message 2 by
        // showConfigOkAnimation after 1400 ms. One list update therefore plays the ok animation at
        // about 1 s and the configuring animation at about 2.4 s.
        switch (msg.what) {
            case 1:
                showConfigOkAnimation();
                break;
            case 2:
                view.showConfigingAnimation();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Opens the screen registered under dev_shared_member_add with the given device ids; context
     * must be an Activity because of the cast.
     */
    public void startMemberAdd(ArrayList<String> devIds) {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("dev_shared_member_add"));
        intent.putStringArrayListExtra("intent_devids", devIds);
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logInLocal("BindDeviceSuccessPresenter", "onEventMainThread onDestroy");
        // Asks the shared BindDeviceManager to stop configuring when this screen goes away.
        BindDeviceManager.getInstance().stopConfig();
        // Pending animation messages are dropped so that no view call runs after destruction; each
        // list update may have queued another message 1.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        TuyaSdk.getEventBus().unregister(this);
    }


    /**
     * Builds view rows with bound devices first, then failed ones that carry their error message
     * as fail status; devIds must not be null, while the error list may be. Only bound devices
     * count toward sharing: two bound and three failed give five rows with share enabled, and zero
     * bound with three failed give three rows with share disabled.
     */
    private void updateDeviceList(List<DeviceBean> devIds,List<ConfigErrorRespBean>  errorRespBeanList) {
        L.logInLocal("BindDeviceSuccessPresenter","updateList devIds:"+ JSONObject.toJSONString(devIds));
        int usefulDeviceCount=0;
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        for (DeviceBean deviceBean : devIds) {
            DevConfigFacadeBean bean=new DevConfigFacadeBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.getName());
            devConfigFacadeBeen.add(bean);
            usefulDeviceCount++;
        }

        if(errorRespBeanList!=null){
            for(ConfigErrorRespBean respBean:errorRespBeanList){
                DevConfigFacadeBean bean=new DevConfigFacadeBean();
                bean.setName(respBean.getName());
                bean.setFailStatus(respBean.getErrorMsg());
                bean.setIconUrl(respBean.getIcon());
                bean.setDevId(respBean.getId());
                devConfigFacadeBeen.add(bean);
            }
        }


        if(usefulDeviceCount>0) {
            view.enableShareButton();
        } else {
            view.disableShareButton();
        }

        // Each call queues another ok-animation message, so a refresh from a status event runs the
        // sequence again; messages queued earlier are not removed.
        mHandler.sendEmptyMessageDelayed(1,1000);

        view.updateDevList(devConfigFacadeBeen);
    }

    /**
     * Plays the ok animation, then after 1400 ms message 2 switches the view to the configuring
     * animation.
     */
    private void showConfigOkAnimation() {
        view.showConfigOkAnimation();
        mHandler.sendEmptyMessageDelayed(2,1400);
    }

    /**
     * Grows the view from 0.6 to 1.2 scale over 700 ms with an accelerate-decelerate curve. When
     * that ends, a second set shrinks it to 1.0 over 500 ms, about 1.2 s in all.
     */
    public static void playScaleAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator enlargeAnimationX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.6f, 1.2f});
        ObjectAnimator enlargeAnimationY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.6f, 1.2f});

        // Final because the listener below starts them after the first set ends.
        final ObjectAnimator reduceAnimationX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.2f, 1f});
        final ObjectAnimator reduceAnimationY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.2f, 1f});


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(reduceAnimationX).with(reduceAnimationY);
                animatorSet.setDuration(500);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.play(enlargeAnimationX).with(enlargeAnimationY);
        animatorSet.setDuration(700);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();

    }

    /**
     * Attaches to the view a combined fade-out and enlarge animation, both defined in resources
     * and sharing one accelerate interpolator. It then starts the Wi-Fi frame animation on the
     * image.
     */
    public static void playWifiAnimation(Context context, View view, ImageView wifiImage) {
        Animation enlargeanimation = AnimationUtils.loadAnimation(context, R.anim.enlarganim);
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);

        // true makes the set's interpolator apply to both child animations.
        AnimationSet animationset = new AnimationSet(true);
        animationset.setInterpolator(new AccelerateInterpolator());

        animationset.addAnimation(alphaAnimation);
        animationset.addAnimation(enlargeanimation);
        enlargeanimation.reset();
        view.setAnimation(animationset);

        startWifiAnimation(wifiImage);
    }

    /**
     * The drawable resource must be an animation list, or the cast below fails.
     */
    public static void startWifiAnimation(ImageView wifiImage) {
        wifiImage.setImageResource(R.drawable.wifi_animationlist);
        AnimationDrawable animationDrawable = (AnimationDrawable) wifiImage.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        // Only status 1 triggers a rebuild from BindDeviceManager's current devices and errors;
        // other statuses are ignored.
        switch(event.getStatus()){
            case 1:
                updateDeviceList(BindDeviceManager.getInstance().getDevices(),BindDeviceManager.getInstance().getConfigErrors());
                break;
            default:
                break;
        }

    }


}
