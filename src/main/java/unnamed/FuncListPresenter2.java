/*
 * Shared presenter logic for choosing data-point values of one device in a scene action list. The
 * constructor reads the device id from the Intent, creates the action model bound to this
 * presenter's handler, and registers on the SDK event bus. The model reports back through
 * handleMessage, which rebuilds the menu list, and SceneModifyActionEventModel events update the
 * model's choices. Subclasses turn those choices into a TaskDraft through buildTaskDraft before
 * sending their own event and closing, and onDestroy must run to unregister from the bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.model.IActionListModel;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FuncListPresenter2 extends BasePresenter implements PageCloseEvent, SceneModifyActionEvent {

    protected final Activity activity;
    protected String devId;
    protected IActionListModel model;
    private IFuncListView view;

    public FuncListPresenter2(Activity context, IFuncListView view) {
        super(context);
        activity = context;
        this.view = view;
        this.devId =   context.getIntent().getStringExtra("extra_dev_id");
       // The model receives mHandler from BasePresenter, so its results arrive as messages in
       // handleMessage below.
       model = new ActionListModel(context,mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 提交数据
     */
    public abstract void submit();

    /**
     * 刷新页面
     */
    private void refreshList() {
        List<ActionBeanWrapper> data = model.getActionWrappers();
        // A null or empty list leaves the view as it was rather than clearing it.
        if (data != null && !data.isEmpty()) {
            ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
            for (ActionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock");
                // The tag holds the wrapper id as text, and openOperateList parses it back to
                // fetch the same wrapper.
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                String chooseValue = wrapper.getChooseRangeValue();
                // The unit is added only when a value was chosen: "25" with unit "°C" shows
                // "25°C", while an empty choice keeps the subtitle empty instead of showing the
                // unit alone.
                if (!TextUtils.isEmpty(chooseValue)) {
                    chooseValue += wrapper.getValueUnit();
                }
                menuBean.setSubTitle(new SpannableString(chooseValue));
                menuBeanArrayList.add(menuBean);
            }
            view.updateList(menuBeanArrayList);
        }
    }

    /**
     * 处理消息
     *
     * @param msg Message
     * @return boolean
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 1201 rebuilds the list from the model, and 1202 carries a Result whose error
        // text is toasted. Any other code goes to the base class; the handled codes return true.
        switch (msg.what) {
            case 1201:
                refreshList();
                break;
            case 1202: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
            }
            break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    /**
     * 创建设备任务
     *
     * @return SceneDeviceTaskBean
     */
    protected SceneDeviceTaskBean createDeviceTask(String subTitleForTaskList) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        // If the device is not found, an empty SceneDeviceTaskBean with no id or title is
        // returned, not null.
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev != null) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            if (!dev.getIsOnline()) {
                taskBean.setStatus(this.activity.getString(R.string.ty_smart_scene_device_offline));
            }
            taskBean.setIconUrl(dev.getIconUrl());
        }
        return taskBean;
    }

    /**
     * 构建一个TaskDraft
     * @return TaskDraft
     */
    protected TaskDraft buildTaskDraft() {
        List<ActionBeanWrapper> list = model.getActionWrappers();
        HashMap<String, Object> map = new HashMap<>();
        String showValue = "";
        String seperator = " / ";
        // Wrappers with no chosen key are skipped, so only chosen data points enter the params
        // map, keyed by their dpId as a string.
        for (ActionBeanWrapper wrapper : list) {
            Object choose = wrapper.getChooseKey();
            if (choose == null) {
                continue;
            }
            String type = wrapper.getType();
            if (TextUtils.isEmpty(type)) {
                map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
            } else {
                // The value type follows the wrapper type. "bool" gives a Boolean, where any text
                // other than "true" (ignoring case) becomes false. "value" gives an Integer and
                // throws NumberFormatException on non-numeric text. An empty or other type keeps
                // the string.
                switch (type) {
                    case "bool": {
                        map.put(String.valueOf(wrapper.getDpId()), Boolean.valueOf(String.valueOf(choose)));
                    }
                    break;
                    case "value": {
                        map.put(String.valueOf(wrapper.getDpId()), Integer.valueOf(String.valueOf(choose)));
                    }
                    break;
                    default: {
                        map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
                    }
                    break;
                }
            }
            // Each chosen entry appends "name:valueunit / ", for example "Temp:25°C / Mode:cool /
            // ".
            showValue += wrapper.getName() + ":" + wrapper.getChooseRangeValue()+wrapper.getValueUnit() + seperator;
        }
        TaskDraft taskTemp;
        if (map.isEmpty()) {
            view.showToast(R.string.ty_device_func_cant_emp);
            taskTemp = null;
        } else {
            // A non-empty map means at least one segment was appended, so cutting the trailing
            // three-character separator yields "Temp:25°C / Mode:cool".
            String realShowValue = showValue.substring(0, showValue.length() - seperator.length());
            taskTemp = new TaskDraft();
            taskTemp.setParams(map);
            taskTemp.setSubTitle(realShowValue);
        }
        return taskTemp;
    }

    /**
     * 打开操作列表
     * @param activity Activity
     * @param bean MenuBean
     */
    public void openOperateList(Activity activity, MenuBean bean) {
        Intent intent = new Intent(activity, OperateListActivity.class);
        // putExtra only accepts the wrapper if it is Serializable or Parcelable.
        intent.putExtra("extra_operate_data", model.getActionWrapper(Integer.valueOf(bean.getTag())));
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    /**
     * 关闭并且退出
     */
    public void closeAndFinish() {
        EventSender.closeBeforeActivity();
        view.finishActivity();
    }

    /**
     * 处理事件总线的页面关闭事件
     *
     * @param model Event
     */
    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page-close event on the bus finishes this presenter's activity, whichever page sent
        // it.
        activity.finish();
    }

    /**
     * 处理场景动作修改事件，有变化时刷新列表
     *
     * @param model
     */
    @Override
    public void onEvent(SceneModifyActionEventModel model) {

        // The list is rebuilt only when updateChooseKey returns true, so events that change
        // nothing do not redraw it.
        if (this.model.updateChooseKey(model.getBean())) {
            refreshList();
        }
    }

    /**
     * 注销生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register in the constructor; without it the bus would keep this
        // presenter and go on delivering events to a closed page.
        TuyaSdk.getEventBus().unregister(this);
    }



    /**
     * Holds the data-point params map and display subtitle built by buildTaskDraft. Its protected
     * constructor limits creation to this package and subclasses.
     */
    public static class TaskDraft {
        private Map<String, Object> params;
        private String subTitle;

        protected TaskDraft() {
            this.params = new HashMap<>();
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public void setParams(Map<String, Object> map) {
            params = map;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitleForTaskList) {
            subTitle = subTitleForTaskList;
        }
    }
}
