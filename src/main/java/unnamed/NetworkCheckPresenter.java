/*
 * Runs a three-item network diagnosis for one device and shows its progress in a view. The
 * presenter loads the check items from its model, shows them, and hands them with the context and
 * view to a NetCheckTask, which edits that same list and pushes it back to the view after each
 * step. The task first looks for the device on the LAN. If it finds it, it queries the device's
 * signal strength and then pings the cloud MQTT host; if not, it only tests whether that host is
 * reachable. Timer threads drive the steps and post integer codes through publishProgress, which
 * onProgressUpdate turns into icon, text and tip changes, and the end code trims the list to the
 * items that ran and unregisters the listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DataRecieveEvent;
import com.tuya.smart.android.device.event.DataRecieveEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkCheckPresenter extends BasePresenter {
    private INetworkCheck.INetworkCheckView view;
    private INetworkCheck.INetworkCheckModelView model;
    private Context context;
    /**
     * The list is replaced by a fresh one from the model on each run, and the running task edits
     * that same list in place.
     */
    private List<NetworkCheckBean> checkItems = new ArrayList<>();
    /**
     * No statement in this class changes it, so both calls to setCheckData here pass false.
     */
    private boolean checkInProgress = false;
    private NetCheckTask task;
    private String devId;

    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        this.model = new NetworkCheckModel(context);
        this.view = view;
        this.context = context;
        // devId is used both for the task's device handle and for matching devices found by LAN
        // discovery.
        devId = intent.getStringExtra("devId");
        L.d("NetworkCheckPresenter", "devId=" + devId);
        checkItems = model.getCheckItems();
        view.setCheckData(checkItems, checkInProgress);
        task = new NetCheckTask(devId);
        // execute passes the context, view and list as the varargs array that doInBackground
        // unpacks by position 0, 1 and 2, so this order must match.
        task.execute(this.context, this.view, checkItems);
    }

    public void onMenuItemSelected(int itemId) {
        if (R.id.btn_check_again == itemId) {
            // A new item list is fetched so the restart does not show the previous run's results,
            // and a new task is created because an AsyncTask instance can be executed only once.
            checkItems = model.getCheckItems();
            view.setCheckData(checkItems, checkInProgress);
            task = null;
            task = new NetCheckTask(devId);
            task.execute(this.context, this.view, checkItems);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each run is one instance; it subscribes to the SDK event bus when constructed and
     * unsubscribes when the end code is handled. The list indices it edits are fixed: 0 is the LAN
     * item, 1 the signal item and 2 the cloud network item, so the list must hold at least three
     * entries.
     */
    public static class NetCheckTask extends AsyncTask implements DataRecieveEvent{
        private Context context;
        private INetworkCheck.INetworkCheckView view;
        private String devId;
        private ITuyaDevice tuyaDevice;
        private List<NetworkCheckBean> checkItems = new ArrayList<>();
        /**
         * Set by whichever of the discovery listener and the 2 s timer acts first and checked by
         * the other; it is volatile because the two run on different threads.
         */
        private volatile boolean lanFound = false;
        /**
         * Cleared when the run ends on a failure path (device not on the LAN, cloud ping error or
         * unstable link) and passed to the view as the second argument of setUIAndAnimation at the
         * end.
         */
        private volatile boolean checkRunning = true;
        /**
         * Set to false only when the signal query timed out, which makes the end step drop the
         * signal item.
         */
        private boolean signalChecked = true;
        private boolean checkEnabled = true;
        /**
         * Lets only the first scheduled signal outcome (reply, error or timeout) publish and start
         * the latency check; later timers find it false and do nothing.
         */
        private volatile boolean signalPending = true;
        /**
         * Set when the signal query fails, so the latency check does not replace the error with
         * the timeout result.
         */
        private volatile boolean signalFailed = false;
        private boolean finished = false;
        private Timer timer;
        private TimerTask timerTask;
        private int signalStrength = 0;
        /**
         * 2 once the device was seen on the LAN, 1 when it was not; read at the end to decide
         * which items stay in the list.
         */
        private int currentStep = 0;

        /**
         * Registering here, before execute, means a signal reply can reach onEventMainThread as
         * soon as the query is sent.
         */
        public NetCheckTask(String devId) {
            tuyaDevice = new TuyaDevice(devId);
            this.devId = devId;

            L.d("NetCheckAsyncTask", "current=" + Thread.currentThread());
            TuyaSdk.getEventBus().register(NetCheckTask.this);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            this.context = (Context) objects[0];
            this.view = (INetworkCheck.INetworkCheckView) objects[1];
            this.checkItems = (List<NetworkCheckBean>) objects[2];
            publishProgress(STEP_1_SIGNAL);
            startLocalSearch();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            super.onProgressUpdate(progress);
            // Success codes set the ok icon, failure codes the error icon plus result text and
            // tips, and a ResBackId of 0 stops the loading animation that codes 111, 222 and 333
            // start. The whole list goes back to the view after the switch.
            int msg = (int) progress[0];
            switch (msg) {
                case STEP_1_WIFI_CONNECTION_SUCCESS:
                    NetworkCheckBean checkBean = checkItems.get(0);
                    checkBean.setResId(R.drawable.ok);
                    checkBean.setResBackId(0);
                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_1_WIFI_CONNECTION_ERROR:
                    checkBean = checkItems.get(0);
                    checkBean.setResId(R.drawable.error3x);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkBean.setFinishedCheck(true);
                    break;
                // The device was not found on the LAN although the phone reached the cloud host,
                // so the LAN item reports that the device is not nearby.
                case STEP_1_SIGNAL_NOT_LOCAL:
                    checkBean = checkItems.get(0);
                    checkBean.setResId(R.drawable.error3x);
                    checkBean.setResBackId(0);
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    checkBean.setFinishedCheck(true);

                    break;

                case STEP_2_CLOUD_NETWORK_SUCCESS:
                    checkBean = checkItems.get(2);
                    checkBean.setResId(R.drawable.ok);
                    //非执行中状态，隐藏旋转动画
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_normal));
                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_2_CLOUD_NETWORK_FLUCTUATION_ERROR:
                    checkBean = checkItems.get(2);
                    checkBean.setResId(R.drawable.error3x);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_instability));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_instability_suggest));

                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_2_CLOUD_NETWORK_ERROR:
                    checkBean = checkItems.get(2);
                    checkBean.setResId(R.drawable.error3x);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));

                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_2_SIGNAL_SUCCESS:
                    checkBean = checkItems.get(1);
                    checkBean.setResId(R.drawable.ok);
                    checkBean.setResBackId(0);

                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_2_SIGNAL_ERROR:
                    checkBean = checkItems.get(1);
                    checkBean.setResId(R.drawable.error3x);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_signal_error));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_signal_error_suggest));

                    checkBean.setFinishedCheck(true);

                    break;
                case STEP_2_SIGNAL_TIMEOUT:
                    // A timeout still shows the signal item as normal, but clearing signalChecked
                    // removes that item from the final list.
                    signalChecked = false;
                    checkBean = checkItems.get(1);
                    checkBean.setResId(R.drawable.ok);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    checkBean.setFinishedCheck(true);
                    break;
                case STEP_1_SIGNAL:
                    L.d("NetCheckAsyncTask", "STEP_1_SIGNAL");
                    view.setUIAndAnimation(true, true);
                    checkBean = checkItems.get(0);
                    checkBean.setResBackId(R.drawable.loading3x);
                    break;
                case STEP_2_SIGNAL:
                    checkBean = checkItems.get(1);
                    checkBean.setResBackId(R.drawable.loading3x);
                    break;
                case STEP_3_NETWORK:
                    checkBean = checkItems.get(2);
                    checkBean.setResBackId(R.drawable.loading3x);
                    break;
                case STEP_3_END:
                    // STEP_2_END_TIMEOUT has the same value, so both end codes land here. With the
                    // list [LAN, signal, cloud]: step 1 removes index 2 then 1, leaving [LAN];
                    // step 2 removes index 0, leaving [signal, cloud]; step 2 after a signal
                    // timeout first removes index 1, giving [LAN, cloud], then index 0, leaving
                    // [cloud]. Removing the higher index first keeps the lower one valid.
                    if (!signalChecked) checkItems.remove(1);
                    if (1 == getStep()) {
                        checkItems.remove(2);
                        checkItems.remove(1);
                    } else if (2 == getStep()) {
                        checkItems.remove(0);
                    }
                    for (int i = 0; i < checkItems.size(); i++) {
                        checkItems.get(i).setShowLeft(true);
                        //非执行中状态，隐藏旋转动画
                        checkItems.get(i).setResBackId(0);
                    }
                    L.d("NetCheckAsyncTask", "size=" + checkItems.size());

                    finished = true;
                    view.setUIAndAnimation(false, checkRunning);
                    L.d("NetCheckAsyncTask", "z-----END_SIGNAL");

                    // Unhooks the listeners after the final UI update so no later discovery or
                    // data event acts on the finished run.
                    releaseListeners();
                    break;
            }


            // finished becomes true only in the end case, so this flag tells the view that the run
            // is over.
            view.setCheckData(checkItems, finished);
        }

        /**
         * Codes 111, 222 and 333 mark items 0, 1 and 2 as running; 0 to 9 are outcomes; 555 ends
         * the run. Values used as case labels must stay distinct or the switch will not compile;
         * the two end names share 555 and so share one case.
         */
        private final static int STEP_1_SIGNAL = 111;
        private final static int STEP_2_SIGNAL = 222;
        private final static int STEP_3_NETWORK = 333;
        private final static int STEP_1_WIFI_CONNECTION_ERROR = 1;
        private final static int STEP_1_SIGNAL_NOT_LOCAL = 2;
        private final static int STEP_2_CLOUD_NETWORK_SUCCESS = 4;
        private final static int STEP_2_CLOUD_NETWORK_FLUCTUATION_ERROR = 5;
        private final static int STEP_2_CLOUD_NETWORK_ERROR = 6;
        private final static int STEP_2_SIGNAL_SUCCESS = 7;
        private final static int STEP_2_SIGNAL_ERROR = 8;
        private final static int STEP_2_SIGNAL_TIMEOUT = 9;

        private final static int STEP_1_WIFI_CONNECTION_SUCCESS = 0;
        private final static int STEP_3_END = 555;
        private final static int STEP_2_END_TIMEOUT = 555;

        /**
         * If the SDK already reports the device as online on the LAN, it skips discovery. After 2
         * s it marks the LAN item as OK and moves on to the signal query (step 2). Otherwise it
         * starts LAN discovery and gives it 2 s. The lanFound flag makes sure only one of the
         * listener (which goes on to the signal query) or the timer (which calls checkMqttUrl) acts.
         */
        private void startLocalSearch() {
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
            // A null bean, meaning the SDK has no record for this id, takes the discovery path.
            if (dev != null && dev.getIsLocalOnline()) {
                //已在局域网，设备在线，忽略局域网时间
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // In this branch the discovery listener is not registered, so the timer
                        // alone moves the run to step 2.
                        publishProgress(STEP_1_WIFI_CONNECTION_SUCCESS);
                        setStep(2);
                        querySignal();
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 2000);
            } else {
                // Cleared before the listener is registered so that the first device match or the
                // timeout, whichever comes first, wins.
                lanFound = false;
                TuyaUser.getDeviceInstance().discoveredLanDevice(searchListener);
                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        // If the listener already matched the device within 2 s it has taken over,
                        // so the timer does nothing; otherwise the check falls back to testing the
                        // cloud host.
                        if (!lanFound) {
                            L.d("NetCheckAsyncTask", "hasUDPChecked");
                            lanFound = true;
                            checkMqttUrl();
                        }
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 2000);
            }
        }

        /**
         * Called for each discovered device; only this run's device id counts, and only once,
         * because lanFound is set before moving on.
         */
        private ITuyaSearchDeviceListener searchListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(String s, DeviceActiveEnum deviceActiveEnum) {
                if (devId.equals(s) && !lanFound) {
                    lanFound = true;
                    publishProgress(STEP_1_WIFI_CONNECTION_SUCCESS);
                    setStep(2);
                    querySignal();
                }
            }
        };

        /**
         * Runs only when the device was not found on the LAN, and it always ends the run. Reaching
         * the MQTT host means the phone's own network works, so the LAN item says the device is
         * not nearby; failing to reach it reports a network error. Step 1 then makes the end code
         * keep only the LAN item.
         */
        private void checkMqttUrl() {
            Domain domain = TuyaUser.getUserInstance().getUser().getDomain();

            String url = PingUtil2.extractHost(domain.getMobileMqttUrl());
            L.d("NetCheckAsyncTask", "url=" + url);
            if (PingUtil2.isHostReachable(PingUtil2.extractHost(domain.getMobileMqttUrl()))) {
                publishProgress(STEP_1_SIGNAL_NOT_LOCAL);
                L.d("NetCheckAsyncTask", "success");
            } else {
                L.d("NetCheckAsyncTask", "failed");
                publishProgress(STEP_1_WIFI_CONNECTION_ERROR);
            }
            checkRunning = false;
            setStep(1);
            publishProgress(STEP_2_END_TIMEOUT);
        }

        /**
         * measureLatency returns 1 for normal, 0 for an error and -1 for an unstable link. After
         * that, a signal strength still at 0 (no reply was parsed) marks the signal item with the
         * timeout result unless the query reported an error, and the check then ends.
         */
        private void checkLatency() {
            Domain domain = TuyaUser.getUserInstance().getUser().getDomain();
            //值为  -1，0,1
            int result = measureLatency(PingUtil2.extractHost(domain.getMobileMqttUrl()));
            if (result == 1) {
                publishProgress(STEP_2_CLOUD_NETWORK_SUCCESS);
            } else if (result == 0) {
                publishProgress(STEP_2_CLOUD_NETWORK_ERROR);
                checkRunning = false;
            } else if (result == -1) {
                publishProgress(STEP_2_CLOUD_NETWORK_FLUCTUATION_ERROR);
                checkRunning = false;
            }

            //检测信号
            if (signalStrength == 0 && !signalFailed) {
                publishProgress(STEP_2_SIGNAL_TIMEOUT);

            }
            publishProgress(STEP_2_END_TIMEOUT);
        }

        /**
         * Pings the host up to five times. A result of 0 returns 0 at once; each -1 counts as a
         * lost packet, and three losses return -1. Otherwise the sum is averaged over five, and an
         * average above 500 returns -1, else 1. Example: 120, 80, -1, 300, 200 sum to 699 (the -1
         * is added too), 699 / 5 = 139, so the result is 1.
         */
        private int measureLatency(String domain) {
            // Starts the loading animation on the cloud item before the pings.
            publishProgress(STEP_3_NETWORK);
            int delay = 0;
            int losePkgCount = 0;

            for (int i = 0; i < 5; i++) {
                int subDelay = PingUtil2.getAveragePingTime(domain);

                if (subDelay == -1) {
                    //计算丢包
                    losePkgCount++;
                    if (losePkgCount >= 3) return -1;
                } else if (subDelay == 0) {
                    return 0;
                }
                delay += subDelay;
            }

            // Integer division: a sum of 2504 gives 500, which is not above 500 and passes.
            if (delay / 5 > 500) {
                return -1;
            }

            return 1;
        }

        /**
         * Sends the signal query and sets up three possible outcomes: a reply through
         * onEventMainThread (success or error with no delay), an SDK error published after 2 s, or
         * the timeout after 5 s. signalPending lets only the first of them go on.
         */
        private void querySignal() {
            publishProgress(STEP_2_SIGNAL);

            tuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IControlCallback() {
                @Override
                public void onError(String s, String s1) {
                    L.d("NetCheckAsyncTask", "error=" + s);
                    signalFailed = true;

                    scheduleStep(STEP_2_SIGNAL_ERROR, 2000);

                }

                @Override
                public void onSuccess() {
                    L.d("NetCheckAsyncTask", "send success");

                }
            });

            // Set up on every call, even after an error callback; when an earlier outcome has
            // already fired, the timeout finds signalPending false and does nothing.
            scheduleStep(STEP_2_SIGNAL_TIMEOUT, 5000);
        }

        /**
         * Each call creates its own Timer and the field keeps only the latest one, but earlier
         * timers still fire. The first to run clears signalPending, publishes its code and runs
         * the latency check on its own timer thread.
         */
        private void scheduleStep(final int signal, int delay) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (signalPending) {
                        signalPending = false;
                        L.d("NetCheckAsyncTask", "----msg=" + signal);
                        publishProgress(signal);
                        checkLatency();
                    }
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, delay);
        }

        /**
         * Removes the LAN discovery listener and the event bus subscription so later callbacks no
         * longer reach this finished task.
         */
        private void releaseListeners() {
            timer = null;
            timerTask = null;
            TuyaUser.getDeviceInstance().unRegisterDiscoveredLanDeviceListener(searchListener);
            TuyaSdk.getEventBus().unregister(this);
        }

        private void setStep(int step) {
            this.currentStep = step;
        }

        private int getStep() {
            return this.currentStep;
        }

        @Override
        public void onEventMainThread(DataRecieveEventModel dataRecieveEventModel) {
            JSONObject jsonObject = JSON.parseObject(dataRecieveEventModel.getData());
            String data = jsonObject.getString("data");
            String type = jsonObject.getString("reqType");
            if (!TextUtils.isEmpty(type) && type.equals("sigQry")) {
                jsonObject = JSON.parseObject(data);
                Object signal = jsonObject.get("signal");
                signalStrength = (int) signal;
                L.d("NetCheckAsyncTask", "signal:" + signal);

                if (signalStrength > -80) {
                    scheduleStep(STEP_2_SIGNAL_SUCCESS, 0);
                } else {
                    scheduleStep(STEP_2_SIGNAL_ERROR, 0);
                }
            }

        }
    }
}
