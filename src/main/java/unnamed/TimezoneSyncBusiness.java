/*
 * Sends the device id and the timezone id returned by TyCommonUtil to the named cloud API, version
 * 1.0, as an asynchronous request with no result listener.
 */
package unnamed;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class TimezoneSyncBusiness extends Business {
    private static String apiName = "tuya.m.device.timezone.update";

    public void updateTimezone(String devId) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timezoneId", TyCommonUtil.getTimeZoneId());
        asyncRequest(apiParams);
    }
}
