/*
 * Groups the model and view of one screen. The model loads and holds the zone list and the
 * account's zone id. The view receives the list and, after a change succeeds, the zone id.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * The time-zone screen: the cloud's list, and setting the account's zone.
 */
public interface ITimeZoneInter {

    interface ITimeZoneModel {
        void loadTimeZones();

        List<TimezoneeBean> getTimeZones();

        void updateTimeZone2(String timezoneId);

        String getTimezoneId();

        void onDestroy();
    }

    interface ITimeZoneView {
        void updateItemList(List<TimezoneeBean> timeZones);

        void updateTimeZoneSuccess(String timezoneId);
    }
}
