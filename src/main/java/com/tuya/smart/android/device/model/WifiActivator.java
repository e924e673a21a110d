/*
 * Runs one pairing on paths that share the running flag: a background thread resends the UDP frame
 * while running is true, and the poll and timeout runnables run on the main looper through one
 * handler. start raises the flag and schedules both runnables; stop lowers it and removes them,
 * and the sender leaves its loop after its current sleep. Polled devices go into reported, so each
 * device id reaches report at most once per activator; onDestroy also releases the business
 * object.
 */
package com.tuya.smart.android.device.model;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.smart.android.device.business.ActivatorBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * One pairing: sends the network and the token to the modules once a second (EZ: the broadcast;
 * AP: the module whose hotspot the phone is on), asks the cloud every two seconds which devices
 * joined with the token and reports each once (found, bound, joined). A single activator ends with
 * its first device; when the time-out passes with no device, pairing fails with TIMEOUT.
 */
public class WifiActivator implements ITuyaActivator {
    /**
     * System properties with these names, when set, take the place of the resource string that
     * holds the target address list.
     */
    public static final String EZ_ADDRESS_PROPERTY = "stencil.wifi.ez.address";
    public static final String AP_ADDRESS_PROPERTY = "stencil.wifi.ap.address";
    /**
     * Error code passed to the listener's onError when the time-out fires with nothing reported.
     */
    public static final String TIMEOUT = "1006";
    private static final long SEND_INTERVAL = 1000;
    private static final long POLL_INTERVAL = 2000;

    private final ActivatorBuilder builder;
    private final boolean multi;
    private final ITuyaSmartActivatorListener listener;
    /**
     * Bound to the main looper, so poll and timeout run on the main thread; stop can cancel them
     * only because they were posted through this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ActivatorBusiness business = new ActivatorBusiness();
    private final Set<String> reported = new HashSet<>();
    /**
     * Volatile because the sender thread reads it in its loop while start and stop write it from
     * another thread.
     */
    private volatile boolean running;

    public WifiActivator(ActivatorBuilder builder, boolean multi) {
        this.builder = builder;
        this.multi = multi;
        this.listener = builder.getListener();
    }

    @Override
    public void start() {
        running = true;
        final byte[] frame = frame();
        final String address = address();
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(frame, address);
            }
        }, "wifi-activator").start();
        handler.postDelayed(poll, POLL_INTERVAL);
        // The builder's time-out is in seconds: a value of 100 becomes 100000 ms.
        handler.postDelayed(timeout, builder.getTimeOut() * 1000);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        stop();
        business.onDestroy();
    }

    private byte[] frame() {
        JSONObject frame = new JSONObject();
        // TY_EZ gives mode ez; every other model is sent as ap.
        frame.put("mode", builder.getActivatorModel() == ActivatorModelEnum.TY_EZ ? "ez" : "ap");
        frame.put("ssid", builder.getSsid());
        frame.put("passwd", builder.getPassword());
        frame.put("token", builder.getToken());
        return frame.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private String address() {
        boolean ez = builder.getActivatorModel() == ActivatorModelEnum.TY_EZ;
        String address = System.getProperty(ez ? EZ_ADDRESS_PROPERTY : AP_ADDRESS_PROPERTY);
        return address != null ? address
                : TuyaSdk.getApplication().getString(ez ? R.string.wifi_ez_address : R.string.wifi_ap_address);
    }

    /** addresses: host:port, or several joined by commas, as a broadcast reaches every module in range. */
    private void send(byte[] frame, String addresses) {
        // try-with-resources closes the socket when sending ends, whether through stop or through
        // an exception.
        try (DatagramSocket socket = new DatagramSocket()) {
            // Lets the socket send to broadcast addresses, as EZ mode does.
            socket.setBroadcast(true);
            ArrayList<DatagramPacket> packets = new ArrayList<>();
            for (String address : addresses.split(",")) {
                // The port is whatever follows the last colon, and the host is everything before
                // it.
                int colon = address.lastIndexOf(':');
                packets.add(new DatagramPacket(frame, frame.length,
                        InetAddress.getByName(address.substring(0, colon)), Integer.parseInt(address.substring(colon + 1))));
            }
            // Each round sends every packet and then waits a second; clearing running ends the
            // loop after the current wait.
            while (running) {
                for (DatagramPacket packet : packets) {
                    socket.send(packet);
                }
                Thread.sleep(SEND_INTERVAL);
            }
        } catch (IOException | InterruptedException e) {
            // only the sending ends (in AP mode the module drops its hotspot once it has the
            // network); polling and the time-out go on
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Asks the cloud for the devices bound with this pairing's token.
            business.getDevicesOfToken(builder.getToken(), new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    // A failed request only schedules the next poll, so errors are retried until
                    // stop or the time-out.
                    pollAgain();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    for (DeviceBean bean : bizResult) {
                        // running is checked because a reply can arrive after stop; add returns
                        // false for an id already reported, which skips repeats across polls.
                        if (running && reported.add(bean.getDevId())) {
                            report(bean);
                        }
                    }
                    // In single mode any reported device ends pairing; in multi mode polling goes
                    // on until the time-out.
                    if (!multi && !reported.isEmpty()) {
                        stop();
                    }
                    pollAgain();
                }
            });
        }
    };

    private void pollAgain() {
        if (running) {
            handler.postDelayed(poll, POLL_INTERVAL);
        }
    }

    /**
     * Reports in order: found with the id, bound with the bean, and then, once queryDev succeeds,
     * the device read back by id goes to onActiveSuccess; a query error goes to onError instead.
     */
    private void report(DeviceBean bean) {
        final String devId = bean.getDevId();
        listener.onStep("device_find", devId);
        listener.onStep("device_bind_success", bean);
        TuyaUser.getDeviceInstance().queryDev(devId, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                listener.onError(code, error);
            }

            @Override
            public void onSuccess() {
                listener.onActiveSuccess(TuyaUser.getDeviceInstance().getDev(devId));
            }
        });
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop();
            // When some device was reported, the time-out only stops pairing and raises no error.
            if (reported.isEmpty()) {
                listener.onError(TIMEOUT, "no device joined in time");
            }
        }
    };
}
