/*
 * Drives the home-screen scene strip: it builds an animation model bound to the presenter's
 * handler, registers on the SDK event bus for scene-list changes, and turns handler messages into
 * view updates. A tap must pass three gates before the model runs the scene and the enlarge
 * animation starts: no execution already running, a scene id present, and a status that allows
 * running while the network is up. handleMessage expects what 17, 18 and 19 (loading, complete,
 * finish) and 22 (failed tasks), each carrying the tapped ViewHolder, and switches that holder's
 * views. onDestroy releases the model and unregisters from the bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.DefaultSceneEditActivity;
import com.tuya.smart.scene.base.activity.ErrorSeceneExecuteActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.adapter.HomeSceneAdapter.ViewHolder;
import com.tuya.smart.scene.base.view.IHomeSceneView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeScenePresenter extends BasePresenter implements SceneListModifyEvent {
    private final IHomeSceneView view;
    private final Context context;
    private HomeSceneAnimationModel homeModel;

    public HomeScenePresenter(Context context, IHomeSceneView view) {
        super(context);
        this.context = context;
        this.view = view;
        homeModel = new HomeSceneAnimationModel(context, this.mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void onItemClick(ViewHolder viewHolder, HomeItemSceneUiBean homeItemSceneUiBean) {
        SceneReqBean reqBean = homeItemSceneUiBean.getSceneReq();
        // The checks short-circuit in order. A scene with no id goes to the default editor and is
        // never status-checked. A failing status check has already shown an editor, a dialog or a
        // toast, so nothing else is needed here.
        if(!homeModel.isRunning() && checkSceneIdOrEdit(reqBean) && checkCanExecute(reqBean)) {
            homeModel.executeScene(reqBean);
            runExecuteAnimation(viewHolder);
        }
    }

    private void runExecuteAnimation(ViewHolder viewHolder) {
        homeModel.playEnlargeAnimation(viewHolder);
    }

    /**
     * Status -1 or 2 opens the editor and returns false. Any other status is mapped with
     * getStatusMessageRes: 0 gives 0 and unknown values give -1, and both are runnable if the
     * network is up. For example, status 1 maps to the offline string and shows a tip dialog
     * instead. Only the runnable-with-network path returns true.
     */
    private boolean checkCanExecute(SceneReqBean reqBean){
        boolean b = false;
        int canExcute = SceneMenuModel.getSceneStatus(reqBean);
        if(canExcute != -1 && canExcute != 2) {
            int resId = SceneListPresenter.getStatusMessageRes(canExcute);
            if(resId == 0 || resId == -1) {
                if(!NetworkUtil.isNetworkAvailable(context)) {
                    ToastHelper.showShortText(context, context.getString(R.string.ty_network_error));
                } else {
                    b = true;
                }
            } else {
                DialogUtil.showTipDialog(context, resId, null);
            }
        } else {
            openSceneEditor(reqBean);
        }
        return b;
    }

    /**
     * A scene with a code opens the default-scene editor, and one without a code opens the custom
     * editor, both with request code 5. A null bean opens nothing.
     */
    private void openSceneEditor(SceneReqBean sceneReqBean) {
        if(sceneReqBean != null) {
            if(!TextUtils.isEmpty(sceneReqBean.getCode())) {
                ActivityUtils.startActivity((Activity)context, DefaultSceneEditActivity.getStartEditSceneIntent((Activity)context, sceneReqBean), 5, false);
            } else {
                ActivityUtils.startActivity((Activity)context, SceneEditActivity.getStartEditSceneIntent((Activity)context, sceneReqBean), 5, false);
            }
        }
    }

    /**
     * An id that is null or empty counts as missing. The default-scene editor opens and false
     * blocks execution.
     */
    private boolean checkSceneIdOrEdit(SceneReqBean reqBean) {
        boolean b = true;
        if(TextUtils.isEmpty(reqBean.getId())) {
            ActivityUtils.startActivity((Activity)context, DefaultSceneEditActivity.getStartEditSceneIntent((Activity)context, reqBean), 5, false);
            b = false;
        }
        return b;
    }

    /**
     * Icon per scene code. Both null and "" map to the custom icon, so scenes without a code still
     * get an icon. HashMap accepts the null key.
     */
    private HashMap<String, Integer> iconResByCode = new HashMap<String, Integer>() {
        {
            put("get_home", R.drawable.white_ty_list_go_home);
            put("leave_home", R.drawable.white_ty_list_leave);
            put("get_up", R.drawable.white_ty_list_morning);
            put("rest", R.drawable.white_ty_list_night);
            put((String)null, R.drawable.white_ty_list_custom);
            put("", R.drawable.white_ty_list_custom);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Each payload is a Result whose obj is cast by message type. The message is always passed
        // on to the base handler afterwards.
        switch(msg.what) {
            case 1:
                view.updateHomeScenes(buildUiBeans((ArrayList<SceneReqBean>) ((Result) msg.obj).getObj()));
                break;
            case 17:
                showLoadingAnimation((ViewHolder)((Result)msg.obj).getObj());
                break;
            case 18:
                showCompleteAnimation((ViewHolder)((Result)msg.obj).getObj());
                break;
            case 19:
                onExecuteAnimationFinish((ViewHolder) ((Result)msg.obj).getObj());
                break;
            case 21:
                ToastHelper.showShortText(context, (String)((Result)msg.obj).getObj());
                break;
            case 22:
                // For failed tasks the payload is a two-element Object array: the ViewHolder at
                // index 0 and the list of failing task wrappers at index 1.
                showErrorScenes((ViewHolder)((Object[])((Result)msg.obj).getObj())[0], (List<SceneTaskExecuteWrapper>)((Object[])((Result)msg.obj).getObj())[1]);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private ArrayList<HomeItemSceneUiBean> buildUiBeans(ArrayList<SceneReqBean> scenesInListCache) {
        ArrayList<HomeItemSceneUiBean> sceneUiBeanList = new ArrayList<HomeItemSceneUiBean>();
        for (int i = 0; i < scenesInListCache.size(); i++) {
            SceneReqBean bean = scenesInListCache.get(i);
            HomeItemSceneUiBean itemSceneUiBean = new HomeItemSceneUiBean();
            // The icon is looked up by the scene's code in iconResByCode.
            itemSceneUiBean.setIconId(iconResByCode.get(bean.getCode()));
            itemSceneUiBean.setSceneReq(bean);
            itemSceneUiBean.setTitle(bean.getName());
            itemSceneUiBean.setIconUrl(bean.getEditIcon());
            itemSceneUiBean.setIconUrl(bean.getDisplayIcon());
            sceneUiBeanList.add(itemSceneUiBean);
        }
        return sceneUiBeanList;
    }

    /**
     * Runs after the complete animation: the check view is hidden and the small icon comes back.
     */
    private void onExecuteAnimationFinish(ViewHolder viewHolder) {
        L.d("SceneViewPresenter ggg", "excuteSceneAnimationFinish");
        viewHolder.completeView.setVisibility(View.GONE);
        viewHolder.littleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the spinner with the complete view and records an analytics event. Message 19
     * restores the small icon later.
     */
    private void showCompleteAnimation(ViewHolder holder) {
        L.d("SceneViewPresenter ggg", "showExcuteSceneCompleteAnimation");
        holder.loadingView.setVisibility(View.GONE);
        holder.completeView.setVisibility(View.VISIBLE);
        holder.littleIcon.setVisibility(View.GONE);
        UmengHelper.event(context, "ty_event_smart_feedback_ok");
        homeModel.playCompleteAnimation(holder);
    }

    /**
     * With an empty list only the spinner is hidden and the small icon stays hidden. Otherwise the
     * failing wrappers are serialized to JSON with fastjson and passed to the error screen.
     */
    private void showErrorScenes(ViewHolder viewHolder, List<SceneTaskExecuteWrapper> errorWrappers) {
        viewHolder.loadingView.setVisibility(View.GONE);
        if(errorWrappers.size() > 0) {
            L.d("SceneViewPresenter ggg", "showExcuteSceneError");
                Intent intent = new Intent(context, ErrorSeceneExecuteActivity.class);
                intent.putExtra("extra_error_execute_scene", JSONObject.toJSONString(errorWrappers));
                ActivityUtils.startActivity((Activity)context, intent, 5, false);
                viewHolder.littleIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The small icon is swapped for the spinner before the model plays the loading animation on
     * the same holder.
     */
    private void showLoadingAnimation(ViewHolder viewHolder) {
        L.d("SceneViewPresenter ggg", "showExcuteSceneLoadingAnimation");
        viewHolder.littleIcon.setVisibility(View.GONE);
        viewHolder.loadingView.setVisibility(View.VISIBLE);
        homeModel.playLoadingAnimation(viewHolder);
    }

    @Override
    public void onEvent(SceneListModifyEventModel sceneEvent) {
        // Scene edits made elsewhere reach the model, which handles the refresh.
        homeModel.onSceneModified(sceneEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeModel.onDestroy();
        // Unregistering stops bus events from reaching a destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void reloadScenes() {
        // The refreshed list comes back as message 1 and reaches the view through
        // updateHomeScenes.
        homeModel.refreshScenes();
    }

}
