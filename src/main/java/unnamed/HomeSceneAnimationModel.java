/*
 * Keeps a scene list and runs one scene at a time, moving its card through enlarge, loading and
 * complete animations. executeScene sets running and creates the execution model, which the
 * enlarge and loading listeners later poll. Each listener reports the next step to the shared
 * handler by result code: 17 or 18 keep the run going, 21 and 22 end it, and 19 marks the end of
 * the complete animation. List edits from modify events go to the owned SceneTaskListModel, and
 * the updated list is reported with code 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.scene.base.adapter.HomeSceneAdapter;
import com.tuya.smart.scene.base.model.ISceneModel;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.utils.AnimationUtil;

public class HomeSceneAnimationModel extends BaseModel implements ISceneModel {
    /**
     * Holds the scene list. It is built with this model's handler, so its list results reach the
     * same handler as this model's animation results.
     */
    private final SceneTaskListModel sceneExecutor;

    public HomeSceneAnimationModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        sceneExecutor = new SceneTaskListModel(ctx, mHandler);
    }

    /**
     * True from executeScene until the run ends: an execution error, a finished run, or the end of
     * the complete animation.
     */
    private boolean running;
    /**
     * The most recent execution, replaced on each executeScene call and polled by the enlarge and
     * loading animation listeners.
     */
    private SceneExecuteModel2 taskModel;

    public boolean isRunning() {
        return running;
    }

    private void resetRunning() {
        running = false;
    }

    public void refreshScenes() {
        sceneExecutor.loadScenes();
    }

    @Override
    public void onDestroy() {
        // Releases the list's network work first, then stops the execution only if executeScene
        // has been called at least once.
        sceneExecutor.onDestroy();
        if (taskModel != null) {
            taskModel.stop();
        }
    }

    public void playEnlargeAnimation(final HomeSceneAdapter.ViewHolder viewHolder) {
        AnimatorSet animatorSet = AnimationUtil.enlargeAnimation(viewHolder.button);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Polls the execution once the enlarge animation ends. An error clears running and
                // reports 21 with the error code and message; otherwise 17 is reported with the
                // view holder.
                SceneExecuteModel2.ExecuteResult sceneExecuteStatus = taskModel.getResult();
                if (sceneExecuteStatus.isError()) {
                    resetRunning();
                    resultError(21, sceneExecuteStatus.getErrorCode(), sceneExecuteStatus.getErrorMsg());
                    return;
                }

                resultSuccess(17, viewHolder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void playLoadingAnimation(final HomeSceneAdapter.ViewHolder viewHolder) {
        Animator loadingAnimation = AnimationUtil.rotateAnimation(viewHolder.loadingView, 2000);
        loadingAnimation.start();
        loadingAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Outcomes are checked in this order: success reports 18. A finished run that did
                // not succeed clears running, then reports 21 on error or 22 with the view holder
                // and failed tasks. Anything else is still in progress and reports 17 again.
                SceneExecuteModel2.ExecuteResult sceneExecuteStatus = taskModel.getResult();
                if (sceneExecuteStatus.isSuccess()) {
                    resultSuccess(18, viewHolder);
                } else if (sceneExecuteStatus.isFinished()) {
                    resetRunning();
                    if (sceneExecuteStatus.isError()) {
                        resultError(21, sceneExecuteStatus.getErrorCode(), sceneExecuteStatus.getErrorMsg());
                    } else {
                        resultSuccess(22, new Object[]{viewHolder, sceneExecuteStatus.getFailedTasks()});
                    }
                } else {
                    resultSuccess(17, viewHolder);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Type 1 replaces the scene with the same code when the bean has a code, and otherwise appends
     * it. Type 2 removes by id, and type 3 replaces by id. Any other type changes nothing, but the
     * live list is still reported with code 1.
     */
    public void onSceneModified(SceneListModifyEventModel modifyEventModel) {
        switch (modifyEventModel.getType()) {
            case 1:
                if (!TextUtils.isEmpty(modifyEventModel.getSceneReqBean().getCode())) {
                    sceneExecutor.replaceByCode(modifyEventModel.getSceneReqBean());
                } else {
                    sceneExecutor.addScene(modifyEventModel.getSceneReqBean());
                }
                break;

            case 2:
                sceneExecutor.removeSceneById(modifyEventModel.getSceneReqBean().getId());
                break;

            case 3:
                sceneExecutor.replaceById(modifyEventModel.getSceneReqBean());
                break;
        }

        resultSuccess(1, sceneExecutor.getScenes());
    }

    public void playCompleteAnimation(final HomeSceneAdapter.ViewHolder viewHolder) {
        Animator animator = AnimationUtil.completeAnimation(viewHolder.completeView);
        // The listener is registered before start() so that onAnimationStart runs and shows the
        // complete view as the animation begins.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.showView(viewHolder.completeView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the complete animation is the last step of a run, so running is
                // cleared before 19 is reported.
                resetRunning();
                resultSuccess(19, viewHolder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void executeScene(SceneReqBean reqBean) {
        // Marks the run as active, then replaces any previous execution model before starting it.
        // The animation listeners read taskModel when they fire, so they only ever see this latest
        // run.
        running = true;
        taskModel = new SceneExecuteModel2(reqBean);
        taskModel.executeScene();
    }

}
