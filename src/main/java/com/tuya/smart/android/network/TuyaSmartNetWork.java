/*
 * Picks the cloud region for the app: getRegion reads the system property on each call and falls
 * back to the app's string resource only when the property is unset.
 */
package com.tuya.smart.android.network;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The region of the cloud the app talks to: the setting cloud_region, which the system property
 * stencil.cloud.region overrides.
 */
public class TuyaSmartNetWork {
    public static final String CLOUD_REGION_PROPERTY = "stencil.cloud.region";

    /** AY: China; AZ: the Americas; EU: Europe. */
    public enum RegionConfig {
        AY, AZ, EU
    }

    public static RegionConfig getRegion() {
        String region = System.getProperty(CLOUD_REGION_PROPERTY);
        if (region == null) {
            // This fallback needs TuyaSdk to have its Application already.
            region = TuyaSdk.getApplication().getString(R.string.cloud_region);
        }
        // valueOf needs an exact enum name: "EU" gives EU, while "eu" or any other text throws
        // IllegalArgumentException.
        return RegionConfig.valueOf(region);
    }
}
