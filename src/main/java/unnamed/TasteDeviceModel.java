/*
 * Loads devices and groups from the server into one mixed list. A loading flag stops requests from
 * overlapping. On success the list is rebuilt, the devices are handed to the SyteNoTasteDevice
 * singleton and handler message 222 is sent. On failure a message with code 111 is built by
 * MessageUtil, and getDevices then returns the previous contents.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.DeviceListRespBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class TasteDeviceModel extends BaseModel {
    /**
     * Set while a request is pending and cleared in both callbacks after the message has been
     * sent.
     */
    private boolean loading = false;

    private StencilHomeBusiness homeBusiness;

    /**
     * 设备 & 群组数据
     */
    private List<Object> groupList;

    public TasteDeviceModel(Context context, SafeHandler handler) {
        super(context, handler);
        homeBusiness = new StencilHomeBusiness();
        groupList = new ArrayList<>();
    }

    public void loadTasteDevices() {
        // A call made while a request is pending is dropped, with no message.
        if (loading) {
            return;
        }
        loading = true;
        homeBusiness.getTasteDevices(new Business.ResultListener<DeviceListRespBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceListRespBean deviceListRespBean, String s) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(111, businessResponse));
                loading = false;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceListRespBean deviceListRespBean, String s) {
                // A null response leaves the old list in place, but message 222 is still sent.
                if (deviceListRespBean != null) {
                    // Cleared before refilling so that entries from an earlier load are not kept
                    // twice.
                    groupList.clear();
                    ArrayList<GwDevResp> gwDevResps = deviceListRespBean.getGateways();
                    List<DeviceBean> deviceBeanList = new ArrayList<>();
                    if (gwDevResps != null && !gwDevResps.isEmpty()) {
                        for (GwDevResp resp : gwDevResps) {
                            DeviceBean deviceBean = RespMapper.gwToDeviceBean(resp);
                            groupList.add(deviceBean);
                            deviceBeanList.add(deviceBean);
                        }
                    }
                    // Called even when there are no gateways, so the singleton is then reset to an
                    // empty list.
                    SyteNoTasteDevice.getInstance().resetData(deviceBeanList);
                    List<GroupRespBean> groupRespBeans = deviceListRespBean.getGroups();
                    if (groupRespBeans != null) {
                        // Groups are appended after all devices, so the devices come first in the
                        // mixed list.
                        groupList.addAll(groupRespBeans);
                    }
                }
                mHandler.sendEmptyMessage(222);
                loading = false;
            }
        });
    }


    /**
     * Returns the live list itself, which the next successful load clears and refills.
     */
    public List<Object> getDevices() {
        return groupList;
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }

}
