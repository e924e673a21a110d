/*
 * Fetches scenes from the server into a local cache and exposes them as menu items, each with an
 * icon and a status text describing its devices. Load and execute outcomes are posted to the
 * handler as messages 1234, 1235, 1237 and 1238. getSceneList, convertToSceneReqBean and
 * getSceneIndex all read the cache, so they reflect only what the last successful load returned. A
 * scene's status comes from looking up each action and condition device in the SDK's device list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneMenuModel extends BaseModel implements ISceneListModel {
    private SceneBusiness sceneBusiness;
    /**
     * Cache of the last non-null scene list received from the server.
     */
    private ArrayList<SceneReqBean> scenes;

    public SceneMenuModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        this.sceneBusiness = new SceneBusiness();
        this.scenes = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        sceneBusiness.onDestroy();
    }

    @Override
    public void loadScenes() {
        sceneBusiness.querySceneList(new Business.ResultListener<ArrayList<SceneReqBean>>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneReqBean> sceneBeen, String s) {
                // A null result keeps the previous cache, yet 1235 is still sent. The message
                // carries no data, so receivers read the cache through getSceneList.
                if (sceneBeen != null) {
                    scenes.clear();
                    scenes.addAll(sceneBeen);
                }
                mHandler.sendMessage(MessageUtil.getMessage(1235, null));
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneReqBean> sceneBeen, String s) {
                // Failure sends 1234 with the response's error code and message, and leaves the
                // cache untouched.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1234, businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }
        });
    }


    @Override
    public List<SceneItemBean> getSceneList() {
        // Builds new menu items on each call, in cache order. Every item gets location mode 1 plus
        // the scene's name, code and id, so convertToSceneReqBean can match the item back later.
        List<SceneItemBean> menuList = new ArrayList<>();
        for (SceneReqBean sceneReqBean : scenes) {
            SceneItemBean menuBean = new SceneItemBean();
            menuBean.setTitle(sceneReqBean.getName());
            menuBean.setLocationMode(1);
            menuBean.setSceneCode(sceneReqBean.getCode());
            menuBean.setSceneId(sceneReqBean.getId());

            applyIcon(menuBean, sceneReqBean);
            applyStatusText(menuBean, sceneReqBean);

            menuList.add(menuBean);
        }
        return menuList;
    }

    private void applyIcon(SceneItemBean menuBean, SceneReqBean sceneReqBean) {
        // Scenes without a code get the local custom drawable; scenes with a code use their
        // display icon URL.
        if (TextUtils.isEmpty(sceneReqBean.getCode())) {
            menuBean.setSceneResId(R.drawable.ty_scene_custom);
        } else {
            menuBean.setSceneUrl(sceneReqBean.getDisplayIcon());
        }
    }

    private void applyStatusText(SceneItemBean menuBean, SceneReqBean sceneReqBean) {
        boolean mIsOffLine = false;
        // Starts true and is cleared by any action device that still exists, so a null or empty
        // action list counts as all removed.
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

        // Conditions can only flag a scene as offline; a missing condition device does not count
        // as removed.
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

        // Scenes without an id get no status text. "All removed" is checked first, so a scene
        // whose action devices are all gone shows that text even if a condition device is offline.
        if (!TextUtils.isEmpty(sceneReqBean.getId())) {
            if (mIsAllRemove) {
                menuBean.setTitleDescribe(mContext.getString(R.string.ty_smart_scene_device_null));
                menuBean.setDescribeColor(Color.parseColor("#FF4A37"));

            } else if (mIsOffLine) {
                menuBean.setTitleDescribe(mContext.getString(R.string.ty_smart_scene_device_error));
                menuBean.setDescribeColor(Color.parseColor("#FF4A37"));
            }
        }
    }

    @Override
    public SceneReqBean convertToSceneReqBean(SceneItemBean bean) {
        for (SceneReqBean sceneReqBean : scenes) {
            // Both id and code must match. TextUtils.equals treats two nulls as equal, so an item
            // with null id and code matches the first cached scene with the same nulls. No match
            // returns null.
            if (TextUtils.equals(sceneReqBean.getId(), bean.getSceneId()) && TextUtils.equals(sceneReqBean.getCode(), bean.getSceneCode())) {
                return sceneReqBean;
            }
        }
        return null;
    }

    // -1: no scene or no actions; 0: a device online; 1: only offline devices; 2: only removed devices; 3: otherwise
    public static int getSceneStatus(SceneReqBean info) {
        int status;
        if (info == null || info.getActions() == null) {
            status = -1;
        } else {
            boolean hasOffline = false;
            boolean hasRemove = false;
            boolean hasOk = false;
            // Example: actions pointing at one removed device and one offline device set hasRemove
            // and hasOffline but not hasOk, so the result is 3. An empty action list sets no flag
            // and also gives 3.
            for (SceneTaskReqBean taskBean : info.getActions()) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance()
                        .getDev(taskBean.getEntityId());
                if (deviceBean == null) {
                    hasRemove = true;
                } else {
                    if (deviceBean.getIsOnline()) {
                        hasOk = true;
                    } else {
                        hasOffline = true;
                    }
                }
            }
            if (hasOk) {
                status = 0;
            } else if (hasOffline) {
                if (hasRemove) {
                    status = 3;
                } else {
                    status = 1;
                }
            } else {
                if (hasRemove) {
                    status = 2;
                } else {
                    status = 3;
                }
            }
        }

        return status;
    }

    @Override
    public int getSceneIndex(SceneItemBean bean) {
        // An item that matches no cached scene gives null here, which getSceneStatus turns into
        // -1.
        SceneReqBean info = convertToSceneReqBean(bean);
        return getSceneStatus(info);
    }

    @Override
    public void executeScene(SceneItemBean bean) {
        // Only the scene id is sent. Success posts an empty 1237 message, and failure posts 1238
        // built from the response.
        sceneBusiness.executeScene(
                bean.getSceneId(), new Business.ResultListener<Boolean>() {

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean sceneBeen, String s) {
                        mHandler.sendEmptyMessage(1237);
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean sceneBeen, String s) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(1238, businessResponse));
                    }
                }
        );
    }


}
