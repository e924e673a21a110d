/*
 * Device picker for scene conditions. It lists devices through SceneDeviceSelectModel, and on
 * selection it opens DevConditionCreateListActivity with the device id in extra_dev_id, the same
 * key ConditionListPresenter2 reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.utils.ActivityUtils;

public class DeviceConditionListPresenter extends SceneDeviceListPresenter {
    public DeviceConditionListPresenter(Context context, ISceneDeviceListView view) {
        super(context, view);
    }

    @Override
    ISceneDeviceListModel createModel() {
        return new SceneDeviceSelectModel(context, mHandler);
    }

    /**
     * The context given to the constructor must be an Activity, or the cast below fails.
     */
    @Override
    public void onDeviceSelected(String devId) {
        Intent intent = new Intent(context, DevConditionCreateListActivity.class);
        intent.putExtra("extra_dev_id", devId);
        ActivityUtils.startActivity((Activity) context, intent, 0,false);
    }
}
