/*
 * Backs a map page for picking a place. A point on the map goes to PlaceModel for either a city
 * lookup or an address lookup, and the answer comes back through the handler. It is shown in
 * black, or replaced in red by the cannot-locate text when empty. The latest result is kept in
 * place, which confirmPlace posts through EventSender.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private final Context context;

    private final IPlaceLocationView view;

    private PlaceModel placeModel;

    private PlaceFacadeBean place;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        placeModel = new PlaceModel(context, mHandler);
    }

    /**
     * The coordinates become text and are passed longitude first, as PlaceChoosePresenter also
     * does.
     */
    public void reverseGeocode(LatLng latLng) {
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        placeModel.loadPlaceFromLocation(lon,lat);
    }

    public void locatePlace(LatLng latLng, Context context) {
        placeModel.resolveAddress(latLng, context);
    }

    public void moveCamera(GoogleMap googleMap, LatLng centerPostion) {
        // Animates the Google Maps camera to the point at a fixed zoom level of 9.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPostion, 9));
    }

    public void confirmPlace() {
        // Posts whatever the last code 2 or 7 result left in place, which is null if none has
        // arrived.
        EventSender.placeChoose(place);
    }


    /**
     * Code 1 shows the cannot-locate text, code 2 shows the result's city, and code 7 shows its
     * address. Codes 2 and 7 both replace place even when the red text is shown, and every path
     * returns the base handler's result.
     */
    @Override
    public boolean handleMessage(Message msg) {


        switch (msg.what) {
            case 1:
                view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;
            case 2:
                Result result = (Result) msg.obj;
                place = (PlaceFacadeBean) result.getObj();
                // An empty city counts as a failure on screen, but place has already been
                // replaced.
                if(!TextUtils.isEmpty(place.getCity())) {
                    view.updateCityName(place.getCity(), Color.BLACK);
                }else{
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                      break;
            case 7: {
                Result r = (Result) msg.obj;
                place = (PlaceFacadeBean)r.getObj();
                if(TextUtils.isEmpty(place.getAddress())){
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                } else {
                    view.updateCityName(place.getAddress(), Color.BLACK);
                }
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

}
