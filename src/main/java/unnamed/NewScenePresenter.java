/*
 * Scene editor for a new scene. It uses SceneCreateModel and redraws only the task list on
 * refresh. On save, once validateScene passes, it builds a request from the typed name and the
 * model's task and condition requests and asks the model to create the scene.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.event.AddSceneTaskEvent;

public class NewScenePresenter extends SceneEditPresenter implements AddSceneTaskEvent{

    public NewScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);

    }

    @Override
    protected IBaseSceneModel createModel() {
        return new SceneCreateModel(context, mHandler);
    }


    @Override
    public void refreshSceneImage() {
        super.refreshSceneImage();
        view.updateTaskList(model.getTaskWrappers());
    }

    @Override
    public void saveScene() {
        if(validateScene()){
                SceneReqBean sceneBean = new SceneReqBean();
                sceneBean.setName(view.getSceneName());
                sceneBean.setActions(model.getTaskReqBeans());
                sceneBean.setConditions(model.getConditionReqBeans());
                model.createScene(sceneBean);
        }
    }


}
