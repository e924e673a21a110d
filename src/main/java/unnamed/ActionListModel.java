/*
 * Loads the actions a device offers, wraps each response bean in an ActionBeanWrapper and keeps
 * the result in one held list. Callers learn the outcome only through the handler: empty message
 * 1201 after the list has been refilled, or a failure message built from 1202 and the response.
 * The two-argument load also copies chosen values from an existing task's executor property map
 * onto the wrappers. That map is keyed by data point id as a string. Lookup by id and
 * updateChooseKey work on the held list, so they find nothing until a load has succeeded.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IActionListModel;
import com.syteno.stencil.bean.ActRespBean;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionListModel extends BaseModel implements IActionListModel {

    /**
     * Owned by this model; onDestroy forwards teardown to it.
     */
    private SceneBusiness business = new SceneBusiness();
    /**
     * Only cleared and refilled, never reassigned, so the list returned by getActionWrappers sees
     * each reload in place.
     */
    private List<ActionBeanWrapper> actionWrappers = new ArrayList<>();

    public ActionListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // Only the business object is torn down; the held wrappers stay as they were.
        business.onDestroy();
    }

    @Override
    public void loadActions(final String deviceId) {
        business.loadActions(deviceId, new Business.ResultListener<ArrayList<ActRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ActRespBean> actBeen, String s) {
                // A failed load leaves the previously held wrappers unchanged.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1202, businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ActRespBean> actBeen, String s) {

                // The new wrappers are built before the clear, so the list is replaced as a whole;
                // a null response gives an empty list, which still clears old entries and sends
                // 1201.
                List<ActionBeanWrapper> actionWrappList = toActionWrappers(actBeen);
                actionWrappers.clear();
                actionWrappers.addAll(actionWrappList);
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    @Override
    public void loadActions(final String deviceId, final SceneTaskReqBean data) {
        business.loadActions(deviceId, new Business.ResultListener<ArrayList<ActRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ActRespBean> actBeen, String s) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1202, businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ActRespBean> actBeen, String s) {

                // Data is read only when the response arrives; whenever the response list is
                // non-null, data and its executor property map must be non-null.
                List<ActionBeanWrapper> actionWrappList = toChosenActionWrappers(actBeen, data);
                actionWrappers.clear();
                actionWrappers.addAll(actionWrappList);
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    /**
     * Keeps response order and returns an empty list, not null, for a null response.
     */
    private static List<ActionBeanWrapper> toActionWrappers(ArrayList<ActRespBean> actBeen) {
        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ActRespBean bean : actBeen) {
                actionBeanWrappers.add(new ActionBeanWrapper(bean));
            }
        }
        return actionBeanWrappers;
    }

    /**
     * Example: a bean with dp id 3 and executor property {"3": true} gets choose key true, while a
     * bean with dp id 4 and no "4" key keeps the wrapper's own default.
     */
    private static List<ActionBeanWrapper> toChosenActionWrappers(ArrayList<ActRespBean> actBeen, SceneTaskReqBean data) {
        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            Map<String, Object> executorProperty = data.getExecutorProperty();
            for (ActRespBean bean : actBeen) {
                ActionBeanWrapper wapper = new ActionBeanWrapper(bean);
                // The dp id is turned into a string to match the map keys; a key mapped to null
                // counts the same as a missing key.
                Object choose = executorProperty.get(String.valueOf(bean.getDpId()));
                if (choose != null) {
                    wapper.setChooseKey(choose);
                }
                actionBeanWrappers.add(wapper);
            }
        }
        return actionBeanWrappers;
    }

    @Override
    public List<ActionBeanWrapper> getActionWrappers() {
        // Returns the live list, so changes made by the caller also affect getActionWrapper and
        // updateChooseKey.
        return actionWrappers;
    }

    @Override
    public ActionBeanWrapper getActionWrapper(int dpId) {
        // Stays null when no held wrapper has the id, including before any successful load;
        // otherwise the first match wins.
        ActionBeanWrapper beanWrapper = null;
        for (ActionBeanWrapper wrapper: actionWrappers) {
            if (dpId == wrapper.getId()) {
                beanWrapper = wrapper;
                break;
            }
        }
        return beanWrapper;
    }

    @Override
    public boolean updateChooseKey(ActionBeanWrapper chooseWrapper) {
        boolean isChanged = false;
        for (ActionBeanWrapper wrapper: actionWrappers) {
            if (chooseWrapper.getId() == wrapper.getId()) {
                wrapper.setChooseKey(chooseWrapper.getChooseKey());
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

}
