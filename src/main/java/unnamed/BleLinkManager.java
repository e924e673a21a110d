/*
 * Keeps one shared registry of BLE link presenters and a queue of pending link beans, and
 * configures the queued devices one at a time. enqueueConfig and startConfigForDevice add a bean
 * and start it when the queue was empty. The shared configListener reacts to each result by
 * publishing the device's online state and removing the bean from the queue. On failure or
 * disconnect it also drops that device's presenters and disconnects their address through the
 * client. Each path then calls startNextConfig, which starts the queue head only when no presenter
 * is still configuring. The lookups scan the presenter list in order and return the first match or
 * null, and readRssi turns a presenter's uuid into an address for the client.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class BleLinkManager {
    /**
     * Built in the constructor from the app context; removePresentersByDevId disconnects through
     * it and readRssi reads signal strength through it.
     */
    private BleClient deviceManager = null;


    /**
     * One listener instance is attached to every presenter that startConfig starts, so all results
     * pass through the same cleanup and queue-advance path.
     */
    private BLELinkPresenter.OnBLEConfigListener configListener = new BLELinkPresenter.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String devId, String uuid, String devName) {
            handleConfigSuccess(devId, uuid);
        }

        @Override
        public void onConfigFail(String devId, String uuid, String devName, String errorCode, String errorMsg) {
            L.d("BLEModelmanagerkiwi", "onError errorCode " + errorCode + " errorMsg " + errorMsg);

            // A failure with an empty devId returns before any online event or cleanup, so the
            // queued bean is not removed and the queue is not advanced from here.
            if (TextUtils.isEmpty(devId)) {
                return;
            }

            BleDeviceSaver.publishOnlineEvent(devId, false);
            L.d("BLEModelmanagerkiwi", "BLEToolManager。。。onError " + errorCode + " devid " + devId);
            handleDisconnect(devId, uuid);
        }

        @Override
        public void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver) {

            L.d("BLEModelmanagerkiwi", "ble tool manager disconnect。。。" + devId);

            BleDeviceSaver.publishOnlineEvent(devId, false);
            handleDisconnect(devId, uuid);
        }
    };

    /**
     * Presenters are removed before startNextConfig, so the failed or disconnected presenter is no
     * longer seen by the isConfiging scan that decides whether the next bean may start.
     */
    public void handleDisconnect(String devId, String uuid) {
        removeBeansByUuid(uuid);
        removePresentersByDevId(devId);
        startNextConfig();
    }

    private Context context;

    /**
     * Private, so getInstance is the only way to create the manager; StencilApp.context must
     * already be set when the first call happens.
     */
    private BleLinkManager() {
        deviceManager = new BleClient(StencilApp.context);
        context = StencilApp.context;
    }

    /**
     * startConfig looks a presenter up by uuid before creating one, so it adds at most one
     * presenter per uuid.
     */
    private List<BLELinkPresenter> presenters = new ArrayList<>();
    /**
     * FIFO queue: the head is the bean being configured, and it stays queued until a success,
     * failure or disconnect callback removes it by uuid.
     */
    private List<BLELinkBean> pendingBeans = new ArrayList<>();

    private static BleLinkManager instance = null;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static BleLinkManager getInstance() {
        if (instance == null) {
            instance = new BleLinkManager();
        }
        return instance;
    }

    /**
     * 根据uuid找item
     */
    public BLELinkPresenter getPresenterByUuid(String uuid) {
        BLELinkPresenter presenter = null;
        for (BLELinkPresenter linkManager : presenters) {
            if (linkManager.getUuid().equals(uuid)) {
                presenter = linkManager;
                break;
            }
        }
        return presenter;
    }

    public BLELinkPresenter findPresenterByVirtualDevId(String vDevid) {
        BLELinkPresenter presenter = null;
        for (BLELinkPresenter presenter1 : presenters) {
            if (TextUtils.equals(presenter1.getDevId(), vDevid)) {
                presenter = presenter1;
                break;
            }
        }
        return presenter;
    }

    /**
     * Duplicates are judged by the scan data's uuid string. enqueueConfig does not use this check
     * and appends unconditionally.
     */
    public void addBeanIfAbsent(BLELinkBean bein) {
        boolean present = false;
        for (BLELinkBean linkBean : pendingBeans) {
            if (linkBean.getConfigBean().getScanDataBean().getDevUuIdString().equals(bein.getConfigBean().getScanDataBean().getDevUuIdString())) {
                present = true;
                break;
            }
        }
        if (!present)
            pendingBeans.add(bein);
    }

    /**
     * Returns the beans whose devices have no configured presenter,
     * marking them to wait for a scan
     */
    public List<BLELinkBean> filterBeansNeedingScan(List<BLELinkBean> desBeanList) {
        List<BLELinkBean> needScanBeans = new ArrayList<>();
        for (BLELinkBean linkBean : desBeanList) {
            boolean isConnected = false;
            for (BLELinkPresenter linkManager : presenters) {
                // A device counts as connected only when a presenter with the same virtual device
                // id reports that configuration succeeded; a presenter that is still configuring
                // or has failed does not count.
                if (linkBean.getVirtualDevId().equals(linkManager.getDevId()) && linkManager.isConfigSuccess()) {
                    isConnected = true;
                    break;
                }
            }

            if (!isConnected) {//This device needs to be scanned
                // Any stale presenter for the device is dropped, which also disconnects its
                // address. The bean is flagged and returned for scanning but is not enqueued here.
                removePresentersByDevId(linkBean.getVirtualDevId());
                linkBean.setWaitForScan(true);
                needScanBeans.add(linkBean);
            }
        }
        return needScanBeans;
    }

    public BLELinkBean getLinkBean(String devId) {
        BLELinkBean desBean = null;
        for (BLELinkPresenter presenter : presenters) {
            if (TextUtils.equals(presenter.getDevId(), devId)) {
                desBean = presenter.getLinkBean();
                break;
            }
        }
        return desBean;
    }

    public BLEDevInfoBean getDevInfoBean(String devId) {
        L.d("BLEModelmanagerkiwi", "getBLEDevInfoBean.." + devId);
        BLEDevInfoBean desBean = null;
        for (BLELinkPresenter presenter : presenters) {
            // Presenters with an empty devId are skipped, so an empty devId argument never
            // matches.
            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                desBean = presenter.getDevInfo();
                break;
            }

        }
        return desBean;
    }

    /**
     * Matches are collected first and removed afterwards with removeAll, which avoids modifying
     * the list while iterating it. A presenter with an empty address is still removed but no
     * disconnect is issued.
     */
    private void removePresentersByDevId(String devId) {
        List<BLELinkPresenter> reList = new ArrayList<>();
        for (BLELinkPresenter presenter : presenters) {

            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                reList.add(presenter);
                String mac = presenter.getLinkBean().getConfigBean().getAddress();
                if (!TextUtils.isEmpty(mac)) {
                    BleLinkManager.getInstance().getClient().disconnect(mac);
                }

            }

        }
        presenters.removeAll(reList);
    }

    public BleClient getClient() {
        return deviceManager;
    }

    public boolean isConnected(String virtualDevId) {
        BLELinkPresenter findResult = getLinkPresenter(virtualDevId);
        return findResult != null && findResult.isConfigSuccess();
    }

    public BLELinkPresenter getLinkPresenter(String virtualDevId) {
        BLELinkPresenter foundPresenter = null;
        for (BLELinkPresenter presenter : presenters) {
            if (TextUtils.equals(presenter.getDevId(), virtualDevId)) {
                foundPresenter = presenter;
                break;
            }
        }
        return foundPresenter;
    }

    /**
     * Removes the given listener from every presenter.
     */
    public void removeConfigListener(BLELinkPresenter.OnBLEConfigListener onBLEConfigListener) {
        for (BLELinkPresenter linkManager : presenters) {
            linkManager.removeConfigListener(onBLEConfigListener);
        }
    }

    /**
     * Only a presenter whose configuration succeeded is detached: it gets the control callback,
     * loses its listeners and leaves the list, and no client disconnect is issued here. Otherwise
     * the method returns false and reports the error through the callback when one is given.
     */
    public boolean disconnect(String uuid, IControlCallback iControlCallback) {
        BLELinkPresenter curLinkManger = getPresenterByUuid(uuid);
        boolean disconnectSuccess = true;
        if (curLinkManger != null && curLinkManger.isConfigSuccess()) {
            curLinkManger.setControlCallback(iControlCallback);
            curLinkManger.clearConfigListeners();
            this.presenters.remove(curLinkManger);
        } else {
            disconnectSuccess = false;
            if (iControlCallback != null) {
                iControlCallback.onError("", "none connect..");
            }
        }
        return disconnectSuccess;
    }

    /**
     * Does nothing on an empty queue. Otherwise the head is started only if no presenter reports
     * it is configuring, and the head is not removed here.
     */
    public void startNextConfig() {
        if (pendingBeans.isEmpty()) {
            L.d("BLEModelmanagerkiwi", "queue is empty.");
            return;
        }
        if (isConfiging()) {
            L.d("BLEModelmanagerkiwi", "is config ing.");
        } else {
            startConfig(pendingBeans.get(0));
        }
    }

    private boolean isConfiging() {
        boolean isConfiging = false;
        for (BLELinkPresenter linkManager : presenters) {
            if (linkManager.isConfiguring()) {
                isConfiging = true;
                break;
            }
        }
        return isConfiging;
    }

    private void startConfig(BLELinkBean linkBean) {
        // An existing presenter for the same uuid is reused. If it is already configuring, that is
        // treated as success, which dequeues the bean and moves on. Otherwise its old listeners
        // are cleared so configListener is attached exactly once.
        BLELinkPresenter curLinkManger = getPresenterByUuid(linkBean.getUuid());
        if (curLinkManger == null) {
            curLinkManger = new BLELinkPresenter(context, linkBean);
            presenters.add(curLinkManger);
        } else {

            if (curLinkManger.isConfiguring()) {
                handleConfigSuccess(linkBean.getVirtualDevId(), linkBean.getUuid());
                return;
            }

            curLinkManger.clearConfigListeners();
        }
        curLinkManger.addConfigListener(configListener);
        curLinkManger.startConfig();
    }

    /**
     * Example: with an empty queue, adding A gives size 1 and A starts at once. If the queue
     * already holds A, adding B gives size 2 and B waits until a callback for A calls
     * startNextConfig.
     */
    public void enqueueConfig(BLELinkBean linkBean) {
        L.e("BLEModelmanagerkiwi", "startConfig... size " + pendingBeans.size());
        this.pendingBeans.add(linkBean);
        if (pendingBeans.size() == 1) {//start config immediately
            startConfig(linkBean);
        } else {//wait for last device config.
            L.e("BLEModelmanagerkiwi", "wait for last link...");
        }
    }

    public boolean hasPresenter(String uuid) {
        BLELinkPresenter presenter = getPresenterByUuid(uuid);
        return presenter != null;
    }

    public void startConfigForDevice(BLEConfigDevBean bleConfigDevBean, BLELinkPresenter.OnBLEConfigListener listener) {
        BLELinkBean bleLinkBean = new BLELinkBean();
        bleLinkBean.setListener(listener);
        bleLinkBean.setDevBean(bleConfigDevBean);
        bleLinkBean.setWaitForScan(false);
        // The uuid comes from the scan data's uuid string, which is the same key that
        // addBeanIfAbsent compares and that removeBeansByUuid matches against.
        bleLinkBean.setUuid(bleConfigDevBean.getScanDataBean().getDevUuIdString());
        enqueueConfig(bleLinkBean);
    }

    /**
     * Marks the device online and sends the relink event, then dequeues every bean with this uuid
     * and starts the next one.
     */
    private void handleConfigSuccess(String devId, String uuid) {
        L.e("BLEModelmanagerkiwi", "tool manager onConfigSuccess devId " + devId + " uuid " + uuid);
        BleDeviceSaver.publishOnlineEvent(devId,true);
        EventSender.sendDevRelink(devId);
        removeBeansByUuid(uuid);
        startNextConfig();

    }

    /**
     * Removes every bean with a matching uuid, so duplicates added by enqueueConfig all leave
     * together.
     */
    private void removeBeansByUuid(String uuid) {
        List<BLELinkBean> removeList = new ArrayList<>();
        for (BLELinkBean linkBean : pendingBeans) {
            if (linkBean.getUuid().equals(uuid)) {
                removeList.add(linkBean);
            }
        }

        pendingBeans.removeAll(removeList);
    }

    public int readRssi(ActionParams actionParams, ActionBusiness.ActionResponseListener listener) {

        // The devId parameter is used as a presenter uuid. A null parameter becomes the text
        // "null" through String.valueOf.
        String devId = String.valueOf(actionParams.getParam("devId"));

        String address = getAddressByUuid(devId);

        // Returns 0 once the read is issued and -1 when no presenter matches or its address is
        // empty. The result arrives later, where the response code is ignored and only the RSSI
        // value goes to ActionResponse.fromResult.
        if (!TextUtils.isEmpty(address)) {
            deviceManager.readRssi(address, new BleReadRssiResponse() {
                @Override
                public void onResponse(int code, Integer data) {

                    if (listener != null) {
                        ActionResponse ret = ActionResponse.fromResult(data, actionParams);
                        listener.onResponse(ret);
                    }
                }
            });
            return 0;
        } else {
            return -1;
        }

    }

    /**
     * Finds the presenter whose uuid equals the argument and returns its device address, or "" when
     * none matches.
     */
    private String getAddressByUuid(String uuid) {
        BLELinkPresenter linkBean = null;
        for (BLELinkPresenter bean : presenters) {
            if (bean.getUuid().equals(uuid)) {
                linkBean = bean;
                break;
            }
        }
        return linkBean != null ? linkBean.getLinkBean().getConfigBean().getAddress() : "";
    }
}
