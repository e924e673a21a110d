/*
 * Tracks one scene's execution for a progress view. The model gets the handler and the scene, and
 * construction schedules message 910 to fire after 10 seconds. Message 909 refreshes the single
 * task at arg1, 911 refreshes the whole list, and 910 asks the model to check for timeouts and
 * redraws only if it reports a change. onDestroy cancels any pending 910 before destroying the
 * model.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private ISceneExecuteView executeView;
    private Context context;
    private ISceneExecuteModel executeModel;

    public SceneExecutePresenter(Context context, ISceneExecuteView executeView, SceneReqBean sceneBean) {
        this.executeView = executeView;
        this.context = context;
        executeModel = new SceneExecuteModel(context, mHandler, sceneBean);
        executeModel.updateScene(sceneBean);
        mHandler.sendEmptyMessageDelayed(910, 10000L); //10秒超时
    }

    /**
     * The view shows at most 4 rows of 56 dp. With fewer than 4 tasks there is one extra row, and
     * 80 dp is added for the rest of the content. For example, 2 tasks give 3 rows: a 168 dp list
     * and 248 dp of content. 6 tasks give 4 rows: 224 dp and 304 dp.
     */
    public void refreshTaskLayout() {
        List<SceneTaskExecuteWrapper> wrapperList = executeModel.getExecuteWrappers();
        int taskShowCount = wrapperList.size();
        if(taskShowCount>=4) {
            taskShowCount = 4;
        } else {
            taskShowCount = taskShowCount+1;
        }
        int listHeight = taskShowCount * 56;
        int dp = listHeight + 80;
        executeView.resetContentLayoutHeight(DisplayUtil.dip2px(context, dp), DisplayUtil.dip2px(context, listHeight));
        executeView.updateSceneName(executeModel.getSceneName());
        executeView.updateSceneTaskList(wrapperList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:

                executeView.updateSceneTaskListItem(msg.arg1);
                break;

            case 911:
                executeView.updateSceneTaskList(executeModel.getExecuteWrappers());
                break;
            case 910://过10秒钟的超时操作
                if(executeModel.checkTimeouts()) {
                    executeView.updateSceneTaskList(executeModel.getExecuteWrappers());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Cancelling the delayed timeout keeps it from reaching a destroyed model and view.
        mHandler.removeMessages(910);
        ((BaseModel) executeModel).onDestroy();
        super.onDestroy();
    }
}
