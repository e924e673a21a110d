/*
 * Shows the list of place beans and the place found for the phone, shows a message, and closes the
 * screen.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The cities to choose from, with the city where the phone is.
 */
public interface IPlaceChooseView {
    void updatePlaceList(List<PlaceFacadeBean> list);

    void setLocationCityName(PlaceFacadeBean place);

    void showToast(String tip);

    void finishActivity();
}
