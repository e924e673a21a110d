/*
 * Loads the device type list with a file cache, per language, that goes stale after 24 hours.
 * loadDeviceTypes checks the cache file's age, reports cached or loading states to the presenter
 * through resultSuccess and resultError codes, and refreshes from StencilHomeBusiness when needed.
 * On success it rewrites the cache and rebuilds the in-memory wrapper list. getDeviceTypeWrappers
 * returns that list and falls back to reading the cache file when it is empty.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {
    private StencilHomeBusiness homeBusiness;
    /**
     * Part of the cache file name, so changing it makes older cache files invisible to this model.
     */
    private String cacheVersion = "1";

    /**
     * Never null, since it is created in the constructor. It is cleared and refilled only when a
     * non-null list arrives from the network or the cache file.
     */
    private List<DeviceTypeBeanWrapper> deviceTypeWrappers;

    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
        homeBusiness = new StencilHomeBusiness();
        deviceTypeWrappers = new ArrayList<>();
    }

    @Override
    public void loadDeviceTypes() {
        int state = getCacheState();
        // The cases fall through on purpose. State 1, a fresh cache, reports 102 and returns.
        // State 2, a stale cache, reports 102, then 1, then fetches. State 3, no cache, reports 1
        // and fetches.
        switch (state) {
            case 1:
            case 2:
                resultSuccess(102, null);
                if (state == 1) return;

            case 3:
                resultSuccess(1, null);

            default:
                homeBusiness.getDeviceTypes(new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                        handleTypesFailure(bizResponse, (ArrayList<DeviceTypeBean>) bizResult, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                        handleTypesSuccess(bizResponse, (ArrayList<DeviceTypeBean>) bizResult, apiName);
                    }

                    public void handleTypesFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeen, String s) {
                        // state is the local captured at the start of the load. Only a first load
                        // with no cache at all reports error 101; otherwise the cached data
                        // already shown stays in place.
                        if (state == 3) {
                            resultError(101, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    public void handleTypesSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> deviceTypeBeen, String s) {
                        File dir = new File(getCacheDirectory());
                        // The cache directory is created before writing so the file write has a
                        // parent to write into.
                        dir.mkdirs();
                        boolean success = FileUtil.writeFile(JSON.toJSONBytes(deviceTypeBeen), getCacheFilePath());

                        if (!success) {
                            // After a failed write the cache directory is removed, so no partial
                            // file can later count as a fresh cache in getCacheState.
                            FileUtil.deleteFile(dir);
                        }
                        // A null list still goes through the write above and still reports 102,
                        // but the old wrappers are kept.
                        if (deviceTypeBeen != null) {
                            deviceTypeWrappers.clear();
                            for (DeviceTypeBean bean : deviceTypeBeen) {
                                deviceTypeWrappers.add(new DeviceTypeBeanWrapper(bean));
                            }
                        }

                        resultSuccess(102, null);
                    }
                });
                break;
        }
    }

    @Override
    public List<DeviceTypeBeanWrapper> getDeviceTypeWrappers() {
        // Lazily fills the list from the cache file when nothing has been loaded in memory yet,
        // for example right after a fresh-cache load that returned early.
        if (deviceTypeWrappers == null || deviceTypeWrappers.isEmpty()) {
            String string = FileUtil.readFile(getCacheFilePath());
            try {
                ArrayList<DeviceTypeBean> temp = (ArrayList<DeviceTypeBean>) JSON.parseArray(string, DeviceTypeBean.class);
                if (temp != null) {
                    deviceTypeWrappers.clear();
                    for (DeviceTypeBean bean : temp) {
                        deviceTypeWrappers.add(new DeviceTypeBeanWrapper(bean));
                    }
                }
            } catch (Exception e) {

            }
        }
        return deviceTypeWrappers;
    }

    private String getCacheDirectory() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_DT_PATH + File.separator;
    }

    /**
     * 获取设备类型缓存
     */
    private String getCacheFilePath() {
        // With the cacheVersion "1" and a language string of en, the name ends in
        // device_type_list1en. Each language therefore keeps its own cache file.
        return getCacheDirectory() + "device_type_list" + cacheVersion + TyCommonUtil.getLang(mContext);
    }

    private int getCacheState() {
        File cacheFile = new File(getCacheFilePath());
        if (cacheFile.exists()) {                // 存在
            long time = cacheFile.lastModified();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms. A file modified 25 hours ago gives 90,000,000
            // ms, which is more than that, so the state is 2. A file modified 1 hour ago gives
            // state 1.
            return System.currentTimeMillis() - time > 24 * 60 * 60 * 1000 ? // 过期
                    2 : // Last data has expire
                    1; // Has latest data
        }
        return 3; // First time open page
    }

    @Override
    public void onDestroy() {
        // Releases the business object, so loadDeviceTypes should not be called after destroy.
        homeBusiness.onDestroy();
    }
}
