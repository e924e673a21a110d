/*
 * Screen through which AddMeshDevicePresenter adds the found mesh nodes; the presenter drives it
 * through the IAddMeshDeviceView calls. onCreate reads the node list and mode from the intent and
 * starts either the Wi-Fi configuration (mode 2) or retryScan. Rows carry their MeshUiBean as tag,
 * so updateView with a null list can refresh names after a rename without rebuilding the rows.
 * Tapping a row renames only after showSuccess has turned rename on, and Done hands over to the
 * presenter, which closes the page through finishActivity with the result.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.ArrayList;

import unnamed.AddMeshDevicePresenter;

/**
 * Adds the mesh nodes the search found: mode 1 adds them over Bluetooth at once, mode 2 (a Wi-Fi
 * gateway) asks for the Wi-Fi network first. The rows can be renamed once added; Done closes.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {
    /**
     * Both the starter and onCreate use these constants, so the keys always match.
     */
    private static final String EXTRA_DEVICES = "extra_search_devices";
    private static final String EXTRA_MODE = "extra_add_mode";

    private AddMeshDevicePresenter presenter;
    private LinearLayout deviceList;
    private TextView tip;
    private View done;
    private View fragmentContainer;
    /**
     * The dialog shown last; hideMessageTip dismisses only this one.
     */
    private AlertDialog messageTip;
    /**
     * False until setRename(true); while false, row taps are ignored.
     */
    private boolean rename;

    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> devices, int mode) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        // putParcelableArrayListExtra requires the SearchDeviceBean elements to be Parcelable.
        intent.putParcelableArrayListExtra(EXTRA_DEVICES, devices);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mesh_device);
        initToolbar();
        deviceList = (LinearLayout) findViewById(R.id.ll_mesh_devices);
        tip = (TextView) findViewById(R.id.tv_mesh_add_tip);
        done = findViewById(R.id.btn_mesh_add_done);
        fragmentContainer = findViewById(R.id.fl_mesh_config);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishPage();
            }
        });
        // Without the extra, mode falls back to 1, the Bluetooth path.
        int mode = getIntent().getIntExtra(EXTRA_MODE, 1);
        ArrayList<SearchDeviceBean> devices = getIntent().getParcelableArrayListExtra(EXTRA_DEVICES);
        // Built after the views are found and the Done listener is set, so any view call it makes
        // finds them in place.
        presenter = new AddMeshDevicePresenter(this, this, devices, mode);
        if (mode == 2) {
            presenter.showWifiConfig(mode);
        } else {
            presenter.retryScan();
        }
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String text) {
        tip.setText(text);
        // A null list keeps the rows and refreshes their text from the tagged beans, e.g. after
        // renameDevice changed a name; every child is a TextView added below, so the casts hold.
        if (devices == null) {
            for (int i = 0; i < deviceList.getChildCount(); i++) {
                MeshUiBean bean = (MeshUiBean) deviceList.getChildAt(i).getTag();
                ((TextView) deviceList.getChildAt(i)).setText(bean.getDeviceName());
            }
            return;
        }
        // A non-null list replaces all rows.
        deviceList.removeAllViews();
        for (final MeshUiBean bean : devices) {
            TextView row = new TextView(this);
            // Padding is given in pixels, not dp.
            row.setPadding(0, 24, 0, 24);
            row.setText(bean.getDeviceName());
            row.setTag(bean);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rename) {
                        presenter.renameDevice(bean);
                    }
                }
            });
            deviceList.addView(row);
        }
    }

    @Override
    public void setRename(boolean rename) {
        this.rename = rename;
    }

    @Override
    public void localConfigFinish(ArrayList<BlueMeshSubDevBean> added) {
        // Only shows Done; the list of added nodes is not used here.
        done.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        // The result is set before finish so the caller receives it.
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even after the state was saved, where
        // commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_mesh_config, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        messageTip = new AlertDialog.Builder(this).setMessage(event.getTip())
                .setPositiveButton(event.getConfirmBtTxt(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.respondMessageTip(event, true);
                    }
                })
                .setNegativeButton(event.getCancelBtTxt(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.respondMessageTip(event, false);
                    }
                }).show();
    }

    @Override
    public void hideMessageTip() {
        if (messageTip != null) {
            messageTip.dismiss();
        }
    }

    @Override
    public void cancelConfigFlow() {
        // Removes every fragment the manager holds, one transaction each, then hides the
        // container.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        // Any config fragment is cleared first, and renaming is turned on before the rows are
        // built.
        cancelConfigFlow();
        setRename(true);
        // The count fills the success string: 3 devices give "3", and a null list gives "0".
        updateView(devices, getString(R.string.add_mesh_device_succ, String.valueOf(devices == null ? 0 : devices.size())));
        done.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.onDestroy();
    }
}
