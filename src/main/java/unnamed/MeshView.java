/*
 * Supplies a home-screen header view for discovering Bluetooth mesh devices and shows scan results
 * in it. The router calls invokeForResult with "getView" to inflate the header. That happens only
 * if mesh support is enabled in resources, both Bluetooth permissions are declared and the device
 * supports BLE; otherwise null is returned. Once inflated, a MeshScanPresenter drives the scan and
 * calls back updateView, showDeviceFoundDialog and showToast. A Handler loops a four-frame hint
 * animation until the router sends "onDestroy", which also destroys the presenter.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

/**
 * function：Mesh view。提供扫描、跳转到添加设备的功能。
 */
public class MeshView implements IMeshView, TuyaProxy {

    private MeshScanPresenter presenter;
    private Activity activity;
    private RelativeLayout scanningLayout;
    private RelativeLayout scannedLayout;
    private TextView scanButton;
    private TextView hintText;
    private TextView hintText2;
    private View rootView;
    private String[] loadingTexts = new String[4];
    private int frameIndex = 0;
    /**
     * Created on the thread that builds this object, so that thread must have a Looper, normally
     * the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public Object invokeForResult(String s, Object[] objects) {
        return getViewByAction(s, objects);
    }

    public MeshView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(String action, Object... parameters) {
        switch (action) {
            case "onDestroy":
                // Passing null removes every pending frame callback, which stops the hint loop;
                // the presenter is then destroyed if one was ever created.
                handler.removeCallbacksAndMessages(null);
                destroyPresenter();
                break;
        }
    }

    public View getViewByAction(String action, Object... parameters) {
        View view = null;
        switch (action) {
            case "getView":
                // Arguments are inflater, container and attachToRoot; the boolean cast unboxes, so
                // parameters[2] must be a Boolean.
                view = inflateView((LayoutInflater) parameters[0], (ViewGroup) parameters[1], (boolean) parameters[2]);
                break;
        }
        return view;
    }

    /**
     * 初始化 view
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = null;
        boolean isMeshSupport = activity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e("MeshViewManager", "mesh not support");
            return null;
        }
        if (!CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH)) {
            L.e("MeshViewManager", "权限未定义");
            return null;
        }

        if (!BluetoothHelper.isBluetoothLeSupported(activity)){
            L.e("MeshViewManager", "不支持 ble");
            return null;
        }

        // Inflating and binding come before the presenter is created and starts scanning, because
        // updateView uses the view fields that initViews fills.
        rootView = inflater.inflate(R.layout.mesh_head_view, container, attachToRoot);
        initViews();
        initPresenter();
        presenter.checkBluetoothAndScan();
        view = rootView;
        return view;
    }

    private void initPresenter() {
        L.d("MeshViewManager", "stopClient");
        BlueMeshDeviceCache.getInstance().stopClient();
        presenter = new MeshScanPresenter(activity, this);
    }

    private void initViews() {
        scanButton = (TextView) rootView.findViewById(R.id.btn_mesh_scan);
        hintText = (TextView) rootView.findViewById(R.id.tv_mash_hint);
        hintText2 = (TextView) rootView.findViewById(R.id.tv_mash_hint2);
        scanningLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scaning);
        scannedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scanned);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startBluetoothScan();
            }
        });

        // Measures the second hint with no size limit and fixes its width to the result, so the
        // later frames of differing length don't resize it. This width comes from the text the
        // layout gives the view before setLoadingText runs.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        hintText2.measure(w, h);
        w = hintText2.getMeasuredWidth();
        ViewGroup.LayoutParams lp = hintText2.getLayoutParams();
        lp.width = w;
        hintText2.setLayoutParams(lp);
        setLoadingText(activity.getString(R.string.ty_mesh_ble_scan_device));
    }

    public void destroyPresenter() {
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    /**
     * 设置 UI 状态
     */
    @Override
    public void updateView(String type) {
        L.d("MeshViewManager", "updateView :" + System.currentTimeMillis());


        switch (type) {
            // Same result as mesh_scanned: progress hidden, scan button and new-device hint shown.
            case "bluetooth_closed":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                hintText.setText(R.string.ty_mesh_ble_scan_newdevice);
                break;
            case "bluetooth_not":
                // Hides the whole header and leaves the inner layouts as they were.
                rootView.setVisibility(View.GONE);
                break;
            case "mesh_scanning":
                scanningLayout.setVisibility(View.VISIBLE);
                scannedLayout.setVisibility(View.GONE);
                break;
            case "mesh_scanned":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                hintText.setText(R.string.ty_mesh_ble_scan_newdevice);
                break;
            case "mesh_scan_not_found":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_rescan);
                hintText.setText(R.string.ty_mesh_ble_discover_noconnect);
                break;
            // Unknown types change nothing apart from the log lines.
            default:
                break;
        }
        L.d("MeshViewManager", "updateView2 :" + System.currentTimeMillis());
    }

    @Override
    public void showDeviceFoundDialog(ArrayList<SearchDeviceBean> deviceList) {
        Dialog dialog = DialogUtil.customDialog(activity, activity.getString(R.string.ty_mesh_ble_discover_device), String.format(activity.getString(R.string.ty_mesh_ble_disvocer_success), String.valueOf(deviceList.size())), activity.getString(R.string.ty_ec_find_add_device), activity.getString(R.string.action_cancel), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either button returns the header to its idle state; only the positive one also
                // goes to the add-device flow.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    updateView("bluetooth_closed");
                    presenter.gotoAddDevice();
                } else {
                    updateView("bluetooth_closed");
                }
                Log.d("MeshViewManager", "onClick:" + which);

            }
        });
        // Not cancelable, so the back key can't close it and a button must be pressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    public void setLoadingText(String showText) {
        // Needs at least three characters, or substring throws. The frames drop the last 3, 2, 1
        // and 0 characters, so "Scanning..." gives "Scanning", "Scanning.", "Scanning.." and
        // "Scanning...".
        loadingTexts[0] = showText.substring(0, showText.length() - 3);
        loadingTexts[1] = showText.substring(0, showText.length() - 2);
        loadingTexts[2] = showText.substring(0, showText.length() - 1);
        loadingTexts[3] = showText.substring(0, showText.length());

        showNextFrame();
    }

    /**
     * Each frame schedules the next one second later, cycling indices 0 to 3. The callbacks are
     * removed on the onDestroy action, and each call to setLoadingText starts another chain.
     */
    private void showNextFrame() {
        // frameIndex is not reset by setLoadingText, so new text starts at whatever frame the loop
        // has reached.
        hintText2.setText(loadingTexts[frameIndex]);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameIndex++;
                // Wraps after the fourth frame, matching the size of loadingTexts.
                if (frameIndex == 4) {
                    frameIndex = 0;
                }
                showNextFrame();
            }
        }, 1000);
    }
}
