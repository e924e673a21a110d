/*
 * Chooses and drives the information model for a device details screen, reading the device type,
 * mesh id and device id from the launching Activity's intent. Type 1 gets a mesh model through
 * TuyaProxy, and any other type uses DeviceInfoModel. Results posted to mHandler come back through
 * handleMessage, which shows errors as toasts and hands lists of rows to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public class DeviceInfoPresenter extends BasePresenter {

    private Context context;
    private final IDevInfoView view;
    private IDevInfoModel model;

    public DeviceInfoPresenter(Context context, IDevInfoView view) {
        super();
        this.context = context;
        this.view = view;

        // The context is cast to Activity here and in loadDevInfo, so it must be an Activity. An
        // intent without intent_devtype defaults to 0 and takes the DeviceInfoModel branch.
        if (((Activity)this.context).getIntent().getIntExtra("intent_devtype", 0) == 1) {
            TuyaProxy mMeshPanelManager = new MeshBusiness().getMoreManager((Activity)context);

            if (mMeshPanelManager != null) {
                String meshId = ((Activity)this.context).getIntent().getStringExtra("intent_meshid");
                String devId = ((Activity)this.context).getIntent().getStringExtra("intent_devid");
                // The mesh model receives the same mHandler that DeviceInfoModel gets, together
                // with the mesh id and the device id.
                model = (IDevInfoModel) mMeshPanelManager.invokeForResult("getMeshDevInfoModel", context, mHandler,meshId, devId);
            }

            // Finishing the activity does not stop construction; model stays null, so later calls
            // on the presenter skip the model.
            if (model == null) {
                ToastHelper.showLongText(context, "This version Mesh device is not supported");
                ((Activity)this.context).finish();
            }

        } else {
            model = new DeviceInfoModel(context, mHandler);
        }

    }

    public void loadDevInfo() {
        String devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
        // Nothing is requested when the intent has no device id or when no model was created.
        if (!TextUtils.isEmpty(devId) && model != null) {
            model.loadDevInfo(devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastHelper.showShortText(context, ((Result) msg.obj).getError());
                break;
            case 2:
                @SuppressWarnings("unchecked")
                ArrayList<MenuBean> menuBeans = (ArrayList<MenuBean>) ((Result) msg.obj).getObj();
                view.updateData(menuBeans);
                break;
        }
        // Any other code, including 3, reaches only the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
