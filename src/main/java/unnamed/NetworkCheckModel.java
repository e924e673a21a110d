/*
 * Supplies a fixed list of three network-check entries whose names come from string resources. The
 * model keeps no other state, and its onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {
    private Context context;

    public NetworkCheckModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<NetworkCheckBean> getCheckItems() {
        return buildCheckItems();
    }

    public List<NetworkCheckBean> buildCheckItems() {
        // The entries get ids 1, 2 and 3 in that order, zero for both resource ids and null tips,
        // so only their names differ. A new list and new beans are built on every call, so a
        // caller can change them without affecting later calls.
        List<NetworkCheckBean> networkChecks = new ArrayList<>();
        NetworkCheckBean networkCheckBean = null;
        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("1");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(context.getString(R.string.ty_device_network_detect_pre_1));
        networkChecks.add(networkCheckBean);
        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("2");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(context.getString(R.string.ty_device_network_detect_pre_2));
        networkChecks.add(networkCheckBean);
        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("3");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(context.getString(R.string.ty_device_network_detect_pre_3));
        networkChecks.add(networkCheckBean);
        return networkChecks;
    }
}
