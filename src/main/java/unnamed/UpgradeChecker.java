/*
 * Sends one request naming the device and hands the parsed list of upgrade entries to the listener
 * asynchronously through Business.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.bluemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

/**
 * Asks the cloud which firmware upgrades there are for a mesh sub-device.
 */
public class UpgradeChecker extends Business {

    public void checkUpgrade(String devId, ResultListener<ArrayList<BLEUpgradeBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.mesh.upgrade.info", "1.0");
        // The request needs a logged-in session.
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncArrayList(params, BLEUpgradeBean.class, listener);
    }
}
