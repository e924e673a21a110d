/*
 * Map screen for picking a place. A Google map fragment loads asynchronously; on its first ready
 * callback, the presenter centers the camera on the device's last known location and
 * reverse-geocodes the center. Each time the camera stops moving, a delayed lookup of the new
 * center goes to the presenter. While the camera moves, the label shows a gray "getting location"
 * text. The toolbar done item confirms the place through the presenter, then leaves the screen.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;

import unnamed.PlaceLocationPresenter;

public class PlaceLocationActivity extends BaseActivity implements Handler.Callback,OnMapReadyCallback,IPlaceLocationView {

    private static final String TAG = "PlaceLocationActivity";
    protected PlaceLocationPresenter mPresenter;
    private TextView tvCityName;
    private FrameLayout flCityName;
    private SupportMapFragment mapFragment;
    private GoogleMap mGmap;
    /**
     * Last known device position, read from TuyaLocationManager in every onResume; stays null if
     * no location has been available.
     */
    private LatLng localPosition;
    /**
     * Guards the one-time camera move and geocode in onMapReady.
     */
    private boolean isFirstIn;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_location);
        initView();
        initMenu();
        initPresenter();
        // Main-looper handler used to post delayed lookups; its Callback returns false, so it
        // handles no messages itself.
        mHandler = new Handler(Looper.getMainLooper(), this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }

    protected void initView() {
        isFirstIn = true;
        flCityName = (FrameLayout) findViewById(R.id.fl_city_name);

        flCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvCityName = (TextView) findViewById(R.id.tv_location_name);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_place_location);
        // onMapReady is called back later with the GoogleMap instance.
        mapFragment.getMapAsync(this);
    }

    protected void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // confirmPlace runs before onBackPressed, so the presenter acts while the screen
                // is still open.
                mPresenter.confirmPlace();
                onBackPressed();
                return true;
            }
        });
    }

    protected void initPresenter(){
        mPresenter = new PlaceLocationPresenter(this,this);
    }

    public void getLocation(){
        // A null location leaves localPosition unchanged, so the camera move gets the earlier
        // position or null.
        LocationBean location =  TuyaLocationManager.getInstance(this).getLocation();
        if(location != null){
            localPosition = new LatLng(location.getLat(),location.getLon());
        }
    }

    @Override
    protected String getPageName() {
        return "PlaceLocationActivity";
    }

    @Override
    public void updateCityName(String cityName, int textColor) {
        tvCityName.setText(cityName);
        tvCityName.setTextColor(textColor);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGmap= googleMap;
        if (isFirstIn) {
            mPresenter.moveCamera(mGmap , localPosition);
            // Geocodes the camera target as it stands right after moveCamera.
            mPresenter.reverseGeocode(mGmap.getCameraPosition().target);
            isFirstIn = false;
        }

        // Rotation gestures are turned off, so the user cannot rotate the map.
        mGmap.getUiSettings().setRotateGesturesEnabled(false);
        mGmap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // 相机停止移动后延时定位
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the camera target when the task runs, 500 ms after the idle event,
                        // not at the moment it was scheduled.
                        mPresenter.locatePlace(mGmap.getCameraPosition().target,PlaceLocationActivity.this);
                    }
                }, 500);
            }
        });

        mGmap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Gray placeholder text while the camera moves, shown until a later updateCityName
                // call replaces it.
                updateCityName(getResources().getString(R.string.getting_location),
                        getResources().getColor(R.color.gray_99));
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
