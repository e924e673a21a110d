/*
 * Lets the user pick a value for a scene operation, either from a list of OperateBean options or
 * with a stepped NumberPicker. The presenter chooses the mode by calling showChooseList or
 * showNumPicker, and each of these hides the other widget. The picker works on indexes 0..n, which
 * map to real values as min + index * step, both for display and for the returned choice. On back,
 * the current choice is read with getChoose and, if present, passed to the presenter through
 * confirmChoose.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.OperateAdapter;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.widget.NumberPicker;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;

/**
 * 操作选择界面：普通列表选择或数值选择
 */
public class OperateListActivity extends BaseActivity implements IOperateListView {
    protected OperateListPresenter mPresenter;
    protected RecyclerView mOperateList;

    protected OperateAdapter mAdapter;
    private View mNumberPickLayout;
    private NumberPicker mNumberPicker;
    /**
     * Picker bounds and step are set by showNumPicker; all three stay zero until then.
     */
    protected int mNumberMinValue = 0;
    protected int mNumberMaxValue = 0;
    protected int mNumberStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_list);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
    }

    protected void initMenu(){
        setDisplayHomeAsUpEnabled();
    }

    /**
     * setupView lets the presenter pick list or picker mode and fill in the title and data, so it
     * runs after initView has created both widgets.
     */
    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        mPresenter.setupView();
    }

    protected void initView() {
        mNumberPickLayout = findViewById(R.id.rl_number_picker);
        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        mOperateList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .color(getResources().getColor(R.color.line_color))
            .sizeResId(R.dimen.single_pix)
            .build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(linearLayoutManager);
        List<OperateBean> dataList= new ArrayList<OperateBean>();
        mAdapter = new OperateAdapter(this, dataList);
        mOperateList.setAdapter(mAdapter);

        mNumberPicker = (NumberPicker) findViewById(R.id.np_integer_choose);
        mNumberPicker.disableInput();
        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                mPresenter.onItemChosen(operateBean);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "OperateListActivity";
    }


    /**
     * Maps a picker index to the value shown, capped at the maximum; for example min 16, step 2,
     * index 3 gives 16 + 6 = 22.
     */
    protected int getShowValue(int curValue) {
        int showValue = mNumberMinValue + (curValue * mNumberStep);
        if (showValue > mNumberMaxValue) {
            showValue = mNumberMaxValue;
        }
        return showValue;
    }


    protected Object getChooseKey() {
        OperateBean chooseBean = mAdapter.getChooseBean();
        return chooseBean == null ? null : chooseBean.getKey();
    }

    @Override
    public void showChooseList(List<OperateBean> data) {
        mOperateList.setVisibility(View.VISIBLE);
        mAdapter.updateData(data);
        mNumberPickLayout.setVisibility(View.GONE);

    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public Object getChoose(boolean isValueType) {
        // Value mode returns min + index * step as an Integer; list mode returns the key of the
        // chosen bean, or null when nothing is chosen.
        return isValueType ? mNumberMinValue + mNumberPicker.getValue() * mNumberStep : getChooseKey();
    }


    @Override
    public void showNumPicker(int maxValue, int minValue, int increase) {
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = increase;
        int mMapMinValue = 0;
        // The picker runs over indexes 0 to (max - min) / step with integer division; for example
        // max 30, min 16, step 2 gives indexes 0..7, shown as 16..30.
        int mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(getShowValue(value)) + mPresenter.getUnit();
            }
        };
        mNumberPicker.setFormatter(formatter);
        mNumberPickLayout.setVisibility(View.VISIBLE);

        mNumberPicker.setMinValue(mMapMinValue);
        mNumberPicker.setMaxValue(mMapMaxValue);

        mOperateList.setVisibility(View.GONE);

    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // Inverts the index mapping and rounds down: with min 16 and step 2, a value of 23 gives
        // index 3 (shown as 22), and any value below min selects index 0.
        int setValue = (value < mNumberMinValue) ? 0 : (value - mNumberMinValue) / mNumberStep;
        mNumberPicker.setValue(setValue);

    }

    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void showOperateList(List<String> operators) {

    }

    @Override
    public int getOperater() {
        return 0;
    }

    @Override
    public void setOperatePickerDefaultValue(int value) {

    }


    @Override
    public void showLocation() {

    }

    @Override
    public void setLocationCityName(PlaceFacadeBean name) {

    }

    @Override
    public void hideFinishMenu() {
        // Clearing the toolbar menu removes every menu item, including any finish action.
        getToolBar().getMenu().clear();
    }

    @Override
    public void setLocationCityName(String mCityName) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs first; then a non-null choice in the presenter's current mode
        // is passed to confirmChoose.
        if (getChoose(mPresenter.isValueMode()) != null) {
            mPresenter.confirmChoose();
        }
    }

    @Override
    public void finishActivity() {
        // Lets the presenter close the screen through the parent's back handling, which skips the
        // confirmation done in this class's onBackPressed.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


}
