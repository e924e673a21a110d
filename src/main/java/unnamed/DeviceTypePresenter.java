/*
 * Presenter for a device type list screen, plus static entry points that open a type's
 * configuration screen. loadDeviceTypes asks a model that shares this presenter's handler to fetch
 * types. Message 102 then hands the model's wrappers to the view, 101 shows the error it carries,
 * and 1 is consumed with no action. Bus events with source "4" either open the config screen for a
 * chosen type or open the scan-bind screen for an added device, and page-close events finish the
 * view. The presenter registers on the SDK event bus in its constructor and unregisters in
 * onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.AddDeviceEvent;
import com.syteno.stencil.event.DeviceTypeEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

public class DeviceTypePresenter extends BasePresenter implements AddDeviceEvent,
        DeviceTypeEvent, PageCloseEvent {

    private IDeviceTypeView view;
    private Context context;
    private IDeviceTypeModel model;

    public DeviceTypePresenter(Context context, IDeviceTypeView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new DeviceTypeModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void loadDeviceTypes() {
        model.loadDeviceTypes();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 is consumed here, so it never reaches the base presenter.
            case 1:
                break;
            case 101:
                Result result1 = (Result) msg.obj;
                view.showToast(result1.getError());
                break;
            case 102:
                view.updateTypeList(model.getDeviceTypeWrappers());
                break;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        view.finishActivity();
    }

    @Override
    public void onEvent(AddDeviceEventModel event) {
        // Only source "4" is acted on; events from any other source are ignored here.
        if (event.getSource().equals("4")) {
            gotoDeviceScanBind(event.getBean().getDevId());
        }
    }

    public void gotoDeviceScanBind(String devId) {
        Intent intent = new Intent(context, DeviceScanBindActivity.class);
        intent.putExtra("extra_device_scan_bind_gwid", devId);
        // Starts the bind screen for a result with request code 911, passing the device id under
        // the gateway-id extra.
        ActivityUtils.startActivityForResult((Activity) context, intent, 911, 0, false);
    }

    @Override
    public void onEvent(DeviceTypeEventModel typeEventModel) {
        if (typeEventModel.getSource().equals("4")) {
            gotoConfig(context, typeEventModel.getWrapper());
        }
    }


    /**
     * A "gprs" scheme opens the GPRS tip screen without a product id; any other scheme opens the
     * EZ config screen with the type's pid. Both screens get the scheme. The type's display data
     * is saved as JSON in preferences under "device_type_config_json" before the launch, and the
     * screen starts for a result with request code 911.
     */
    public static void gotoConfig(Context context, DeviceTypeBeanWrapper deviceTypeBeanWrapper) {
        Intent intent;
        if (TextUtils.equals(deviceTypeBeanWrapper.getTypeBean().getScheme(), "gprs")) {
            intent = new Intent(context, GPRSTipActivity.class);
        } else {
            intent = new Intent(context, DeviceEzConfigActivity.class);
            intent.putExtra("intent_data_pid", deviceTypeBeanWrapper.getTypeBean().getPid());
        }
        intent.putExtra("extra_device_type_shceme", deviceTypeBeanWrapper.getTypeBean().getScheme());
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(deviceTypeBeanWrapper.getTypeBean().getDisplay()));
        ActivityUtils.startActivityForResult((Activity) context, intent, 911, 0, false);
    }


    /**
     * Same screen choice, extras and preference write as gotoConfig, but the screen starts without
     * waiting for a result, with 3 passed to ActivityUtils.startActivity.
     */
    public static void gotoConfigWithoutResult(final Context context, DeviceTypeBeanWrapper deviceTypeBeanWrapper) {
        Intent intent;
        if (TextUtils.equals(deviceTypeBeanWrapper.getTypeBean().getScheme(), "gprs")) {
            intent = new Intent(context, GPRSTipActivity.class);
        } else {
            intent = new Intent(context, DeviceEzConfigActivity.class);
            intent.putExtra("intent_data_pid", deviceTypeBeanWrapper.getTypeBean().getPid());
        }
        intent.putExtra("extra_device_type_shceme", deviceTypeBeanWrapper.getTypeBean().getScheme());
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(deviceTypeBeanWrapper.getTypeBean().getDisplay()));
        ActivityUtils.startActivity((Activity) context, intent, 3, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this presenter after its screen is gone.
        TuyaSdk.getEventBus().unregister(this);
    }


}
