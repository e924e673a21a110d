/*
 * Lets the scan logic close the screen and free the camera.
 */
package com.tuya.smart.personal.base.view;

public interface IScanView {
    void finishActivity();

    void releaseCamera();
}
