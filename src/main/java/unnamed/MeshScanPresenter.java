/*
 * Runs discovery of mesh devices. Starting a scan walks through the permission, Bluetooth-state
 * and GPS checks, then asks the SDK for the user's meshes; it creates a mesh when none exist and
 * otherwise has MeshViewModel scan. MeshViewModel reports back through this presenter's handler,
 * whose codes 16, 17, 18 and 21 update the view. A broadcast receiver registered in the
 * constructor restarts scanning when Bluetooth turns on, and onDestroy unregisters it and destroys
 * the helper. gotoAddDevice passes the found devices to the add-device screen.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MeshScanPresenter extends BasePresenter {

    /**
     * Built with this presenter's mHandler, so its results arrive in handleMessage.
     */
    private MeshViewModel scanHelper;
    private IMeshView view;
    private Context context;
    private CheckPermissionUtils permissionChecker;
    /**
     * Only STATE_ON and STATE_OFF cause changes; turning on goes straight to startBluetoothScan,
     * which repeats the permission and GPS checks itself.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches neither case and is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("MeshViewPresenter huohuo", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            //打开蓝牙
                            startBluetoothScan();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            view.updateView("bluetooth_closed");
                            //关闭蓝牙
                            break;
                    }
                    break;
            }
        }
    };

    public MeshScanPresenter(Context context, IMeshView view) {
        super(context);
        this.context = context;
        this.view = view;
        scanHelper = new MeshViewModel(context, mHandler);
        permissionChecker = new CheckPermissionUtils((Activity) context);

        registerStateReceiver();

    }

    private void registerStateReceiver() {
        IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, statusFilter);
    }

    @Override
    public boolean handleMessage(Message msg) {

        Log.e("MeshViewPresenter huohuo", "msg what:" + msg.what);

        switch (msg.what) {
            // 16 expects msg.obj to be a Result holding an ArrayList of found devices, and passes
            // it to the found-device dialog.
            case 16:
                L.d("MeshViewPresenter huohuo", "showFoundDeviceDialog");
                view.showDeviceFoundDialog((ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj());
                break;
            case 17:
                // 17 restarts the whole query-then-scan flow.
                doScan();
                break;
            case 18:
                view.showToast(context.getString(R.string.ty_mesh_ble_add_failure));
                break;
            case 21:
                view.updateView("mesh_scan_not_found");
                break;

            default:
        }
        // Every code, handled or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * The helper's state -1 shows "bluetooth_not" and 2 shows "bluetooth_closed". State 1 scans
     * only when GPS is on, and otherwise also shows "bluetooth_closed"; any other value changes
     * nothing.
     */
    public void checkBluetoothAndScan() {
        int state = scanHelper.getBluetoothState();
        switch (state) {
            case -1:
                view.updateView("bluetooth_not");
                break;
            case 1:
                if (isGpsEnabled()) {
                    startBluetoothScan();
                } else {
                    view.updateView("bluetooth_closed");
                }
                break;
            case 2:
                view.updateView("bluetooth_closed");
                break;
        }
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isEnabled;
    }

    /**
     * Returns true only when doScan is actually called. Every other path returns false:
     * permissions not declared, the enable-Bluetooth request, missing location permission, or GPS
     * off.
     */
    public boolean startBluetoothScan() {
        boolean isStart = false;
        if (!CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH)) {
            ToastHelper.showShortText(context, "This version not support bluetooth");
        } else {
            int adapterState = scanHelper.getBluetoothState();
            // At state 2 this only asks the user to enable Bluetooth; the receiver's STATE_ON
            // branch then calls this method again.
            if (adapterState == 2) {
                L.d("MeshViewPresenter huohuo", "openBluetooth");
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableBTIntent);
            } else {
                L.d("MeshViewPresenter huohuo", "check location permission");
                // Both location permissions are checked with request code 222, and scanning
                // continues only when both checks return true.
                if (permissionChecker.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 222)
                        && permissionChecker.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)
                        ) {
                    L.d("MeshViewPresenter huohuo", "check location gps");
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // With GPS off, the positive button opens location settings with request code
                    // 0 instead of scanning.
                    if (!ok) {
                        DialogUtil.showConfirmDialog(context, "Tip", "Please Open GPS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ((Activity) context).startActivityForResult(intent, 0);
                                }
                            }
                        });
                    } else {
                        doScan();
                        isStart = true;
                    }
                }
            }
        }
        return isStart;
    }

    /**
     * Both callbacks do the same thing. Whether the query succeeds or fails, the locally held mesh
     * list decides the next step: an empty list creates a new mesh, and otherwise the view shows
     * scanning and the helper scans.
     */
    public void doScan() {
        Log.e("MeshViewPresenter huohuo", "mModel.doScan()");
        TuyaBlueMesh.getMeshInstance().queryBlueMesh(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                List<BlueMeshBean> list = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                if (list.size() == 0) {
                    scanHelper.createMesh(generateMeshName());
                } else {
                    view.updateView("mesh_scanning");
                    scanHelper.scanDevice();
                }
            }

            @Override
            public void onSuccess() {
                List<BlueMeshBean> list = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                if (list.size() == 0) {
                    scanHelper.createMesh(generateMeshName());
                } else {
                    view.updateView("mesh_scanning");
                    scanHelper.scanDevice();
                }
            }
        });
    }

    /**
     * The name is "tymesh" plus whole epoch seconds, so a clock of 1234567890123 ms gives
     * "tymesh1234567890"; two names made within the same second are equal.
     */
    private String generateMeshName() {
        String name = "tymesh" + System.currentTimeMillis() / 1000;
        return name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances registerStateReceiver in the constructor.
        if (context != null && stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }

        scanHelper.onDestroy();
    }

    /**
     * Collects the found devices in order. The first one with vendor id 0x0108 (264) is sent alone
     * with mode 2, and any earlier devices are discarded; with no such device, all of them go in
     * one launch with mode 1.
     */
    public void gotoAddDevice() {
        L.d("MeshViewPresenter huohuo", "gotoLoadingActivity :" + System.currentTimeMillis());
        ArrayList<SearchDeviceBean> clickBeans = new ArrayList<>();
        // The helper's result is cast unchecked; every element must be a SearchDeviceBean or the
        // loop fails.
        List<SearchDeviceBean> serviceBeans = (List<SearchDeviceBean>) scanHelper.getFoundDevices();

        for (SearchDeviceBean bean : serviceBeans) {
            L.e("MeshViewPresenter huohuo", "bean.getVendorId():" + bean.getVendorId());
            //厂商ID为0x0108的网关需要单独连接
            if (bean.getVendorId() == Integer.parseInt("0108", 16)) {
                clickBeans.clear();
                clickBeans.add(bean);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, clickBeans, 2);
                //跳转后直接返回
                return;
            } else {
                clickBeans.add(bean);
            }
        }
        L.d("MeshViewPresenter huohuo", "gotoLoadingActivity2 :" + System.currentTimeMillis());
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, clickBeans, 1);
    }
}
