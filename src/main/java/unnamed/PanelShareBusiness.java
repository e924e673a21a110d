/*
 * Looks up sharing information for a resource, using the device id as the resource id. The request
 * goes to a named cloud API that requires a logged-in session. The response is parsed into
 * ShareInfoBean and delivered to the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

public class PanelShareBusiness extends Business {

    public void findShareInfo(String deviceId, ResultListener<ShareInfoBean> listener) {

        L.d("PanelShareBusiness", "--devId--" + deviceId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("resId", deviceId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);

    }

}
