/*
 * A LocationOperatePresenter drives this screen through the IOperateListView calls: it sets up a
 * ring number picker whose positions stand for the minimum plus a multiple of the step, an
 * operator picker over a given list of operators, and a city row. The done button closes the
 * screen only once a city name is displayed, and a granted location permission triggers a location
 * update.
 */
package com.tuya.smart.scene.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.widget.NumberPicker;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.location.TuyaLocationManager;

import java.util.List;

import unnamed.LocationOperatePresenter;
import unnamed.SceneUtils;
import unnamed.ToastHelper;

/**
 * Operate list for a condition, with a value picker, an operator picker and a location entry.
 */
public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {

    private NumberPicker mValueNumberPicker; // 中间圆环两侧的数字

    private View mConditionNumberPicker; // 中间带圆环的prickera容器
    private View mLocation;//位置
    private TextView mCityName;

    private NumberPicker mOperateNumberPicker;//中间圆环两侧的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initPresenter() {
        mPresenter = new LocationOperatePresenter(this,this);
        mPresenter.setupView();
    }



    @Override
    protected void initMenu() {
        super.initMenu();

        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // With no city name shown, a short location-permission toast appears and the
                // screen stays open; otherwise the earlier screen is closed through EventSender
                // and this one goes back.
                if (!TextUtils.isEmpty(mCityName.getText())) {
                    EventSender.closeBeforeActivity();
                    onBackPressed();
                } else {
                    ToastHelper.showShort(ConditionOperateListActivity.this, R.string.location_permission);
                }

                return true;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        mConditionNumberPicker = findViewById(R.id.rl_condition_number_picker);
        mValueNumberPicker = (NumberPicker) findViewById(R.id.np_condition_integer_choose);
        mOperateNumberPicker = (NumberPicker) findViewById(R.id.np_condition_operater_choose);
        mOperateNumberPicker.disableInput();
        mValueNumberPicker.disableInput();
        mLocation = findViewById(R.id.fl_location);
        mCityName = (TextView) findViewById(R.id.tv_city_name);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClose();
            }
        });
    }


    @Override
    public void showNumPicker(int maxValue, int minValue, int stepSize) {
        // 中间带圆环的大数字
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = stepSize;
        final int mapMinValue = 0;
        // Picker positions run from 0 to mapMaxValue; example: min 10, max 40, step 5 gives
        // (40-10)/5 = 6, so seven positions. Integer division drops a remainder, so max 42 still
        // gives 6, and a step of 0 throws ArithmeticException.
        final int mapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each label is the value from getShowValue for that position followed by the
                // presenter's unit.
                return String.valueOf(getShowValue(value)) + mPresenter.getUnit();
            }
        };


        setViewGone(mOperateList);
        setViewVisible(mConditionNumberPicker);

        // 调用NumberPicker的方法.
        mValueNumberPicker.setMinValue(mapMinValue);
        mValueNumberPicker.setMaxValue(mapMaxValue);
        mValueNumberPicker.setFormatter(formatter);
    }

    @Override
    protected String getPageName() {
        return "ConditionOperateListActivity";
    }

    @Override
    public void setNumPikerDefaultValue(int defaultValue) {
        int value = 0;
        if (defaultValue >= mNumberMinValue) {
            // Reverse of getChoose: default 27 with min 10 and step 5 gives 17/5 = 3, the position
            // for 25; a default below the minimum falls back to position 0.
            value = (defaultValue - mNumberMinValue)/mNumberStep;
        }
        mValueNumberPicker.setValue(value);
    }

    @Override
    public Object getChoose(boolean value) {
       // With true, the picker position is turned back into a number, e.g. position 3 with min 10
       // and step 5 gives 25; with false, the key from getChooseKey is returned.
       return value ? mNumberMinValue + mValueNumberPicker.getValue() * mNumberStep
                : getChooseKey();
    }

    @Override
    public void showOperateList(final List<String> operates) {
        super.showOperateList(operates);

        // An empty list leaves the operator picker's range and labels unchanged.
        if (!operates.isEmpty()) {
            mOperateNumberPicker.setMinValue(0);
            mOperateNumberPicker.setMaxValue(operates.size() - 1);

            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    // The formatter keeps a reference to operates, so position i is labelled from
                    // that list's entry at i.
                    return SceneUtils.getOperatorLabel(operates.get(i));
                }
            };
            mOperateNumberPicker.setFormatter(formatter);
        }


    }

    @Override
    public void setOperatePickerDefaultValue(int defaultValue) {
        mOperateNumberPicker.setValue(defaultValue);
    }


    @Override
    public int getOperater() {
        // Returns the picker position, an index into the list given to showOperateList, not the
        // operator itself.
        return mOperateNumberPicker.getValue();
    }

    @Override
    public void showLocation() {
        setViewVisible(mLocation);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean facadeBean) {
        super.setLocationCityName(facadeBean);
        // The base class handles the bean first; only its city text is shown here.
        mCityName.setText(facadeBean.getCity());
    }

    @Override
    public void setLocationCityName(String cityname) {
        mCityName.setText(cityname);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION:
                // Location is refreshed only when the first requested permission was granted; an
                // empty result array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    TuyaLocationManager.getInstance(this).updateLocaltion();
                break;
            default:
                break;
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored.
     */
    public static final int PERMISSION_LOCATION = 1;
}
