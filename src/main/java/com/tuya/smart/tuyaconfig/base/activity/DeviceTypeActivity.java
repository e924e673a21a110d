/*
 * Lists the device types a user can add and sends a tapped type on to configuration. A
 * DeviceTypePresenter loads the types and hands them back through updateTypeList into the list
 * adapter, and an item click passes that item's wrapper to the presenter's gotoConfig. The toolbar
 * menu opens the scan page instead. The page registers on the SDK event bus in onCreate and
 * unregisters in onDestroy, closing itself when a PageCloseEventModel arrives. Results from later
 * pages decide whether the page finishes through an entry-routing step.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.extra.ScanExtra;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

import unnamed.DeviceTypePresenter;
import unnamed.EntryRouter;
import unnamed.MeshHeadViewHolder;
import unnamed.ToastHelper;

public class DeviceTypeActivity extends BaseActivity implements IDeviceTypeView, PageCloseEvent {

    private final static String TAG = "DeviceTypeActivity";

    /**
     * Request code checked in onActivityResult; results from it may route through the camera or
     * friend entry before finishing.
     */
    private static final int REQUEST_ADD_DEVICE = 911;

    RelativeLayout rlMeshContain;

    private DevTypeAdapter mAdapter;

    private DeviceTypePresenter mPresenter;
    private MeshHeadViewHolder mMeshHeadViewManager;
    private View mMeshHeadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        initTitle();
        // initView must run before initPresenter, since loading types may deliver data to
        // updateTypeList, which needs mAdapter to exist.
        initView();
        initPresenter();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.loadDeviceTypes();
    }

    private void initTitle() {
        initToolbar();

        setTitle(getString(R.string.ty_add_device_sort));

        setDisplayHomeAsUpEnabled();

        int menuRes = R.menu.toolbar_dev_type;

        // A white title bar swaps in the white menu variant; any other colour keeps the default
        // menu.
        if (mTitleBarColor == Color.WHITE) {
            menuRes = R.menu.toolbar_dev_type_white;
        }

        setMenu(menuRes, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ScanExtra.gotoScanActivity(DeviceTypeActivity.this, "4");
                return true;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 911, result 1012 routes through the camera entry, 1013 through the friend
        // entry, and 1014 just finishes; other result codes leave the page open.
        switch (requestCode) {
            case REQUEST_ADD_DEVICE:
                switch (resultCode) {
                    case 1012:
                        EntryRouter.handleEntryCamera(this, getIntent(), data);
                        finish();
                        break;
                    case 1013:
                        EntryRouter.handleEntryFriend(getIntent(), this);
                        finish();
                        break;
                    case 1014:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            // Request 912 reacts only to result 1012, reading the device id from the returned
            // data, so that data must be non-null here.
            case 912:
                if (resultCode == 1012) {
                    EntryRouter.handleEntryEvent(getIntent(), data.getStringExtra("extra_device_id"));
                    finish();
                }
            }

    }

    private void initView() {

        ListView rvDevType = (ListView) findViewById(R.id.rv_device_type);
        mAdapter = new DevTypeAdapter(this);
        rvDevType.setAdapter(mAdapter);
        rvDevType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DeviceTypeBeanWrapper typeBean = (DeviceTypeBeanWrapper) mAdapter.getItem(i);
                mPresenter.gotoConfig(DeviceTypeActivity.this, typeBean);
            }
        });

        mMeshHeadViewManager = new MeshHeadViewHolder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        rlMeshContain = (RelativeLayout) findViewById(R.id.rl_mesh_contain);
        // The mesh header view may be null, in which case nothing is added to the container.
        mMeshHeadView = mMeshHeadViewManager.createView(inflater, rlMeshContain, false);
        if (mMeshHeadView != null) {
            rlMeshContain.addView(mMeshHeadView);
        }

    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> data) {
        mAdapter.setData(data);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ActivityUtils rather than the default back handling.
        ActivityUtils.back(this, 4);
    }

    @Override
    public void showToast(String tip) {
        ToastHelper.showShortText(this, tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate; the presenter and mesh header
        // holder are released here too.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        mMeshHeadViewManager.destroy();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        finish();
    }
}
