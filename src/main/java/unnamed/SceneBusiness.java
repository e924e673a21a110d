/*
 * Each method builds session-bound parameters through session, adds its post data and hands them
 * to the inherited async calls. Those calls parse the answer into the given bean type or list and
 * call the listener. Only executeScene wraps the listener, so it can forward the run's report
 * before reporting success.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.ActRespBean;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * The scene requests to the cloud: the account's scenes (list, create, change, delete, run, reset
 * a default scene), what a scene can use (devices, their actions and conditions, the weather
 * subjects) and the cities for weather conditions. A run is answered with what the devices then
 * report, which goes to the device list as their reports.
 */
public class SceneBusiness extends Business {

    public void querySceneList(ResultListener<ArrayList<SceneReqBean>> listener) {
        // The list needs no parameters beyond the logged-in session.
        asyncArrayList(session("tuya.m.linkage.rule.list"), SceneReqBean.class, listener);
    }

    /** Result: the saved scene, with its id. */
    public void createScene(SceneReqBean scene, ResultListener<SceneReqBean> listener) {
        ApiParams params = session("tuya.m.linkage.rule.add");
        // The whole scene goes as one JSON string field, so every field set on the bean is sent.
        params.putPostData("scene", JSON.toJSONString(scene));
        asyncRequest(params, SceneReqBean.class, listener);
    }

    public void updateScene(SceneReqBean scene, ResultListener<SceneReqBean> listener) {
        ApiParams params = session("tuya.m.linkage.rule.update");
        params.putPostData("scene", JSON.toJSONString(scene));
        // Sent in the same form as createScene, and the answer is parsed as a SceneReqBean too.
        asyncRequest(params, SceneReqBean.class, listener);
    }

    /** Deletes the scene of the id. */
    public void deleteScene(String sceneId, ResultListener<Boolean> listener) {
        ApiParams params = session("tuya.m.linkage.rule.remove");
        params.putPostData("ruleId", sceneId);
        // The scene id goes under the key ruleId, and the answer is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener);
    }

    /** Runs the scene; the devices' reports are handed to the device list before the listener. */
    public void executeScene(String sceneId, final ResultListener<Boolean> listener) {
        ApiParams params = session("tuya.m.linkage.rule.trigger");
        params.putPostData("ruleId", sceneId);
        // Asks for a JSONObject instead of a Boolean so that the devices' report can be passed on.
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject report, String apiName) {
                // A failure reaches the caller as false, and any report in it is not forwarded.
                listener.onFailure(bizResponse, false, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject report, String apiName) {
                // Done before the listener, so by the time the listener runs the device list
                // already holds the new values.
                TuyaSmartDevice.getInstance().onDpsReported(report);
                // Success always reports true, whatever the body of the answer.
                listener.onSuccess(bizResponse, true, apiName);
            }
        });
    }

    /** Takes a default scene back to its unsaved state. */
    public void updateSceneState(String code, ResultListener<Boolean> listener) {
        ApiParams params = session("tuya.m.linkage.rule.reset");
        // The default scene is named by its code, not by a rule id.
        params.putPostData("code", code);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The data points of the device that a scene action can set. */
    public void loadActions(String devId, ResultListener<ArrayList<ActRespBean>> listener) {
        ApiParams params = session("tuya.m.linkage.dev.action.list");
        // The device is named by devId, the same key that getConditionActions posts.
        params.putPostData("devId", devId);
        asyncArrayList(params, ActRespBean.class, listener);
    }

    /** The data points of the device that a scene condition can test. */
    public void getConditionActions(String devId, ResultListener<ArrayList<ConditionActionRespBean>> listener) {
        ApiParams params = session("tuya.m.linkage.dev.condition.list");
        params.putPostData("devId", devId);
        asyncArrayList(params, ConditionActionRespBean.class, listener);
    }

    /** The weather subjects a condition can test, temperatures in the given unit. */
    public void fetchConditionActions(boolean fahrenheit, ResultListener<ArrayList<ConditionActionRespBean>> listener) {
        ApiParams params = session("tuya.m.linkage.condition.list");
        // Posted as a boolean; true asks for temperatures in Fahrenheit.
        params.putPostData("fahrenheit", fahrenheit);
        asyncArrayList(params, ConditionActionRespBean.class, listener);
    }

    /** The devices a scene action can use. */
    public void queryDeviceList(ResultListener<ArrayList<SceneDevBean>> listener) {
        // Differs from getSceneDevices only in the API it calls, which lists devices for actions
        // instead of conditions.
        asyncArrayList(session("tuya.m.linkage.dev.list"), SceneDevBean.class, listener);
    }

    /** The devices a scene condition can use. */
    public void getSceneDevices(ResultListener<ArrayList<SceneDevBean>> listener) {
        asyncArrayList(session("tuya.m.linkage.condition.dev.list"), SceneDevBean.class, listener);
    }

    /** The city at a place. */
    public void getPlaceByLocation(String lon, String lat, ResultListener<PlaceFacadeBean> listener) {
        ApiParams params = session("tuya.m.public.city.get");
        params.putPostData("lon", lon);
        // Longitude and latitude go as strings, exactly as given.
        params.putPostData("lat", lat);
        asyncRequest(params, PlaceFacadeBean.class, listener);
    }

    /** The cities of a country (its two-letter key). */
    public void getCitiesByCountry(String countryCode, ResultListener<ArrayList<PlaceFacadeBean>> listener) {
        ApiParams params = session("tuya.m.public.city.list");
        // The country key is posted as given, under countryCode.
        params.putPostData("countryCode", countryCode);
        asyncArrayList(params, PlaceFacadeBean.class, listener);
    }

    private static ApiParams session(String apiName) {
        // Every call here uses version 1.0 and asks for the logged-in session.
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }
}
