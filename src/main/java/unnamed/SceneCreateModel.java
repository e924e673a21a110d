/*
 * Gives BaseSceneModel an empty starting point for a new scene: no condition wrappers, no task
 * wrappers, and a request bean whose action and condition lists are empty instead of null, so both
 * lists exist before anything is added to them.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCreateModel extends BaseSceneModel {

    public SceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected SceneReqBean createSceneReq() {
        SceneReqBean sceneReqBean = new SceneReqBean();
        sceneReqBean.setActions(new ArrayList<>());
        sceneReqBean.setConditions(new ArrayList<>());
        return sceneReqBean;
    }


}
