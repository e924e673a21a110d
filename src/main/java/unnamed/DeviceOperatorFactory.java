/*
 * Picks a device operator from the ability number in a bundle. It also turns data point values
 * read from a BLE link into a map keyed by data point id. convertDpValues walks the keys of the
 * given map and passes each to putDpValue, which looks the key up in the link's last data point
 * response.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.bean.BLEDpBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.syteno.stencil.app.AbsDeviceOperator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceOperatorFactory {
    public static AbsDeviceOperator createOperator(String devId, Bundle intent) {
        // ability 5 devices are driven over BLE
        if(intent.getInt("key_ablity", -1) == 5) {
            return new BleDeviceOperator(devId, intent);
        } else {
            return new NonBleDeviceOperator(devId, intent);
        }
    }

    /**
     * Only the keys of intent are used, never its values. Returns null when the device has no link
     * presenter, and an empty map when the presenter has no data point response.
     */
    public static Map<String, Object> convertDpValues(String bleDevId, Map<String, SchemaBean> schemaMap, Map<String, Object> intent) {

        BLELinkPresenter linkPresenter = BleLinkManager.getInstance().getLinkPresenter(bleDevId);
        Map<String, Object> newDpsMap;
        if (linkPresenter != null) {
            newDpsMap = new HashMap<>();
            BLEDpResponseBean bleDpResponseBean = linkPresenter.getDpResponse();
            if (bleDpResponseBean != null) {
                List<BLEDpBean> dpList = bleDpResponseBean.getDpList();
                for (Map.Entry<String, Object> map : intent.entrySet()) {
                    String key = map.getKey();
                    putDpValue(key, newDpsMap, dpList, schemaMap);
                }
            }
        } else {
            L.e("DeviceOperatorFactory", "return a  empty bundle.");
            return null;
        }

        return newDpsMap;
    }

    private static void putDpValue(String key, Map<String, Object> newDpsMap, List<BLEDpBean> dpList,  Map<String, SchemaBean> schemaMap) {
        BLEDpBean bleDpBean = null;
        // Ids are compared as decimal strings, so key "1" matches a bean whose id is 1. The first
        // match wins.
        for (BLEDpBean bean : dpList) {
            if (String.valueOf(bean.getId()).equals(key)) {
                bleDpBean = bean;
                break;
            }
        }

        if (bleDpBean != null) {
            // Type 4 values are read together with the schema entry for that id; all other types
            // are read directly.
            if (bleDpBean.getType() == 4){
                //获取ble中的枚举值
                SchemaBean schemaBean = schemaMap.get(String.valueOf(bleDpBean.getId()));
                newDpsMap.put(key, bleDpBean.getDpValueEnum(schemaBean));
            } else {
                newDpsMap.put(key, bleDpBean.getDpValueExceptEnum());
            }
        } else {
            // A key with no matching data point still appears in the result, mapped to an empty
            // string.
            newDpsMap.put(key, "");
        }
    }

}
