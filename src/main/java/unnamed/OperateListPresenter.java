/*
 * Drives a page that picks one value for an action: a number picker for value types and a
 * single-choice list for all others. The constructor loads the wrapper from the launching intent.
 * setupView then picks the mode, and confirmChoose or onItemChosen write the pick back into the
 * wrapper and post it through EventSender.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class OperateListPresenter extends BasePresenter {
    protected IOperateListView view;
    protected ActionBeanWrapper operateBean;
    protected boolean isValueMode = false;
    protected String unit = "";

    protected final Activity activity;
    protected Object chooseKey;

    public OperateListPresenter(Activity context, IOperateListView view) {
        super(context);
        this.activity = context;
        this.view = view;
        // Runs inside the constructor, so an override runs before the subclass's own field
        // initialisers.
        loadOperateData();
    }

    protected void loadOperateData() {
        // The extra must hold an ActionBeanWrapper; if it is absent, operateBean is null and the
        // next line throws NullPointerException.
        operateBean = (ActionBeanWrapper) activity.getIntent().getSerializableExtra("extra_operate_data");
        // Records the key as it was on entry; later picks change only operateBean.
        chooseKey = operateBean.getChooseKey();
    }

    public String getUnit() {
        return unit;
    }

    public void setupView() {
        // getType must be non-null here, and only the exact text value selects the picker.
        if (operateBean.getType().equals("value")) {
            showNumPicker();
        } else {
            // List mode hides the finish menu because a tap already confirms and closes the page
            // in onItemChosen.
            hideFinish();
            showChooseList();
        }
        view.setBarTitle(operateBean.getName());
    }

    protected void hideFinish() {
        view.hideFinishMenu();
    }

    /**
     * Pairs rangeValues with rangeKeys by index, so rangeKeys must be at least as long. An item is
     * marked chosen when its key's text equals the current key's text, so the key 1 matches "1".
     */
    protected void showChooseList() {
        List<String> rangeValues = operateBean.getRangeValues();
        List<Object> rangeKeys = operateBean.getRangeKeys();

        List<OperateBean> titleList = new ArrayList<>();
        int len = rangeValues.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            bean.setTitle(rangeValues.get(i));
            Object rangeKey = rangeKeys.get(i);
            bean.setKey(rangeKey);
            if (String.valueOf(operateBean.getChooseKey()).equals(String.valueOf(rangeKey))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            titleList.add(bean);
        }

        view.showChooseList(titleList);
    }

    /**
     * With no current key, the picker starts at the schema minimum, which is also stored as the
     * key. The key must parse as an integer, for example 20 or "20".
     */
    protected void showNumPicker() {
        isValueMode = true;
        ValueSchemaBean valueSchemaBean = operateBean.getValueSceheamData();

        if (operateBean.getChooseKey() == null) {
            operateBean.setChooseKey(valueSchemaBean.getMin());
        }
        int chooseKey = Integer.valueOf(String.valueOf(operateBean.getChooseKey()));

        view.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep());
        view.setNumPikerDefaultValue(chooseKey);
        unit = operateBean.getValueUnit();
    }

    /**
     * Stores whatever the view reports for the current mode, even null, and posts the wrapper. The
     * page is not closed here.
     */
    public void confirmChoose() {
        Object choose = view.getChoose(isValueMode);
        operateBean.setChooseKey(choose);
        EventSender.modifySceneTaskAction(operateBean);
    }


    /**
     * Tapping the entry that is already chosen clears the key. For example, key "1" and choice 1
     * are equal as text, so the key becomes null. Every path posts the wrapper and closes the
     * page.
     */
    public void onItemChosen(OperateBean bean) {
        Object choose = view.getChoose(isValueMode);
        if (choose != null && operateBean.getChooseKey() != null &&
                TextUtils.equals(String.valueOf(choose), String.valueOf(operateBean.getChooseKey()))) {
            operateBean.setChooseKey(null);
        } else {
            operateBean.setChooseKey(choose);
        }
        EventSender.modifySceneTaskAction(operateBean);
        view.finishActivity();
    }

    public boolean isValueMode() {
        return isValueMode;
    }


    public void onClose() {

    }
}
