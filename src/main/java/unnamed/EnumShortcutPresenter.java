/*
 * Shows a single-choice dialog for an enum data point. The JSON string given to the base class is
 * parsed into an EnumDpOperateBean, and its display names, range values and current value feed a
 * TagAdapter laid out in a FlowLayout. Tapping a tag toggles it and unchecks every other tag. It
 * then reports the chosen value's dps text, with the device and group ids, through the confirm
 * listener. bindContentView must run before onDataChanged or getHintText, since both use
 * tagAdapter.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.R;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.adapter.TagAdapter;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.EnumDpOperateBean;
import com.syteno.stencil.widget.FlowLayout;

/**
 * 枚举值单选的弹窗类
 */
public class EnumShortcutPresenter extends BaseShortcutPresent {
    /**
     * Created in bindContentView and null until then.
     */
    private TagAdapter tagAdapter;

    @Override
    DpOperateBean parseOperateBean(String s) {
        return parseEnumBean(s);
    }

    public EnumShortcutPresenter(Activity activity, String dpOperateString, OnShortcutConfirmListener shortcutConfirmListener) {
        super(activity, dpOperateString, shortcutConfirmListener);
    }

    EnumDpOperateBean parseEnumBean(String jasonData) {
        EnumDpOperateBean mData = JSONObject.parseObject(jasonData, EnumDpOperateBean.class);
        return mData;
    }

    @Override
    String getTitleText() {
        return dpOperateBean != null ? dpOperateBean.getName() : "";
    }

    @Override
    void bindContentView(View parentView) {
        FlowLayout flexboxLayout = parentView.findViewById(R.id.fbl_enum);
        // The current value goes through String.valueOf, so a null value reaches the adapter as
        // the text "null".
        tagAdapter = new TagAdapter(parentView.getContext(), ((EnumDpOperateBean) dpOperateBean).getDisplayNameList(), ((EnumDpOperateBean) dpOperateBean).getRangList(), String.valueOf(dpOperateBean.getCurDpValue()));
        tagAdapter.setOnAdapterDataChanged(flexboxLayout);
        tagAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View item, Object data) {
                confirmListener.onConfirm(getHintText(), getDeviceId(), getGroupId());
                TagAdapter.DataBean dataBean = (TagAdapter.DataBean) data;
                // The tapped item is toggled and every other item is cleared, so at most one tag
                // is checked; tapping the checked tag again leaves none checked.
                dataBean.setChecked(!dataBean.isChecked());
                for (TagAdapter.DataBean item2 : tagAdapter.getData()) {
                    if (!item2.equals(dataBean)) {
                        item2.setChecked(false);
                    }
                }
                tagAdapter.notifyDataSetChanged();
                // This call runs after the check states change, so getHintText reads the new
                // selection; an empty hint is sent when nothing is checked.
                confirmListener.onConfirm(getHintText(), getDeviceId(), getGroupId());
            }
        });
        flexboxLayout.setAdapter(tagAdapter);
    }

    @Override
    void onDataChanged() {
        // Refills the existing adapter from the current bean instead of building a new one, so the
        // click listener and layout binding stay in place.
        tagAdapter.updateDataList(((EnumDpOperateBean) dpOperateBean).getDisplayNameList(), ((EnumDpOperateBean) dpOperateBean).getRangList(), String.valueOf(dpOperateBean.getCurDpValue()));
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_shortcut_enum;
    }

    @Override
    String getHintText() {
        Object checkId = tagAdapter.getCheckedId();
        // Returns empty text when no tag is checked or the bean is missing; otherwise the bean
        // turns the checked id into its dps text.
        return checkId == null ? "" : dpOperateBean == null ? "" : dpOperateBean.getDps(checkId);
    }

    @Override
    String getDeviceId() {
        return dpOperateBean == null ? "" : dpOperateBean.getDevId();
    }

    @Override
    long getGroupId() {
        // -1 is returned when there is no bean.
        return dpOperateBean == null ? -1 : dpOperateBean.getGroupId();
    }
}
