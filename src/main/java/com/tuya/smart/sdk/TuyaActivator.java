package com.tuya.smart.sdk;

import com.tuya.smart.android.device.business.ActivatorBusiness;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

/**
 * Pairing of Wi-Fi modules: the token from the cloud, and activators that hand the network and the
 * token to the modules and report the devices that joined the account with it.
 */
public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public void getActivatorToken(ITuyaActivatorGetToken callback) {
        getActivatorToken(null, callback);
    }

    public void getActivatorToken(String productId, final ITuyaActivatorGetToken callback) {
        new ActivatorBusiness().getActivatorToken(productId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    /** An activator that ends with the first device that joins. */
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new WifiActivator(builder, false);
    }

    /** An activator that takes every device that joins until the time-out. */
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new WifiActivator(builder, true);
    }
}
