/*
 * Gets pairing tokens from the cloud through ActivatorBusiness and passes each answer to the
 * caller's token callback. For mesh gateways it returns an activator that, once started, polls the
 * cloud from the main looper for devices that joined with the token, reports the first one and
 * stops polling. Wi-Fi activators are WifiActivator instances that differ only in taking one
 * device or many.
 */
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.business.ActivatorBusiness;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshActivatorListener;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import java.util.ArrayList;

/**
 * Pairing of Wi-Fi modules and mesh gateways: the token from the cloud, and activators that hand
 * the network and the token to the modules and report the devices that joined the account with it.
 */
public class TuyaActivator {
    /**
     * Created when the class loads and shared by every caller; it holds no state.
     */
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public void getActivatorToken(ITuyaActivatorGetToken callback) {
        // A null product id is passed on as it is.
        getActivatorToken(null, callback);
    }

    public void getActivatorToken(String productId, final ITuyaActivatorGetToken callback) {
        new ActivatorBusiness().getActivatorToken(productId, tokenListener(callback));
    }

    /**
     * A token for a node that has taken its address in the mesh with the auth key issued for it (a
     * gateway): handed the token over the mesh, the node joins the account with it.
     */
    public void getMeshToken(String productKey, String meshId, String nodeId, String uuid, String md5, String version,
                             ITuyaActivatorGetToken callback) {
        new ActivatorBusiness().getMeshToken(meshId, nodeId, uuid, md5, version, tokenListener(callback));
    }

    /**
     * Adapts a cloud answer: a failure hands on the error code and message, and a success hands on
     * the token string from the result body.
     */
    private static Business.ResultListener<String> tokenListener(final ITuyaActivatorGetToken callback) {
        return new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        };
    }

    /**
     * Waits for the mesh gateway that was handed the token to join the account with it: asks the
     * cloud every two seconds and reports the first that joined. The caller's own time-out stops it.
     */
    public ITuyaBlueMeshActivator newBlushMeshActivator(final String token, final IBlueMeshActivatorListener listener) {
        // Polls are posted to the main looper, so each scheduled poll starts on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new ITuyaBlueMeshActivator() {
            // True from start until stop or the first reported device; every reschedule and every
            // report checks it.
            private boolean running;

            private final Runnable poll = new Runnable() {
                @Override
                public void run() {
                    new ActivatorBusiness().getMeshDevicesOfToken(token, new Business.ResultListener<ArrayList<BlueMeshSubDevBean>>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> bizResult, String apiName) {
                            // A failed request does not end the wait; the next poll is scheduled
                            // as long as running is true.
                            pollAgain();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> bizResult, String apiName) {
                            // An answer that arrives after stop, or after a device was already
                            // reported, is ignored; of a non-empty list only the first device is
                            // reported.
                            if (running && !bizResult.isEmpty()) {
                                running = false;
                                listener.onSuccess(bizResult.get(0));
                            }
                            // After a report, running is false, so nothing more is scheduled.
                            pollAgain();
                        }
                    });
                }
            };

            private void pollAgain() {
                if (running) {
                    // The delay counts from each answer, not from each request. For example, with
                    // start at 0 s and answers taking 0.3 s, requests go out at 2 s, 4.3 s, 6.6 s
                    // and so on.
                    handler.postDelayed(poll, 2000);
                }
            }

            @Override
            public void start() {
                running = true;
                // The first request goes out only after the first two-second delay, not at once.
                pollAgain();
            }

            @Override
            public void stop() {
                running = false;
                // Drops a poll still waiting in the queue. A request already sent still answers,
                // but with running false its answer is ignored and nothing is rescheduled.
                handler.removeCallbacks(poll);
            }
        };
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
