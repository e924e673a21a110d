/*
 * Loads details for one mesh sub-device and turns them into label/value menu rows. loadDevInfo
 * queries by the stored mesh id and the given device id. A failure is posted as result 1. On
 * success the rows are converted to menu beans and posted as result 2.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevInfoBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;

public class MeshSubDevInfoModel extends BaseModel implements IDevInfoModel {

    private StencilHomeBusiness homeBusiness;
    private String devId, meshId;

    public MeshSubDevInfoModel(Context context, SafeHandler mHandler, String meshId, String devId) {
        super(context, mHandler);

        this.meshId = meshId;
        this.devId = devId;

        homeBusiness = new StencilHomeBusiness();
    }

    @Override
    public void loadDevInfo(final String devId){

        homeBusiness.queryMeshSubDevInfo(meshId, devId, new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean data, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean data, String apiName) {
                ArrayList<IMenuBean> menuBeanList = new ArrayList<>();
                // The device id row is always first; name, strength, IP and MAC follow in that
                // order, each only if present. With only IP and MAC present there are three rows.
                menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_id), devId));
                if (data.getDevNetName() != null) {
                    menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_name), data.getDevNetName().toString()));
                }
                if (data.getDevStrength() != null) {
                    menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), data.getDevStrength().toString()));
                }
                if (data.getIp() != null) {
                    menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), data.getIp().toString()));
                }
                if (data.getMac() != null) {
                    menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), data.getMac().toString()));
                }
                // The rows are wrapped as one group in a single-item outer list before conversion.
                resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeans(new ArrayList<>(java.util.Collections.singletonList(menuBeanList))));
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
