/*
 * Both overloads end in one session-bound sharing call. It posts the phone, the device and group
 * ids and the auto-sharing flag, and parses the answer as a SharePersonalBean.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares devices (and groups) with the account of a phone number, which becomes a share member if
 * it is not one yet; the answer names the share relation and the member.
 */
public class ShareDeviceRequest extends Business {

    public void addShare(String countryCode, String mobile, List<String> devIds, ResultListener<SharePersonalBean> listener) {
        // Shares devices only: an empty group list (not null), with auto sharing off.
        addShare(countryCode, mobile, devIds, new ArrayList<Long>(), false, listener);
    }

    public void addShare(String countryCode, String mobile, List<String> devIds, List<Long> groupIds, boolean autoSharing,
                         ResultListener<SharePersonalBean> listener) {
        ApiParams params = new ApiParams("tuya.m.sharing.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", mobile);
        // The lists are posted as given; duplicates are not removed here.
        params.putPostData("devIds", devIds);
        params.putPostData("groupIds", groupIds);
        params.putPostData("autoSharing", autoSharing);
        asyncRequest(params, SharePersonalBean.class, listener);
    }
}
