/*
 * Presenter for a device scan screen. configureGps passes a uuid and time zone to a scan model
 * that shares this presenter's handler, and the model's replies come back through handleMessage.
 * Message 103 shows the error it carries, and 104 moves the view to its success step with the
 * device id. The presenter registers on the SDK event bus when built and unregisters in onDestroy.
 * Page-close events finish the screen, and GPS-config events push a uuid into the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.ScanGpsConfigEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent, ScanGpsConfigEvent {

    private IDeviceScanView scanView;
    private Context context;
    private IDeviceScanModel scanModel;

    public DeviceScanPresenter(Context context, IDeviceScanView deviceScanView) {
        super(context);
        scanView = deviceScanView;
        this.context = context;
        // The model gets mHandler, so its results arrive as messages in this presenter's
        // handleMessage.
        scanModel = new DeviceScanModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void configureGps(String uuid, String timeZone) {
        scanModel.bindDevice(uuid, timeZone);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                Result result1 = (Result) msg.obj;
                ToastHelper.showLongText(context, result1.getError());
                scanView.hideLoading();
                break;

            case 104:
                CommonDeviceBean deviceBean = (CommonDeviceBean) msg.obj;
                scanView.hideLoading();
                scanView.gotoSucc(deviceBean.getDevId());
                break;
            default:
                // Codes other than 103 and 104 go to the base presenter. Handled codes return
                // true.
                return super.handleMessage(msg);
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1101 with one of the four listed result codes is passed on: that code and
        // data become this screen's result and the screen closes. Any other combination is
        // ignored. The context must be an Activity here.
        switch (requestCode) {
            case 1101:
                switch (resultCode) {
                    case 1012:
                    case 1013:
                    case 1015:
                    case 1016:
                        ((Activity) context).setResult(resultCode, data);
                        ((Activity) context).finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity) context).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel gpsConfigEventModel) {
        // Sets the uuid first, then lets the view update its confirm state.
        scanView.updateUUid(gpsConfigEventModel.getUuid());
        scanView.updateConfirm();
    }
}
