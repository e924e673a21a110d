package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * this Presenter will be used to load device type list; unless the list holds
 * exactly one type or all types (-1) were requested from a non-empty list, DeviceTypeActivity is
 * opened, otherwise the config activity of the first type is opened directly
 */
public class DeviceTypeListPresenter extends BasePresenter {

    private int type = 0;
    private Context context = null;
    private DeviceTypeModel deviceTypeModel = null;


    /**
     * The type is stored but only -1 is checked, to always skip the type list. The base
     * constructor taking a context is not called here.
     */
    public DeviceTypeListPresenter(Context context, int type) {
        this.context = context;
        deviceTypeModel = new DeviceTypeModel(context, mHandler);
        this.type = type;
    }

    @Override
    public boolean handleMessage(Message msg) {
        List<DeviceTypeBeanWrapper> deviceTypeList;
        // 1 shows the loading dialog, 101 shows the error and dismisses it, and 102 means the
        // types have loaded.
        switch (msg.what) {
            case 1:
                ProgressDialogHelper.showResourceMessage(context, R.string.loading);
                break;

            case 101:
                Result result1 = (Result) msg.obj;
                ToastHelper.showShortText(context, result1.getError());
                ProgressDialogHelper.dismiss();
                break;
            case 102:
                ProgressDialogHelper.dismiss();
                deviceTypeList = deviceTypeModel.getDeviceTypeWrappers();
                // Example: with three types and type 5 the list page opens. With one type, or with
                // type -1 and a non-empty list, the first type's config page opens directly.
                if (deviceTypeList.size() != 1 && (type != -1 || deviceTypeList.isEmpty())) {
                    gotoDeviceTypeList(context);
                } else {
                    DeviceTypePresenter.gotoConfigWithoutResult(context, deviceTypeList.get(0));
                }
                // The presenter tears itself down after navigating, since it only serves one load.
                onDestroy();
                break;
            default:
                break;
        }
        // Every message, including handled ones, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    private void gotoDeviceTypeList(Context context) {
        Intent intent = new Intent(context, DeviceTypeActivity.class);
        intent.putExtra("extra_is_entry", true);
        // Started through ActivityUtils with 3 and without a result, like gotoConfigWithoutResult.
        ActivityUtils.startActivity((Activity) context, intent, 3, false);
    }

    public void loadTypes() {
        deviceTypeModel.loadDeviceTypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
