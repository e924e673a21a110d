/*
 * The model exposes only onDestroy; the guide needs no data calls.
 */
package com.tuya.smart.personal.base.model;

/**
 * The voice-assistant guide's model.
 */
public interface IEchoGuideModel {
    void onDestroy();
}
