/*
 * Keeps a scene list fetched from the server and turns it into rows for a task list. Rows come in
 * a fixed order: two header rows, then scenes that have a code, then a custom title and the
 * code-less scenes. Load results are reported with code 1 on success and 2 on failure. The add,
 * remove and replace methods edit the cached list in place, and getScenes returns that same list,
 * so callers see every edit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.ISceneModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskListModel extends BaseModel implements ISceneModel {
    /**
     * Cache filled by loadScenes and edited in place by the replace, add and remove methods.
     */
    private ArrayList<SceneReqBean> scenes;
    private SceneBusiness sceneBusiness;

    public SceneTaskListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        scenes = new ArrayList<>();
        sceneBusiness = new SceneBusiness();
    }

    public void loadScenes() {
        sceneBusiness.querySceneList(new Business.ResultListener<ArrayList<SceneReqBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneReqBean> sceneBeen, String s) {
                resultError(2, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneReqBean> sceneBeen, String s) {
                // A null result leaves the cache as it was, but the null list is still reported
                // with code 1.
                if (sceneBeen != null) {
                    scenes.clear();
                    scenes.addAll(sceneBeen);
                }
                resultSuccess(1, sceneBeen);
            }
        });
    }

    public List<SceneTaskViewBean> getTaskViews() {
        List<SceneTaskViewBean> mDatas = new ArrayList<>();
        // Example: for scenes [A with a code, B without, C without], the rows are the header body,
        // the recommended title, A, the custom title, B and C, six rows in all.
        addHeaderItems(mDatas);

        for (SceneReqBean sceneReqBean : scenes) {
            String code = sceneReqBean.getCode();
            if (TextUtils.isEmpty(code)) {
                continue;
            }

            SceneTaskViewBean taskViewBean = SceneTaskViewBean.addSceneTaskBody(sceneReqBean.getName(),
                    sceneReqBean.getSubTitle(), sceneReqBean.getDisplayIcon(), sceneReqBean);

            // Scenes with a code get a device status subtitle only when they also have an id;
            // code-less scenes always get one.
            if (!TextUtils.isEmpty(sceneReqBean.getId())) {
                setStatusSubtitle(taskViewBean, sceneReqBean);
            }
            mDatas.add(taskViewBean);
        }

        boolean isAddTitle = false;
        for (SceneReqBean sceneReqBean : scenes) {
            String custom_code = sceneReqBean.getCode();
            if (!TextUtils.isEmpty(custom_code)) {
                continue;
            }

            // The custom title row is added only once, and only when at least one code-less scene
            // exists.
            if (!isAddTitle) {
                isAddTitle = true;
                mDatas.add(SceneTaskViewBean.addSceneTaskTitle(mContext.getString(R.string.myscene_custom_title)));
            }
            SceneTaskViewBean taskViewBean = SceneTaskViewBean.addSceneTaskBody(sceneReqBean.getName(),
                    sceneReqBean.getDisplayIcon(), sceneReqBean);
            setStatusSubtitle(taskViewBean, sceneReqBean);
            mDatas.add(taskViewBean);
        }

        return mDatas;
    }

    private void setStatusSubtitle(SceneTaskViewBean menuBean, SceneReqBean sceneReqBean) {
        boolean mIsOffLine = false;
        boolean mIsAllRemove = true;
        List<SceneTaskReqBean> actions = sceneReqBean.getActions();
        if (actions != null) {
            for (SceneTaskReqBean sceneTaskReqBean : actions) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(
                        sceneTaskReqBean.getEntityId());
                if (deviceBean != null) {
                    mIsAllRemove = false;
                    if (!deviceBean.getIsOnline()) {
                        mIsOffLine = true;
                    }
                }
            }
        }

        List<ConditionReqBean> conditions = sceneReqBean.getConditions();
        if (conditions != null) {
            for (ConditionReqBean reqBean : conditions) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(
                        reqBean.getEntityId());
                if (deviceBean != null && !deviceBean.getIsOnline()) {
                    mIsOffLine = true;
                }
            }
        }

        // "All removed" wins over "offline". A scene whose actions are null or empty counts as all
        // removed and gets the red subtitle.
        if (mIsAllRemove) {
            menuBean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_null));
            menuBean.setSubTitleColor(Color.RED);

        } else if (mIsOffLine) {
            menuBean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_error));
            menuBean.setSubTitleColor(Color.RED);
        }

    }

    public void removeSceneById(String delId) {
        if (scenes != null) {
            // Only the first scene with a matching id is removed. Returning right after remove()
            // keeps the for-each loop from advancing over a list that was just changed, which
            // would throw ConcurrentModificationException.
            for (SceneReqBean sceneReqBean : scenes) {
                if (TextUtils.equals(sceneReqBean.getId(), delId)) {
                    scenes.remove(sceneReqBean);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        sceneBusiness.onDestroy();
    }

    public void addHeaderItems(List<SceneTaskViewBean> mDatas) {
        // The first header row is a body with no scene attached; the second is the recommended
        // section title. Both take their text from the static StencilApp.context.
        mDatas.add(SceneTaskViewBean.addSceneTaskBody(StencilApp.context.getString(R.string.myscene_custom_title),
                StencilApp.context.getString(R.string.myscene_custom_describe), null));
        mDatas.add(SceneTaskViewBean.addSceneTaskTitle(StencilApp.context.getString(R.string.myscene_recommend)));
    }

    public void replaceById(SceneReqBean sceneReqBean) {
        int size = scenes.size();

        // Replaces only the first scene whose id matches. If none matches, the list is unchanged
        // and the new bean is not added.
        for (int i = 0; i < size; i++) {
            SceneReqBean sceneReqBean1 = scenes.get(i);
            if (TextUtils.equals(sceneReqBean1.getId(), sceneReqBean.getId())) {
                scenes.set(i, sceneReqBean);
                break;
            }
        }

    }

    public void replaceByCode(SceneReqBean sceneReqBean) {
        int size = scenes.size();

        for (int i = 0; i < size; i++) {
            SceneReqBean sceneReqBean1 = scenes.get(i);
            // Matches on code and replaces only the first hit. With no match the bean is dropped,
            // not appended.
            if (TextUtils.equals(sceneReqBean1.getCode(), sceneReqBean.getCode())) {
                scenes.set(i, sceneReqBean);
                break;
            }
        }
    }

    public void addScene(SceneReqBean sceneReqBean) {
        scenes.add(sceneReqBean);
    }

    /**
     * Returns the cached list itself, not a copy, so changes made through it affect this model.
     */
    public ArrayList<SceneReqBean> getScenes() {
        return scenes;
    }
}
