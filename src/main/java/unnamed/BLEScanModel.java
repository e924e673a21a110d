/*
 * Runs Bluetooth LE searches through the shared client from BleLinkManager in three modes.
 * startScan collects devices with bind status 2 that are neither cached nor registered into
 * configDevList. updateLinkDevices matches scanned devices to a list of pending link beans by
 * uuid, and addLinkDevice looks for the device of a single link bean. Each mode passes its own
 * SearchResponse, but all of them share the scanning and foundDevice fields, so the modes depend
 * on one search running at a time. Results leave through the inherited handler as numbered
 * messages, and matched link beans go to BleLinkManager.addBeanIfAbsent.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEScanModel extends AbstractBleConfigModel {

    /**
     * Set true when a link bean is matched, reset before each new search, and read when the search
     * stops or is canceled to decide whether a result message is sent.
     */
    private boolean foundDevice = false;
    private Context context;

    public BLEScanModel(SafeHandler mHandler, Context context) {
        super(mHandler);
        this.context = context;
    }

    /**
     * True only from a search's onSearchStarted callback until its stop or cancel callback, so it
     * is still false in the gap after search() is called and before the library reports the start.
     */
    private boolean scanning = false;

    @Override
    public void updateLinkDevices(final List<BLELinkBean> linkList) {
        L.d("devble", "scan .... for list " + isScanning());
        // While a search is running, this call returns at once and the given linkList is not
        // scanned for at all.
        if (isScanning()) {
            return;
        }
        foundDevice = false;
        BleLinkManager.getInstance().getClient().search(buildSearchRequest(), new SearchResponse() {
            @Override
            public void onSearchStarted() {
                scanning = true;
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String name = device.getName();
                String mac = device.getAddress();
                int rssi = device.rssi;
                byte[] record = device.scanRecord;
                final BLEConfigDevBean curBean = new BLEConfigDevBean(name, mac, rssi, record);
                if (curBean.isTuyaDevice()) {
                    L.d("devble", "scan 4 list onLeScan " + curBean.toString());
                    // Devices with bindStatus 2 are skipped here, while startScan keeps only
                    // those.
                    if (curBean.getBindStatus() != 2) {
                        // The first link bean whose uuid equals the scanned device's uuid takes
                        // the device bean and stops waiting; the break means one advertisement
                        // satisfies at most one link bean.
                        for(final BLELinkBean linkBean:linkList){
                            Log.d("devble", "compare des linkBean .. "+linkBean.toString());
                            if(curBean.getScanDataBean().getDevUuIdString().equals(linkBean.getUuid())) {
                                linkBean.setDevBean(curBean);
                                linkBean.setWaitForScan(false);
                                Log.d("devble", "addLinkQueue.. ");
                                BleLinkManager.getInstance().addBeanIfAbsent(linkBean);
                                foundDevice = true;
                                break;
                            }
                        }
                        // Ends the search early once no bean in linkList still waits for a scan.
                        // Two waiting beans need two matching advertisements before stopScan runs;
                        // with an empty linkList this check passes at once, so the first eligible
                        // device stops the search.
                        boolean isAllScan = true;
                        for (BLELinkBean linkBean : linkList) {
                            if (linkBean.isWaitForScan()) {
                                isAllScan = false;
                                break;
                            }
                        }
                        if (isAllScan) {
                            stopScan();
                        }
                    }else{
                        L.d("devble", "cur device wait bind,filter it.. ");
                    }
                }

            }

            @Override
            public void onSearchStopped() {
                L.d("devble", "scan for list  onSearchStopped " + foundDevice);
                scanning = false;
                // 912 goes out only if at least one link bean was matched, whether the search
                // ended by timeout, by stopScan or by cancellation.
                if (foundDevice) {
                    handler.sendEmptyMessage(912);
                }

            }

            @Override
            public void onSearchCanceled() {
                scanning = false;
                L.d("devble", "scan for list  onSearchCanceled " + foundDevice);
                if (foundDevice) {
                    handler.sendEmptyMessage(912);
                }
            }
        });
    }

    /**
     * The search covers LE devices only and lasts TIMEOUT_MS, which is not declared in this class;
     * all three modes use this request.
     */
    private SearchRequest buildSearchRequest() {
        return new SearchRequest.Builder()
                .searchBluetoothLeDevice(TIMEOUT_MS)
                .build();
    }

    @Override
    public void addLinkDevice(final BLELinkBean linkBean) {
        // Drops the first configDevList entry that has the link bean's uuid; any later entries
        // with that uuid stay. The removal happens even when the search below is skipped.
        BLEConfigDevBean deleteBean = null;
        String uuid = linkBean.getConfigBean().getScanDataBean().getDevUuIdString();
        for (BLEConfigDevBean devBean : configDevList) {
            if (devBean.getScanDataBean().getDevUuIdString().equals(uuid)) {
                deleteBean = devBean;
                break;
            }
        }
        if (null != deleteBean) {
            configDevList.remove(deleteBean);
        }

        if (!isScanning()) {
            foundDevice = false;
            L.d("devble", "scan 4 linkBean start link... ");
            BleLinkManager.getInstance().getClient().search(buildSearchRequest(), new SearchResponse() {
                @Override
                public void onSearchStarted() {
                    scanning = true;
                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    String name = device.getName();
                    String mac = device.getAddress();
                    int rssi = device.rssi;
                    byte[] record = device.scanRecord;
                    final BLEConfigDevBean curBean = new BLEConfigDevBean(name, mac, rssi, record);
                    if (curBean.isTuyaDevice()) {
                        // The checks run in order: bind status 2 is filtered out first, then
                        // devices already in configDevList, and only after that is the uuid
                        // compared.
                        if (curBean.getBindStatus() == 2) {
                            L.d("devble", "cur device wait bind,filter it.. ");
                        } else if (configDevList.contains(curBean)) {
                            L.d("devble", "scan 4 list always contain.. ");
                        } else if (curBean.getScanDataBean().getDevUuIdString().equals(uuid)) {
                            linkBean.setDevBean(curBean);
                            linkBean.setWaitForScan(false);
                            BleLinkManager.getInstance().addBeanIfAbsent(linkBean);
                            foundDevice = true;
                            L.d("devble", "scan for one device stop ..." );
                            // One match is enough, so the search is stopped at once; the stop or
                            // cancel callback then sends 910 with linkBean.
                            stopScan();
                        }
                    }

                }

                @Override
                public void onSearchStopped() {
                    scanning = false;
                    if (foundDevice) {
                        sendResult(910, linkBean);
                    }
                }

                @Override
                public void onSearchCanceled() {
                    scanning = false;
                    if (foundDevice) {
                        sendResult(910, linkBean);
                    }
                }
            });

        } else {
            L.d("devble", "scan for one but is scanning.");
        }

    }

    /**
     * A device counts as existing if its uuid is already in configDevList or
     * BLEPresenter.isDeviceRegistered() reports it for that uuid.
     */
    private boolean isDeviceExisting(BLEConfigDevBean curBean) {
        boolean isExist = false;
        for (BLEConfigDevBean bleConfigDevBean : configDevList) {
            if (bleConfigDevBean.getScanDataBean().getDevUuIdString().equals(curBean.getScanDataBean().getDevUuIdString())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            isExist = BLEPresenter.getInstance().isDeviceRegistered(curBean.getScanDataBean().getDevUuIdString());
        }
        return isExist;
    }


    @Override
    public void startScan(boolean isClearCache) {
        // Unlike the other two modes, a running search is stopped and a new one is started instead
        // of returning.
        if (isScanning()) {
            BleLinkManager.getInstance().getClient().stopSearch();
        }
        // Without clearing, a non-empty cached list is announced at once with 909, before the new
        // search reports anything.
        if (isClearCache) {
            configDevList.clear();
        } else if (!configDevList.isEmpty()) {
            handler.sendEmptyMessage(909);
        }
        foundDevice = false;
        BleLinkManager.getInstance().getClient().search(buildSearchRequest(), new SearchResponse() {
            @Override
            public void onSearchStarted() {
                scanning = true;
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String name = device.getName();
                String mac = device.getAddress();
                int rssi = device.rssi;
                byte[] record = device.scanRecord;
                final BLEConfigDevBean curBean = new BLEConfigDevBean(name, mac, rssi, record);
                if (curBean.isTuyaDevice()) {
                    // A device is added only if it is neither cached nor registered and its bind
                    // status is 2, the filter the two link modes reject. Each addition sends 909
                    // at once.
                    if (!isDeviceExisting(curBean)) {
                        if (curBean.getBindStatus() == 2) {
                            configDevList.add(curBean);
                            handler.sendEmptyMessage(909);
                        }
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                L.d("devble", "scan .... onSearchStopped..");
                scanning = false;
                // A normal stop sends 909 again when the list is non-empty and always sends 913; a
                // cancel sends neither.
                if (!configDevList.isEmpty()) {
                    handler.sendEmptyMessage(909);
                }
                handler.sendEmptyMessage(913);

            }

            @Override
            public void onSearchCanceled() {
                L.d("devble", "scan .... onSearchCanceled..");
                scanning = false;
            }
        });
    }


    // Stops the running search, if any
    @Override
    public void stopScan() {
        // Depends on the scanning flag, so a search whose onSearchStarted has not fired yet is not
        // stopped.
        Log.d("devble", "stopScan... " + isScanning());
        if (isScanning()) {
            BleLinkManager.getInstance().getClient().stopSearch();
        }
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }


}
