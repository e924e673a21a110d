/*
 * Base class for presenters that create or edit non-device conditions. It supplies a typed
 * ConditionListModel to the parent class. buildConditionTask collects every model wrapper that has
 * a chosen key into an expression list, plus summary fields for the task. Subclasses call
 * buildConditionTask from submitCondition and decide whether to add or update. If nothing is
 * chosen, buildConditionTask shows a toast and returns null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionExtraInfoBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionListPresenter extends ConditionListPresenter2 {
    /**
     * Assigned inside createModel, so it holds the same instance the parent class uses as its
     * model.
     */
    protected ConditionListModel conditionModel;
    private final IConditionListView view;
    protected final Activity activity2;
    public ConditionListPresenter(Activity context, IConditionListView view) {
        super(context, view);
        this.activity2 = context;
        this.view = view;
    }

    @Override
    protected IConditionListModel createModel() {
        // Keeps a typed reference to the model while also returning it to the parent class. Runs
        // from the parent's constructor, before activity2 is set, so it takes the parent's activity.
        return conditionModel = new ConditionListModel(activity, mHandler);
    }

    /**
     * 构建提交条件任务
     * @return 返回null无需执行任务操作
     */
    @Override
    protected ConditionTask buildConditionTask() {
        List<ConditionBeanWrapper> conditionBeanList = conditionModel.getConditionWrappers();

        String showValue = "";
        String entitySubIds = null;
        // Stays true unless at least one wrapper has a non-null chosen key.
        boolean mIsChooseNothing = true;
        String entityId = "";
        String entityName = null;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        List<List<Object>> expr = new ArrayList<>();
        List<Object> temp;
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                mIsChooseNothing = false;
                // The first chosen wrapper sets the starting value. Each later chosen wrapper
                // appends a comma and another id.
                if (TextUtils.isEmpty(entitySubIds)) {
                    entitySubIds = wrapper.getEntitySubId();
                } else {
                    entitySubIds += "," + wrapper.getEntityId();
                }
                // Overwritten on every chosen wrapper, so the subtitle shows only the last one.
                // For example, name "Temp" with value text "20" gives "Temp:20".
                showValue = wrapper.getName() + ":" + buildValueText(wrapper);
                temp = new ArrayList<>();
                String type = wrapper.getType();
                // Each expression is a three-item list: "$" plus the sub id, the operator, and the
                // value. For example, sub id "temp", operator "<" and chosen 20 of type "value"
                // give ["$temp", "<", 20].
                temp.add("$" + wrapper.getEntitySubId());
                temp.add(wrapper.getChoosedOperator());

                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(choose));
                } else {

                    // "value" is parsed as an Integer and throws NumberFormatException on
                    // non-integer text. "bool" becomes true only for "true" in any letter case.
                    // Any other type is kept as a string.
                    switch (type) {
                        case "value":
                            temp.add(Integer.valueOf(String.valueOf(choose)));
                            break;
                        case "bool":
                            temp.add(Boolean.valueOf(String.valueOf(choose)));
                            break;
                        default:
                            temp.add(String.valueOf(choose));
                            break;
                    }
                }

                // Extra info from all chosen wrappers is merged into one bean. A later non-empty
                // temperature unit or city name replaces an earlier one.
                final ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
                if (extraInfoBean1 != null) {
                    if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                        extraInfoBean.setCityName(extraInfoBean1.getCityName());
                    }

                }
                expr.add(temp);

                // The entity id and name also come from the last chosen wrapper.
                entityId = wrapper.getEntityId();
                entityName = wrapper.getEntityName();
            }
        }

        ConditionTask taskTemp;
        if (mIsChooseNothing) {
            view.showToast(R.string.ty_device_func_cant_emp);
            taskTemp = null;
        } else {
            taskTemp = new ConditionTask();
            // The entity type is fixed at 3. LocationOperatePresenter and SceneEditPresenter
            // branch on this same value.
            taskTemp.setEntityType(3);
            taskTemp.setEntitySubIds(entitySubIds);
            taskTemp.setEntityId(entityId);
            taskTemp.setExtraInfo(extraInfoBean);
            taskTemp.setSubTitle(showValue);
            taskTemp.setExpr(expr);
            taskTemp.setEntityName(entityName);
        }

        return taskTemp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The typed model is destroyed after the parent's own cleanup.
        conditionModel.onDestroy();
    }

}
