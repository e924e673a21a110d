/*
 * Decides whether the phone is joined to a device's access-point Wi-Fi by lowercasing the current
 * SSID and testing it against a list of prefixes and a few fixed names. It also copies SDK device
 * beans into facade beans. The prefix list is static and is filled once, on the first isApWifi
 * call, from a theme attribute; matchesDefaultSsid reads that shared list.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ApWifiHelper {
    /**
     * Null until the first isApWifi call, then reused for the life of the process, so a later
     * theme change has no effect.
     */
    private static List<String> defaultSsids;

    public static boolean isApWifi(Context context) {
        if (null == defaultSsids) {
            defaultSsids = new ArrayList<>();
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            String ap_default_ssidStr = typedArray.getString(0);
            typedArray.recycle();
            if (TextUtils.isEmpty(ap_default_ssidStr)) {
                String defaultSsid = "SmartLife";
                defaultSsids.add(defaultSsid);
            } else {
                // the attribute holds several SSID prefixes separated by '|'
                String[] ssids = ap_default_ssidStr.split("\\|");
                // For example, an attribute value of A|B adds the two prefixes A and B.
                defaultSsids.addAll(Arrays.asList(ssids));
            }
            defaultSsids.add("");
        }
        // The SSID is read through the application context; the passed context is used only for
        // the theme attribute.
        String ssid = WiFiUtil.getCurrentSSID(StencilApp.context);
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.toLowerCase();
            // Both sides are lowercased, so the prefix match ignores case: SmartLife_12 becomes
            // smartlife_12 and matches a SmartLife prefix.
            if (matchesDefaultSsid(ssid)) {
                return true;
            }
            if (ssid.startsWith("".toLowerCase())) {
                return true;
            }
            if (ssid.startsWith("SmartLife".toLowerCase())) {
                return true;
            }
            if (ssid.contains("".toLowerCase())) {
                return true;
            }
            if (ssid.contains("GEENI".toLowerCase())) {
                return true;
            }
        }
        // Also reached when the SSID cannot be read and comes back null or empty.
        return false;
    }

    /**
     * Returns true at the first stored prefix the SSID starts with, and false if isApWifi has not
     * built the list yet.
     */
    private static boolean matchesDefaultSsid(String curSsid) {
        if (null == defaultSsids) {
            return false;
        }
        boolean result = false;
        Iterator<String> iterator = defaultSsids.iterator();
        while (iterator.hasNext()) {
            String defSsid = iterator.next();
            if (curSsid.startsWith(defSsid.toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;

    }

    /**
     * Keeps the input order and copies only id, icon URL and name; a null list throws
     * NullPointerException at size().
     */
    public static List<DevConfigFacadeBean> toFacadeBeans(List<DeviceBean> deviceBeen) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>(deviceBeen.size());
        for (DeviceBean deviceBean : deviceBeen) {
            DevConfigFacadeBean devConfigFacadeBean = new DevConfigFacadeBean();
            devConfigFacadeBean.setDevId(deviceBean.getDevId());
            devConfigFacadeBean.setIconUrl(deviceBean.getIconUrl());
            devConfigFacadeBean.setName(deviceBean.getName());
            devConfigFacadeBeen.add(devConfigFacadeBean);
        }
        return devConfigFacadeBeen;
    }
}
