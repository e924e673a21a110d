/*
 * The greeting and the weather arrive separately as two beans, so either one can be redrawn
 * without the other.
 */
package com.tuya.smart.home.white.view;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;

/**
 * The header content that shows the greeting and the weather.
 */
public interface IWeatherMicrophoneView {
    void showHomeTip(HomeTipBean homeTipBean);

    void showWeather(WeatherBean weatherBean);
}
