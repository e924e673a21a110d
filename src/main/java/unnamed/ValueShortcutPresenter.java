/*
 * Runs a dialog for a numeric data point whose JSON is parsed into a ValueDpOperateBean with min,
 * max, step and current value. A range wider than 30 shows the large layout with a seek bar, whose
 * progress is the value minus min. A narrower range shows the small layout with the number and
 * plus and minus buttons, which move the value by one step and clamp it to the range. Both paths
 * store the new value on the shared bean and report its dps text, device and group through the
 * confirm listener. bindContentView must run before onDataChanged, which uses the views it finds.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.R;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.ValueDpOperateBean;

/**
 * 对数值点的弹窗操作类
 * 超过30个值，数值个数大于30个，操作布局加载大布局
 */
public class ValueShortcutPresenter extends BaseShortcutPresent {
    private TextView largeValueText;
    private TextView currentValueText;
    private View largeModelView;
    private View smallModelView;
    private SeekBar valueSeekBar;

    @Override
    DpOperateBean parseOperateBean(String s) {
        return parseValueBean(s);
    }

    public ValueShortcutPresenter(Activity activity, String dpOperateString, OnShortcutConfirmListener shortcutConfirmListener) {
        super(activity, dpOperateString, shortcutConfirmListener);
    }

    private int getMaxValue() {
        return ((ValueDpOperateBean) dpOperateBean).getMax();
    }

    private int getMinValue() {
        return ((ValueDpOperateBean) dpOperateBean).getMin();
    }

    private int getStepValue() {
        return ((ValueDpOperateBean) dpOperateBean).getStep();
    }

    private int getCurrentValue() {
        // The stored value is cast to int through Integer, so any other boxed type throws
        // ClassCastException.
        return (int) dpOperateBean.getCurDpValue();
    }

    ValueDpOperateBean parseValueBean(String jasonData) {
        ValueDpOperateBean mData = JSONObject.parseObject(jasonData, ValueDpOperateBean.class);
        return mData;
    }

    @Override
    String getTitleText() {
        return dpOperateBean != null ? dpOperateBean.getName() : "";
    }

    private void onStepClick(View view) {
        int curValue = getCurrentValue();
        if (view.getId() == R.id.iv_add_small) {
            curValue += getStepValue();
            // Example: with min 0, max 10, step 3 and value 9, adding gives 12, which is clamped
            // to 10.
            if (curValue > getMaxValue()) {
                curValue = getMaxValue();
            }
        } else if (view.getId() == R.id.iv_sub_small) {
            curValue -= getStepValue();
            if (curValue < getMinValue()) {
                curValue = getMinValue();
            }
        }
        // The value is stored before confirming so that getHintText reports it; the displayed
        // number is then refreshed.
        dpOperateBean.setCurDpValue(curValue);
        confirmListener.onConfirm(getHintText(), getDeviceId(), getGroupId());
        onDataChanged();
    }

    private void bindStepButton(View parentView, int resId) {
        ImageView iv = parentView.findViewById(resId);
        // Being clickable makes the view's own onTouchEvent claim ACTION_DOWN when the listener
        // returns false, so ACTION_UP still reaches the listener.
        iv.setClickable(true);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The listener acts only on ACTION_UP and consumes it; other actions return false
                // and go to the view's usual touch handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onStepClick(view);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    void bindContentView(View parentView) {
        bindStepButton(parentView, R.id.iv_add_small);
        bindStepButton(parentView, R.id.iv_sub_small);

        largeModelView = parentView.findViewById(R.id.ll_large_model);
        smallModelView = parentView.findViewById(R.id.rl_small_model);
        largeValueText = parentView.findViewById(R.id.ll_large_value_num);
        currentValueText = parentView.findViewById(R.id.tv_current_value);
        valueSeekBar = parentView.findViewById(R.id.sb_value_choose);
        // Progress runs from 0 to max minus min; for example, a range of 10 to 110 gives a seek
        // bar max of 100.
        valueSeekBar.setMax(getMaxValue() - getMinValue());
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for setProgress from code as well as for drags, so the bean follows
                // every progress change; the listener is told only when the drag stops.
                dpOperateBean.setCurDpValue(getMinValue() + progress);
                showLargeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                confirmListener.onConfirm(getHintText(), getDeviceId(), getGroupId());
            }
        });
    }

    private void showLargeValue() {
        if ("percent".equals(dpOperateBean.getShowType())) {
            // Example: min 10, max 110, value 60 gives 50 / 100 * 100 = 50%. The 1f makes the
            // division floating point, so the ratio is not truncated to 0 before scaling.
            int scale = (int) ((getCurrentValue() - getMinValue()) * 1f / (getMaxValue() - getMinValue()) * 100);
            largeValueText.setText(String.valueOf(scale) + "%");
        } else {
            largeValueText.setText(dpOperateBean.getCurDpValue().toString());
        }
    }

    @Override
    void onDataChanged() {
        //检测是否要显示大布局
        if (getMaxValue() - getMinValue() > 30) {
            largeModelView.setVisibility(View.VISIBLE);
            smallModelView.setVisibility(View.GONE);
            // The max is reset so the seek bar matches the bean after its data changes.
            valueSeekBar.setMax(getMaxValue() - getMinValue());
            // Setting progress calls onProgressChanged only when the progress changes, so the
            // large text is also updated here.
            valueSeekBar.setProgress(getCurrentValue() - getMinValue());
            showLargeValue();
        } else {
            largeModelView.setVisibility(View.GONE);
            smallModelView.setVisibility(View.VISIBLE);
            currentValueText.setText(String.valueOf(getCurrentValue()));
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_shortcut_value;
    }

    @Override
    String getHintText() {
        return dpOperateBean == null ? "" : dpOperateBean.getDps(getCurrentValue());
    }

}
