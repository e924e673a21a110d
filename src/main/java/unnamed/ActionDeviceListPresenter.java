/*
 * Specializes the scene device-list presenter so that picking a device opens the action-creation
 * screen for that device. The model it builds shares the presenter's handler, so the model's
 * results come back as handler messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.utils.ActivityUtils;

public class ActionDeviceListPresenter extends SceneDeviceListPresenter {

    public ActionDeviceListPresenter(Context context, ISceneDeviceListView deviceListView) {
        super(context, deviceListView);
    }

    @Override
    ISceneDeviceListModel createModel() {
        return new SceneDeviceListModel(context, this.mHandler);
    }

    @Override
    public void onDeviceSelected(String devId) {
        Intent intent = new Intent(context, ActionCreateListActivity.class);
        intent.putExtra("extra_dev_id", devId);
        // The device id travels in the "extra_dev_id" extra. The context is cast to Activity, so
        // this presenter must be built with an Activity.
        ActivityUtils.startActivity((Activity)context, intent, 0, false);
    }
}
