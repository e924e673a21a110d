/*
 * One callback: the screen receives a generated QR bitmap to display.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.graphics.Bitmap;

public interface IQRCodeView {
    void ShowQRCode(Bitmap bitmap);
}
