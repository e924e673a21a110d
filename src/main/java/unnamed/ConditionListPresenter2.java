/*
 * Presents one device's condition options as a menu list and turns the user's choices into a
 * condition task. The constructor reads the device id from the launching intent, registers on the
 * SDK event bus and creates the model, whose handler messages come back to handleMessage either to
 * show an error or to rebuild the menu. Tapping an item opens an operate page carrying that
 * condition as JSON. When a modify event returns, the model is updated, the list is redrawn if it
 * changed, and the subclass submits through buildConditionTask and buildDeviceCondition. onDestroy
 * must run to leave the bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionExtraInfoBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionListPresenter2 extends BasePresenter implements PageCloseEvent, SceneModifyActionEvent {

    protected IConditionListModel model;

    protected final Activity activity;
    protected String devId;
    private IFuncListView listView;

    public ConditionListPresenter2(Activity context, IFuncListView view) {
        super(context);
        this.activity = context;
        this.listView = view;
        // getStringExtra returns null when the extra is absent, and that null then reaches
        // buildDeviceCondition and the subclass model calls.
        this.devId = activity.getIntent().getStringExtra("extra_dev_id");
        // The onEvent methods only receive modify and page-close events after this registration.
        TuyaSdk.getEventBus().register(this);

        // createModel runs inside the constructor, before any subclass field initialisers, so an
        // override must not read subclass fields.
        model = createModel();
    }

    /**
     * The model gets this presenter's handler, so its results arrive in handleMessage.
     */
    protected IConditionListModel createModel() {
        return new ConditionListModel2(activity, mHandler);
    }

    private void refreshList() {
        List<ConditionBeanWrapper> data = model.getConditionWrappers();
        // A null or empty wrapper list leaves the current menu as it is rather than clearing it.
        if (null == data || data.isEmpty()) {
            return;
        }
        ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
        for (ConditionBeanWrapper wrapper : data) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(wrapper.getName());
            menuBean.setUri("mock");
            // The tag holds the wrapper id as text, and openOperatePage parses it back with
            // Integer.valueOf, so it must stay numeric.
            menuBean.setTag(String.valueOf(wrapper.getId()));
            menuBean.setData(new IMenuBean());
            String chooseValue = buildValueText(wrapper);
            menuBean.setSubTitle(new SpannableString(chooseValue));

            menuBeanArrayList.add(menuBean);
        }
        listView.updateList(menuBeanArrayList);
    }

    /**
     * Builds the subtitle text in three parts: for type value, the label of a non-empty operator;
     * then the range value; then the unit, but only if the text is non-empty. With operator label
     * L, range value "25" and unit "°C", the result is L followed by "25°C".
     */
    protected String buildValueText(ConditionBeanWrapper wrapper) {
        String chooseValue = "";
        // A null getType() is treated as a non-value type.
        if ("value".equals(wrapper.getType())) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue = SceneUtils.getOperatorLabel(choosedOperator);
            }
        }
        chooseValue += wrapper.getChooseRangeValue();
        if (!TextUtils.isEmpty(chooseValue)) {
            chooseValue += wrapper.getValueUnit();
        }
        return chooseValue;
    }

    /**
     * Returns true for the two codes it handles and passes every other code to the base presenter.
     * Code 1 expects msg.obj to be a Result and shows its error, and code 2 rebuilds the menu from
     * the model.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                listView.showToast(result.getError());
                break;

            case 2:
                refreshList();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Finds the condition by the menu tag and passes it to ConditionOperateListActivity as
     * fastjson text in extra_operate_data. A non-numeric tag makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void openOperatePage(Activity activity, MenuBean bean) {
        Intent intent = new Intent(activity, ConditionOperateListActivity.class);
        intent.putExtra("extra_operate_data", JSONObject.toJSONString(model.findCondition(Integer.valueOf(bean.getTag()))));
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    /**
     * The list is redrawn only when the model reports that the update took effect, but
     * submitCondition runs every time, so the current selection is always sent on.
     */
    @Override
    public void onEvent(SceneModifyActionEventModel eventModel) {
        // The event bean must be a ConditionBeanWrapper, or this cast throws ClassCastException.
        if (model.updateCondition((ConditionBeanWrapper) eventModel.getBean())) {
            refreshList();
        }
        submitCondition();
    }

    /**
     * Any page-close event on the bus ends this activity.
     */
    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        activity.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Describes the device for the scene task list. If devId has no device, the bean comes back
     * with no fields set. Only offline devices get a status string.
     */
    protected SceneDeviceConditionBean buildDeviceCondition(String subTitleForTaskList) {
        SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev!= null) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            if (!dev.getIsOnline()) {
                taskBean.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
            }
            taskBean.setIconUrl(dev.getIconUrl());
        }
        return taskBean;
    }

    /**
     * Keeps only the wrappers that have a chosen key. Each one becomes an expression ["$dp" +
     * dpId, operator, value], typed as Integer for value, Boolean for bool, and text otherwise.
     * For example, dp 3 with operator op and value type key 25 gives ["$dp3", op, 25]. Returns
     * null after a toast when nothing is chosen.
     */
    protected ConditionTask buildConditionTask() {
        List<ConditionBeanWrapper> conditionBeanList = model.getConditionWrappers();

        String showValue = "";
        String entitySubIds = null;
        boolean mIsChooseNothing = true;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // Starts from the app temperature unit. Any chosen wrapper with a non-empty unit or city
        // of its own overrides it, and the last such wrapper wins.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        List<List<Object>> expr = new ArrayList<>();

        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                mIsChooseNothing = false;
                String dpId = String.valueOf(wrapper.getDpId());

                // Chosen dp ids build up as a comma list, so dps 1 then 3 give "1,3".
                entitySubIds = joinIds(entitySubIds, dpId);
                // This is an assignment, not an append, so the subtitle shows only the last chosen
                // wrapper.
                showValue = wrapper.getName() + ":" + buildValueText(wrapper);

                List<Object> temp = new ArrayList<>();
                String type = wrapper.getType();
                temp.add("$dp" + dpId);
                temp.add(wrapper.getChoosedOperator());
                ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
                if (null != extraInfoBean1) {
                    if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                        extraInfoBean.setCityName(extraInfoBean1.getCityName());
                    }
                }

                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(choose));
                } else {
                    switch (type) {
                        case "value":
                            // The key must be integer text: "25" works, while "25.5" throws
                            // NumberFormatException.
                            temp.add(Integer.valueOf(String.valueOf(choose)));
                            break;
                        case "bool":
                            // Boolean.valueOf gives true only for "true" in any case; all other
                            // text gives false.
                            temp.add(Boolean.valueOf(String.valueOf(choose)));
                            break;
                        default:
                            temp.add(String.valueOf(choose));
                            break;
                    }
                }
                expr.add(temp);
            }

        }

        ConditionTask taskTemp;
        if (mIsChooseNothing) {
            listView.showToast(com.syteno.stencil.R.string.ty_device_func_cant_emp);
            taskTemp = null;
        } else {
            taskTemp = new ConditionTask();
            taskTemp.setExtraInfo(extraInfoBean);
            // Every task built here gets entity type 1, and DeviceConditionPresenter copies it
            // into its request.
            taskTemp.setEntityType(1);
            taskTemp.setEntitySubIds(entitySubIds);
            taskTemp.setSubTitle(showValue);
            taskTemp.setExpr(expr);
        }

        return taskTemp;
    }

    public abstract void loadTaskData();

    protected abstract void submitCondition();

    /**
     * Appends with a comma, or returns addStr alone when originalStr is null or empty:
     * joinIds(null, "2") gives "2", and joinIds("1", "2") gives "1,2".
     */
    protected static String joinIds(String originalStr, String addStr) {
        return !TextUtils.isEmpty(originalStr) ? originalStr + "," + addStr : addStr;
    }

    /**
     * Result holder for buildConditionTask. Its constructor is protected, so only code in this
     * package and subclasses can create one.
     */
    public static class ConditionTask {

        private String subTitle;

        private String entitySubIds;
        private List<List<Object>> expr;
        private int entityType;
        /**
         * buildConditionTask leaves entityId and entityName null.
         */
        private String entityId;

        private String entityName;

        private ConditionExtraInfoBean extraInfo;

        protected ConditionTask() {
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitleForTaskList) {
            this.subTitle = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<List<Object>> getExpr() {
            return expr;
        }

        public void setExpr(List<List<Object>> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }
    }


}
