/*
 * Extends the scene list presenter with editing, executing and creating. Scenes with a code open
 * the default-scene editor and those without open the custom editor. A tapped item is edited,
 * executed or answered with a toast, depending on the status index the model reports. createScene
 * launches creation through the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tuya.smart.scene.base.activity.DefaultSceneEditActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.utils.ActivityUtils;

public class SceneListEditorPresenter extends SceneListPresenter {
    private final Activity activity;

    public SceneListEditorPresenter(Activity activity, ISceneListView sceneView) {
        super(activity, sceneView);
        this.activity = activity;
    }

    @Override
    public void editScene(Activity activity, SceneItemBean sceneListUiBean) {
        // Nothing opens if the model cannot convert the item. Both editors use request code 909.
        SceneReqBean editBean = listModel.convertToSceneReqBean(sceneListUiBean);
        if(editBean != null) {
            if(!TextUtils.isEmpty(editBean.getCode())) {
                Intent intent = DefaultSceneEditActivity.getStartEditSceneIntent(activity, editBean);
                activity.startActivityForResult(intent, 909);
            } else {
                Intent intent = SceneEditActivity.getStartEditSceneIntent(activity, editBean);
                activity.startActivityForResult(intent, 909);
            }
        }
    }

    public void onSceneItemClick(SceneItemBean sceneListUiBean) {
        // Tap with an id, or with neither id nor code, goes through the status switch. Tap with a
        // code but no id goes straight to the default editor.
        if(!TextUtils.isEmpty(sceneListUiBean.getSceneId()) || TextUtils.isEmpty(sceneListUiBean.getSceneCode())) {
            int errorRes = -1;
            byte errorStatus = -1;
            // -1 and 2 open an editor, 0 executes, and 1 or 3 show a toast. Any other index falls
            // through with both markers at -1, so nothing happens.
            switch(listModel.getSceneIndex(sceneListUiBean)) {
                case -1:
                case 2:
                    SceneReqBean editBean = listModel.convertToSceneReqBean(sceneListUiBean);
                    if(editBean != null) {
                        if(!TextUtils.isEmpty(sceneListUiBean.getSceneCode())) {
                            ActivityUtils.startActivity(activity, DefaultSceneEditActivity.getStartEditSceneIntent(activity, editBean), 5, false);
                            return;
                        }

                        ActivityUtils.startActivity(activity, SceneEditActivity.getStartEditSceneIntent(activity, editBean), 5, false);
                    }

                    return;
                case 0:
                    errorStatus = 0;
                    break;
                case 1:
                    errorRes = R.string.ty_smart_scene_all_device_offline;
                    break;
                case 3:
                    errorRes = R.string.ty_smart_scene_all_device_abnor;
            }

            // Status 0 shows the execute dialog for the converted bean and then starts the scene
            // through the model.
            if(errorStatus == 0) {
                SceneReqBean sceneBean = listModel.convertToSceneReqBean(sceneListUiBean);
                listView.showExecuteDialog(sceneBean);
                listModel.executeScene(sceneListUiBean);
            } else if(errorRes != -1) {
                listView.showToast(errorRes);
            }
        } else {
            SceneReqBean editBean = listModel.convertToSceneReqBean(sceneListUiBean);
            if(editBean != null) {
                ActivityUtils.startActivity(activity, DefaultSceneEditActivity.getStartEditSceneIntent(activity, editBean), 5, false);
            }
        }

    }

    @Override
    public void createScene(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = SceneCreateActivity.getStartCreateSceneIntent(activity);
        // Starting from the fragment sends the result, with request code 910, back to that
        // fragment.
        fragment.startActivityForResult(intent, 910);
    }
}
