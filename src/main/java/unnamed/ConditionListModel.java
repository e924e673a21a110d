/*
 * Loads the available condition actions from the inherited repository and keeps them as
 * ConditionBeanWrapper entries in the inherited conditionWrappers list. That list is emptied and
 * refilled on each successful load. loadConditions takes the temperature unit from the current
 * setting. bindConditionData takes it from the condition being edited, defaulting to Celsius and
 * writing that default back. It then copies the condition's entity, operator, chosen value and
 * extra info onto the wrapper whose sub id matches an expression entry. Results go out through
 * resultSuccess with 2 and resultError with 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionExtraInfoBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionListModel extends ConditionListModel2 implements IConditionListModel {
    public ConditionListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * Builds plain wrappers through the inherited buildConditionWrappers, with no chosen values.
     */
    public void loadConditions() {
        repository.fetchConditionActions(TemperatureUtils.isFahrenheit(), new Business.ResultListener<ArrayList<ConditionActionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ConditionActionRespBean> sceneConditionViewBeans, String s) {
                // A failed load leaves the held wrappers unchanged.
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ConditionActionRespBean> sceneConditionViewBeans, String s) {
                // Built before the clear, so the list is swapped in whole on success.
                List<ConditionBeanWrapper> actionWrappList = buildConditionWrappers(sceneConditionViewBeans);
                conditionWrappers.clear();
                conditionWrappers.addAll(actionWrappList);
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void bindConditionData(final ConditionReqBean mTaskDataCache) {
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();

        final String tempUnit;
        // The stored unit is used only when both extra info and its unit are non-null; otherwise
        // Celsius is stored back into mTaskDataCache before the fetch, even if the fetch later
        // fails.
        if (conditionExtraInfoBean != null && conditionExtraInfoBean.getTempUnit() != null) {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        } else {
            tempUnit = TemperatureUtils.TEMPER_CELSIUS;
            if (conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        }

        // Requests Fahrenheit values only when the unit equals TEMPER_FAHRENHEIT exactly; any
        // other unit fetches the non-Fahrenheit form.
        repository.fetchConditionActions(TextUtils.equals(TemperatureUtils.TEMPER_FAHRENHEIT, tempUnit), new Business.ResultListener<ArrayList<ConditionActionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ConditionActionRespBean> conditionActionRespBeen, String s) {
                // mTaskDataCache is read when the response arrives, so changes made to it in the
                // meantime are seen.
                List<ConditionBeanWrapper> actionWrappList = toConditionWrappers(conditionActionRespBeen, mTaskDataCache);
                conditionWrappers.clear();
                conditionWrappers.addAll(actionWrappList);
                resultSuccess(2, null);
            }
        });
    }

    /**
     * 转为ConditionBeanWrapper数组，需要在 data 中找到对应的 ConditionActionRespBean
     *
     * @param actBeen 需要转为的ConditionActionRespBean数组
     * @param data    作为基准的ConditionReqBean
     */
    private static List<ConditionBeanWrapper> toConditionWrappers(ArrayList<ConditionActionRespBean> actBeen, ConditionReqBean data) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);

                // Each expr entry is read as subject, operator, value; a matching entry needs at
                // least three elements. Example: an entry ["$5", "==", 30] matches a bean whose
                // sub id is 5 and gives operator "==" and choose key 30.
                for (List<Object> objects : data.getExpr()) {
                    // replace removes every "$" in the subject, not only a leading one.
                    String sub = String.valueOf(objects.get(0)).replace("$", "");
                    if (!TextUtils.equals(String.valueOf(bean.getEntitySubId()), sub)) {
                        continue;
                    }
                    wapper.setEntityId(data.getEntityId());
                    wapper.setEntityName(data.getEntityName());
                    wapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    wapper.setChooseKey(objects.get(2));
                    wapper.setExtraInfo(data.getExtraInfo());
                    // Only the first matching entry is applied; beans that match no entry keep
                    // only their response data.
                    break;
                }

                actionBeanWrappers.add(wapper);
            }
        }
        return actionBeanWrappers;
    }
}
