/*
 * Converts a color temperature into RGB through a native routine and combines it with a brightness
 * value into one ARGB color. A failed library load or native call is printed and reported with
 * debug info.
 */
package com.syteno.stencil.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AccountSwitchUtil;

/**
 * Wraps the native color-temperature routine from the "syteno" library.
 */
public class TuyaJniUtil {

    static {
        try {
            System.loadLibrary("syteno");

        } catch (Throwable e) {
            e.printStackTrace();

            UmengHelper.error(TuyaSdk.getApplication(), JSONObject.toJSONString(AccountSwitchUtil.getDebugInfo()));
            UmengHelper.error(TuyaSdk.getApplication(), e);
        }
    }

    public static void calcColorTemperature(int temp, int[] r, int[] g, int[] b) {
        try {
            native_CalcColorTemp(temp, r, g, b);
        } catch (Exception e) {
            e.printStackTrace();
            UmengHelper.error(TuyaSdk.getApplication(), JSONObject.toJSONString(AccountSwitchUtil.getDebugInfo()));
            UmengHelper.error(TuyaSdk.getApplication(), e);
        }
    }

    private static native void native_CalcColorTemp(int temp, int[] r, int[] g, int[] b);

    public static int calculateColorByValueAndTemper(int value, int temper) {
        // One-element arrays act as output parameters that the native call fills.
        int[] r = new int[1], g = new int[1], b = new int[1];
        // Rounds before truncating; e.g. temper 128 gives 50.2 + 17.5 = 67.7, which becomes 67.
        int colorTemp = (int) (temper / 255.0f * 100 + 17 + 0.5f); // NOTE: 范围 17 - 117
        TuyaJniUtil.calcColorTemperature(colorTemp, r, g, b);

        float[] hsv = new float[3];
        int color = Color.argb(255, r[0], g[0], b[0]);
        Color.colorToHSV(color, hsv);
        // The brightness argument shifts the HSV value component: 0 subtracts 1, 255 adds 1, 128
        // adds about 0.004.
        hsv[2] += (float) value / 255.0f * 2 - 1; // NOTE: 范围 -1 - 1
        return Color.HSVToColor(hsv);
    }
}
