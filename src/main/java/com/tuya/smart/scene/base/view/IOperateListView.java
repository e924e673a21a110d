/*
 * Lets a presenter show either a list of choices or a number picker bounded by maximum, minimum
 * and step, optionally with a list of operators. The presenter can set defaults on both and read
 * back the choice and the operator index. getChoose takes whether the value type is wanted. For
 * places, the view shows a location row and its city name.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The picker of one data point: a list of choices, or a number (with an operator for a
 * condition), and for the weather the city.
 */
public interface IOperateListView {
    void showChooseList(List<OperateBean> data);

    void setBarTitle(String title);

    Object getChoose(boolean isValueType);

    void showNumPicker(int maxValue, int minValue, int step);

    void setNumPikerDefaultValue(int value);

    void showOperateList(List<String> operators);

    int getOperater();

    void setOperatePickerDefaultValue(int value);

    void showLocation();

    void setLocationCityName(PlaceFacadeBean place);

    void setLocationCityName(String cityName);

    void hideFinishMenu();

    void finishActivity();

    void showToast(String tip);
}
