/*
 * Backs the device-adding screen. handleAction passes named actions with string parameters from a
 * web page on to a category lookup, device binding, virtual-device creation or opening a URL, and
 * handleScanResult sends QR content to the server to be parsed. Each request goes through one of
 * three business objects made in the constructor. Each one reports back through resultSuccess or
 * resultError with a numeric code, so callers tell outcomes apart by code: 1 for a device type, 2
 * for a bound device, 3 for a virtual device id and 6 for raw scan text. Binding and virtual
 * adding both call queryDev before they report success, and onDestroy releases all three business
 * objects.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IScanModel;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.bean.scan.ScanBean;
import com.syteno.stencil.business.ClientBusiness;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * 设备添加Model
 */
public class DeviceAddModel extends BaseModel implements IScanModel {
    private final ClientBusiness clientBusiness;
    private final StencilHomeBusiness homeBusiness;
    private final StencilClientBusiness stencilClientBusiness;
    /**
     * Kept so that addVirtualDevice can show its toast and openBrowser can start an activity.
     */
    private Context context;

    public DeviceAddModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
        clientBusiness = new ClientBusiness();
        homeBusiness = new StencilHomeBusiness();
        stencilClientBusiness = new StencilClientBusiness();
    }

    /**
     * 根据产品ID获取设备类型
     *
     * @param productId 产品ID
     */
    public void loadCategory(final String productId) {
        // Only the first element of the returned list is used. An empty list produces neither a
        // success nor an error result, so the caller gets no callback.
        homeBusiness.getDeviceType(productId, new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeens, String s) {
                // Code 10000 is the error code shared by loadCategory, addDevice and
                // addVirtualDevice; the server's own error code and message go along with it.
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeens, String s) {
                if (deviceTypeBeens.size() > 0) {
                    resultSuccess(1, new DeviceTypeBeanWrapper(deviceTypeBeens.get(0)));
                }
            }
        });
    }

    /**
     * 设备添加
     *
     * @param uuid  设备uuid
     * @param devId 设备ID，为空时使用uuid
     */
    public void addDevice(String uuid, String devId) {
        // Example: addDevice("abc", null) and addDevice("abc", "") both bind with devId "abc".
        if (TextUtils.isEmpty(devId)) {
            devId = uuid;
        }
        // The bind id from AccountSwitchUtil is sent along with the uuid and the resolved devId.
        stencilClientBusiness.deviceBind(uuid, devId, AccountSwitchUtil.getBindId(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final CommonDeviceBean commonDeviceBean, String s) {
                // A successful bind alone is not reported. The device is queried by the id the
                // server returned, and result 2 fires with the bound bean only if that query also
                // succeeds. A failed query is reported as 10000 with the SDK's code and message.
                TuyaUser.getDeviceInstance().queryDev(commonDeviceBean.getDevId(), new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(10000, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(2, commonDeviceBean);
                    }
                });
            }
        });
    }

    /**
     * 添加虚拟设备
     */
    public void addVirtualDevice(final String productId, String token, final String configInfo) {
        clientBusiness.addVirtualDev(productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final DevVirtualAdd devVirtualAdd, String s) {
                // The toast appears as soon as the server creates the device, before the queryDev
                // below, so it shows even if that query later fails.
                ToastHelper.showLong(context, R.string.ty_virtual_device_add_succ);
                // Stores a per-device flag under the key prefix plus the device id. The flag is
                // true only when configInfo is exactly "true", so null or any other text stores
                // false.
                PreferencesUtil.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(configInfo, "true"));
                TuyaUser.getDeviceInstance().queryDev(devVirtualAdd.getDevId(), new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(10000, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // Unlike addDevice, this reports only the device id string, not the whole
                        // response bean.
                        resultSuccess(3, devVirtualAdd.getDevId());
                    }
                });
            }
        });
    }

    /**
     * 打开浏览器
     */
    public void openBrowser(Map<String, String> extra) {
        String url = extra.get("url");
        // A missing or empty url returns quietly, with no result and no activity started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlParser urlParser = new UrlParser(url);
        urlParser.startActivity(context);
    }

    @Override
    public void onDestroy() {
        // Each business object made in the constructor is released here.
        clientBusiness.onDestroy();
        stencilClientBusiness.onDestroy();
        homeBusiness.onDestroy();
    }

    /**
     * H5方法的拦截
     * web.category({productId})
     * web.addDevice({uuid, devId})
     * web.addVirtualDev({productId, token, configInfo})
     * web.browser({url})
     *
     * @param action 方法名称
     * @param extra  参数
     * @return 是否拦截到
     */
    public boolean handleAction(String action, Map<String, String> extra) {
        // A null or empty action returns false without reading extra.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // isScan stays true for each of the four known names, even though their work finishes
        // later. The return value only says that the action was recognised, not that it succeeded.
        boolean isScan = true;
        switch (action) {
            case "category":
                loadCategory(extra.get("productId"));
                break;

            case "addDevice":
                addDevice(extra.get("uuid"), extra.get("devId"));
                break;

            case "addVirtualDev":
                addVirtualDevice(extra.get("productId"), extra.get("token"), extra.get("configInfo"));
                break;

            case "browser":
                openBrowser(extra);
                break;

            default:
                // Unknown names return false so the caller can handle the action itself.
                isScan = false;
        }
        return isScan;
    }

    /**
     * 解析扫码结果
     *
     * @param scanResult 二维码里面的内容
     */
    public void handleScanResult(final String scanResult) {
        clientBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean apiResponse, String s) {
                // QR_PROTOCOL_NOT_RECOGNIZED is not treated as an error: the raw text comes back
                // as result 6, the same as for any other action name. Every other failure is
                // reported as error 4.
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(6, scanResult);
                } else {
                    resultError(4, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean apiResponse, String s) {
                // Only the action name device_net_conn is turned into a device type; any other
                // action returns the raw text as result 6.
                if (apiResponse.getActionName().equals("device_net_conn")) {
                    handleOemDevice(apiResponse);
                } else {
                    resultSuccess(6, scanResult);
                }
            }
        });

    }

    private void handleOemDevice(ScanBean apiResponse) {
        try {
            // Round trip through JSON: the action data is serialised and then parsed into
            // DeviceTypeBean, which maps its fields by name whatever shape fastjson gave the data.
            String strData = JSONObject.toJSONString(apiResponse.getActionData());
            DeviceTypeBean data = JSONObject.parseObject(strData, DeviceTypeBean.class);

            DeviceTypeBeanWrapper deviceTypeBeanWrapper = new DeviceTypeBeanWrapper(data);
            // Marked "oem" so that whoever receives result 1 can tell it apart from a loadCategory
            // wrapper, which gets no type here.
            deviceTypeBeanWrapper.setType("oem");
            resultSuccess(1, deviceTypeBeanWrapper);
        } catch (Exception e) {
            // Any exception during the conversion is reported as error 4 with the code
            // JSONEXCEPTION and the exception's message.
            resultError(4, "JSONEXCEPTION", e.getMessage());
        }

    }

}
