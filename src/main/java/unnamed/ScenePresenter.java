/*
 * Presents the scene task-list screen. It builds a SceneTaskListModel bound to its handler and
 * registers on the SDK event bus. reloadScenes shows loading and then asks the model to load.
 * Message 1 shows the task views, 2 shows an error and only the header items, 3 redraws, and 4
 * shows an error toast. A tapped task with no request bean opens scene creation, and otherwise the
 * matching editor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.DefaultSceneEditActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.view.ISceneView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.type.SceneListModifyEventModel;

import java.util.ArrayList;
import java.util.List;

public class ScenePresenter extends BasePresenter implements DeviceListChangeEvent, SceneListModifyEvent {
    private final SceneTaskListModel sceneModel;
    private final ISceneView view;
    private Context context;

    public ScenePresenter(Context context, ISceneView sceneView) {
        super(context);
        this.context = context;
        this.view = sceneView;
        sceneModel = new SceneTaskListModel(context, this.mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.loadFinish();
                view.updateSceneList(sceneModel.getTaskViews());
                break;
            case 2:
                view.loadFinish();
                Result errResult = (Result) msg.obj;
                ToastHelper.showShortText(context, errResult.getError());
                // After a failed load the list is rebuilt from the model's header items alone, so
                // those entries still appear.
                List<SceneTaskViewBean> mDatas = new ArrayList<>();
                sceneModel.addHeaderItems(mDatas);
                view.updateSceneList(mDatas);
                break;
            case 3:
                view.updateSceneList(sceneModel.getTaskViews());
                break;
            case 4:
                Result result = (Result)msg.obj;
                view.showToast(result.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void reloadScenes() {
        view.loadStart();
        sceneModel.loadScenes();
    }

    public void onSceneTaskClick(SceneTaskViewBean sceneTaskViewBean) {
        SceneReqBean sceneReqBean = sceneTaskViewBean.getSceneReqBean();
        // A task without a request bean opens creation. The context is cast to Activity, so it
        // must be one.
        if(sceneReqBean == null) {
            context.startActivity(SceneCreateActivity.getStartCreateSceneIntent((Activity) context));
        } else {
            startEditScene(sceneReqBean);
        }
    }

    private void startEditScene(SceneReqBean bean) {
        // A scene with a code opens the default-scene editor, and one without opens the custom
        // editor.
        if(!TextUtils.isEmpty(bean.getCode())) {
            Intent intent = DefaultSceneEditActivity.getStartEditSceneIntent((Activity) context, bean);
            context.startActivity(intent);
        } else {
            Intent intent = SceneEditActivity.getStartEditSceneIntent((Activity) context, bean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(DeviceListChangeEventModel deviceList) {
        // Redraws from the model's current task views without reloading.
        view.updateSceneList(sceneModel.getTaskViews());
    }

    @Override
    public void onEvent(SceneListModifyEventModel sceneEvent) {
        // Any scene modification triggers a full reload with its loading state.
        reloadScenes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
