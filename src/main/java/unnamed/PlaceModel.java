/*
 * Resolves places through SceneBusiness and reports them with BaseModel result codes. The three
 * requests are: a lookup by coordinates (error 1, success 2), a city list for a country (error 3,
 * success 4), and address resolution (error 1, success 7). Address resolution enriches the
 * server's place with data from the Android Geocoder. Both coordinate methods first ask for coarse
 * location permission, which needs mContext to be an Activity, and then continue without waiting
 * for the user's answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceModel extends BaseModel {

    private SceneBusiness repository = new SceneBusiness();

    public PlaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 通过经纬度获取地址信息
     *
     * @param lon x
     * @param lat y
     */
    public void loadPlaceFromLocation(String lon, String lat) {
        // 请求权限
        CheckPermissionUtils.requestPermission((Activity) mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        // An empty longitude or latitude shows the location permission toast instead of making a
        // request, and no result message is sent.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            ToastHelper.showLongText(mContext, mContext.getResources().getString(R.string.location_permission));
        } else {
            repository.getPlaceByLocation(lon, lat, new Business.ResultListener<PlaceFacadeBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, PlaceFacadeBean placeBean, String s) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, PlaceFacadeBean placeBean, String s) {
                    resultSuccess(2, placeBean);
                }
            });
        }
    }

    /**
     * 城市列表, 国家city
     */
    public void loadCitiesByCountry(String country) {
        // The country is passed on as given; the whole list is delivered with code 4.
        repository.getCitiesByCountry(country, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> places, String s) {
                resultError(3, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> places, String s) {
                resultSuccess(4, places);
            }
        });
    }

    /**
     * 地址
     */
    public void resolveAddress(LatLng latLng, Context context) {
        // 请求权限
        CheckPermissionUtils.requestPermission((Activity) mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");

        if (TextUtils.isEmpty(String.valueOf(latLng.longitude)) || TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            ToastHelper.showLongText(mContext, mContext.getResources().getString(R.string.location_permission));
        } else {
            // The coordinates are sent as their double text, longitude first, like
            // loadPlaceFromLocation.
            repository.getPlaceByLocation(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new Business.ResultListener<PlaceFacadeBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, PlaceFacadeBean placeBean, String s) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, PlaceFacadeBean place, String s) {
                    // Geocoding runs inside the success callback and only fills in fields of the
                    // place returned by the server.
                    Geocoder geocoder = new Geocoder(context);
                    String address = "";
                    List<Address> list = null;

                    try {
                        // Asks for at most one result; Geocoder takes latitude first, unlike the
                        // server call above.
                        list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (list != null && !list.isEmpty()) {
                            Address addr = list.get(0);
                            int index = addr.getMaxAddressLineIndex();
                            for (int i = 0; i <= index; i++) {
                                if (i == 0) {
                                    address += addr.getAddressLine(i);
                                } else {
                                    address += ("" + addr.getAddressLine(i));
                                }
                            }
                            // Province and city are only taken from the Geocoder when the server
                            // gave no city; the city falls back to the admin area when the
                            // locality is empty.
                            if (TextUtils.isEmpty(place.getCity())) {
                                place.setProvince(addr.getAdminArea());
                                // 处理无法定位城市
                                if (!TextUtils.isEmpty(addr.getLocality())) {
                                    place.setCity(addr.getLocality());
                                } else {
                                    place.setCity(addr.getAdminArea());
                                }
                            }
                            place.setAddress(address);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Code 7 is sent whether or not geocoding added anything.
                    resultSuccess(7, place);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        repository.onDestroy();
    }
}
