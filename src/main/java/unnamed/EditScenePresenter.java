/*
 * Scene editor for an existing scene. It uses SceneEditModel, redraws the name, tasks and
 * conditions on refresh, and once validateScene passes it saves by updating the scene under the
 * name typed in the view.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;

public class EditScenePresenter extends SceneEditPresenter {



    public EditScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        return new SceneEditModel(context,mHandler );
    }

    @Override
    public void refreshSceneImage() {
        super.refreshSceneImage();
        // After the base refresh, the name and both lists are pushed to the view, not only the
        // tasks.
        view.showSceneName(model.getSceneName());
        view.updateTaskList(model.getTaskWrappers());
        view.updateConditionList(model.getConditionWrappers());
    }

    @Override
    public void saveScene() {
        if(validateScene()){
            model.updateScene( view.getSceneName());
        }
    }



}
