/*
 * Shows a city name in the given text colour.
 */
package com.tuya.smart.scene.base.view;


/**
 * The map to choose a place on, with the name of the place in its middle.
 */
public interface IPlaceLocationView {
    void updateCityName(String cityName, int textColor);
}
