/*
 * The model exposes only onDestroy; no data calls are declared.
 */
package com.tuya.smart.personal.base.model;

/**
 * The profile screen's data.
 */
public interface IPersonalInfoModel {
    void onDestroy();
}
