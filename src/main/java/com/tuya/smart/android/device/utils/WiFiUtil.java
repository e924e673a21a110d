/*
 * Reads and edits the phone's Wi-Fi through the WifiManager of the application context. Both
 * methods compare names after unquote, because Android reports a UTF-8 SSID wrapped in double
 * quotes.
 */
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi: the network it is on, and forgetting a network.
 */
public class WiFiUtil {

    /** The name of the current Wi-Fi network, without quotes; null when the phone is on none. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service and missing connection info both lead to null.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        return unquote(info.getSSID());
    }

    /** Forgets the saved network of that name. */
    public static void removeNetwork(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConfiguredNetworks() == null) {
            return;
        }
        // The loop does not stop at the first match, so every saved entry with that name is
        // removed.
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if (config.SSID != null && unquote(config.SSID).equals(ssid)) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
    }

    private static String unquote(String ssid) {
        // Only a string that both starts and ends with a quote loses them. "\"Home\"" gives Home,
        // while a lone quote of length 1 is returned as is rather than passed to substring(1, 0).
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
