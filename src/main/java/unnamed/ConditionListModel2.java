/*
 * Fetches a device's condition actions through SceneBusiness, wraps each response item in a
 * ConditionBeanWrapper and keeps the result in one shared list that the lookup and update methods
 * work on. Both load methods first check that the device is in the local device cache. On success
 * they replace the list contents and report resultSuccess with code 2; on failure they report
 * resultError with code 1. loadConditionActions gives each wrapper extra info with a temperature
 * unit, while loadConditionActionsWithExpr instead preselects operator and value from an existing
 * condition's expression. findCondition, updateCondition and getConditionWrappers see whatever the
 * last successful load left, and an empty list before any load.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionExtraInfoBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionListModel2 extends BaseModel implements IConditionListModel {

    protected SceneBusiness repository = new SceneBusiness();
    /**
     * Filled by the load callbacks by clearing and refilling in place, so the list handed out by
     * getConditionWrappers stays the same object and shows later loads.
     */
    protected List<ConditionBeanWrapper> conditionWrappers = new ArrayList<>();

    public ConditionListModel2(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 加载条件action列表
     *
     * @param deviceId 设备id
     */
    @Override
    public void loadConditionActions(String deviceId) {
        // When the device is not in the local cache, no request is made and no result message is
        // sent, so the caller gets neither success nor error.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(deviceId);
        if (device != null) {
            repository.getConditionActions(deviceId, new Business.ResultListener<ArrayList<ConditionActionRespBean>>() {

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                    // Reports code 1 with the server's error code and message; the current list is
                    // left untouched.
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                    // The new wrappers are built completely before the old contents are cleared.
                    List<ConditionBeanWrapper> actionWrappList = buildConditionWrappers(conditionActionRespBeen);
                    conditionWrappers.clear();
                    conditionWrappers.addAll(actionWrappList);
                    // Success carries no data; callers read the result through
                    // getConditionWrappers.
                    resultSuccess(2, null);
                }
            });
        }
    }


    /**
     * 查找条件
     *
     * @param id 已选项id
     */
    @Override
    public ConditionBeanWrapper findCondition(long id) {
        // Linear scan that returns the first wrapper whose id matches, or null when none matches
        // or the list is empty.
        ConditionBeanWrapper result = null;
        if (conditionWrappers != null) {
            for (ConditionBeanWrapper wapper : conditionWrappers) {
                if (id == wapper.getId()) {
                    result = wapper;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取条件列表
     */
    @Override
    public List<ConditionBeanWrapper> getConditionWrappers() {
        return conditionWrappers;
    }

    /**
     * 更新条件
     */
    @Override
    public boolean updateCondition(ConditionBeanWrapper conditionBeanWrapper) {
        // Replaces each wrapper whose id equals the argument's and clears the chosen key and
        // operator on every other wrapper, so only the given condition keeps a selection. For
        // example, with ids [5, 7] and an update for 7, index 1 is replaced, wrapper 5 loses its
        // selection and true is returned. With no match, all selections are still cleared and
        // false is returned.
        boolean isBean = false;
        int len = conditionWrappers.size();
        for (int i = 0; i < len; i++) {
            ConditionBeanWrapper wapper = conditionWrappers.get(i);
            if (conditionBeanWrapper.getId() == wapper.getId()) {
                conditionWrappers.set(i, conditionBeanWrapper);
                isBean = true;
            } else {
                wapper.setChooseKey(null);
                wapper.setChoosedOperator(null);
            }
        }
        return isBean;
    }


    /**
     * 根据表达式接口接口返回数据构建option列表
     */
    @Override
    public void loadConditionActionsWithExpr(String mDevId, ConditionReqBean mTaskDataCache) {
        // Works like loadConditionActions, with the same codes and the same silent skip for
        // devices missing from the cache.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        if (device != null) {
            repository.getConditionActions(mDevId, new Business.ResultListener<ArrayList<ConditionActionRespBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                    // Differs from the plain load only in how wrappers are built: selections come
                    // from the expression in mTaskDataCache instead of from a temperature unit
                    // default.
                    List<ConditionBeanWrapper> actionWrappList = buildConditionWrappersWithExpr(conditionActionRespBeen, mTaskDataCache);
                    conditionWrappers.clear();
                    conditionWrappers.addAll(actionWrappList);
                    resultSuccess(2, null);
                }
            });
        }
    }

    protected static List<ConditionBeanWrapper> buildConditionWrappers(ArrayList<ConditionActionRespBean> actBeen) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(bean);
                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                // Without server extra info a fresh bean takes the app's current unit. Server
                // extra info is kept as it is, and falls back to Celsius when it has no unit.
                if (conditionBeanWrapper.getExtraInfo() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                } else {
                    conditionExtraInfoBean = conditionBeanWrapper.getExtraInfo();
                    if (conditionExtraInfoBean.getTempUnit() == null) {
                        conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
                    }
                }
                // In the else branch this writes back the same server object, now with its unit
                // filled in.
                conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
                actionBeanWrappers.add(conditionBeanWrapper);
            }
        }

        return actionBeanWrappers;
    }

    private static List<ConditionBeanWrapper> buildConditionWrappersWithExpr(ArrayList<ConditionActionRespBean> actBeen, ConditionReqBean data) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();

        if (actBeen != null) {

            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);
                // Each expression entry is read as [left operand, operator, value]. The left
                // operand has "$dp" removed and is compared as text with the bean id, so "$dp3"
                // becomes "3" and matches id 3. The first match sets the operator and chosen key;
                // beans without a match keep no selection. data and its expression list must not
                // be null, and each entry needs at least three elements.
                for (List<Object> _item : data.getExpr()) {
                    String dpId = String.valueOf(_item.get(0)).replace("$dp", "");

                    if (TextUtils.equals(String.valueOf(bean.getId()), dpId)) {
                        wapper.setChoosedOperator(String.valueOf(_item.get(1)));
                        wapper.setChooseKey(_item.get(2));
                        break;
                    }

                }
                actionBeanWrappers.add(wapper);
            }
        }
        return actionBeanWrappers;
    }


    @Override
    public void onDestroy() {
        // Releases the repository used by both load methods.
        repository.onDestroy();
    }
}
