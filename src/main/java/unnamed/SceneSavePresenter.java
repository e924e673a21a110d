/*
 * Saves the scene through a SceneStateModel. After validation, a request with no id is sent as a
 * new scene built from the model's code, tasks, conditions and name; otherwise the existing scene
 * is updated by name. Change detection uses only the model's own flag.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.syteno.stencil.bean.SceneReqBean;

public class SceneSavePresenter extends EditScenePresenter {
    public SceneSavePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        // context and mHandler are already set when the parent constructor calls this.
        return new SceneStateModel(context, mHandler);
    }

    @Override
    public void refreshSceneImage() {
        super.refreshSceneImage();
    }

    @Override
    public boolean isSceneChanged() {
        // Unlike the parent, an edit to the name field alone does not count as a change.
        return model.isChanged();
    }

    /**
     * 编辑后的保存操作，编辑时更新数据
     */
    @Override
    public void saveScene() {
        if (validateScene()) {
            // An empty id means the scene has not been created yet, so a new request bean is
            // assembled.
            if (TextUtils.isEmpty(model.getSceneReq().getId())) {
                SceneReqBean sceneBean = new SceneReqBean();
                sceneBean.setCode(model.getSceneReq().getCode());
                sceneBean.setActions(model.getTaskReqBeans());
                sceneBean.setConditions(model.getConditionReqBeans());
                sceneBean.setName(model.getSceneName());
                model.createScene(sceneBean);
            } else {
                model.updateScene(model.getSceneName());
            }
        }
    }
}
