/*
 * Network business class for timezone requests. requestTimezoneList builds list API parameters at
 * version 1.0 with a session required, then passes them and the listener to asyncArrayList with
 * TimezoneeBean as the element type.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimezoneListApi extends Business {
    private final String listApiName = "tuya.m.timezone.list";
    private final String updateApiName = "tuya.m.user.timezone.update";

    /**
     * 获取时区列表
     */
    public void requestTimezoneList(ResultListener<ArrayList<TimezoneeBean>> listener) {
        ApiParams apiParams=new ApiParams(listApiName,"1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TimezoneeBean.class, listener);
    }

}
