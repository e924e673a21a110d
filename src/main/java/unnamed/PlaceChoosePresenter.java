/*
 * Backs a city picker. loadPlaces asks PlaceModel for the cities of the current country and for
 * the place at the current location, and the answers come back through the handler. The located
 * place becomes the default for confirmSelection, and any listed city whose id matches
 * intent_select_city_index is marked chosen. Choosing posts the place through EventSender and
 * closes the page, and onDestroy also tears down the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {

    private final Context context;
    private final IPlaceChooseView view;
    private PlaceModel placeModel;
    private String selectedCityIndex;

    private PlaceFacadeBean selectedPlace;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        this.context = context;
        this.view = view;
        placeModel = new PlaceModel(context, mHandler);
        // The context must be an Activity for this cast. The extra is a city id held as text, and
        // it is null when absent.
        selectedCityIndex = ((Activity)context).getIntent().getStringExtra("intent_select_city_index");
    }

    public void loadPlaces() {
        // An empty country code from the lookup also falls back to cn below.
        String cn = TuyaUtil.getCountryCode(context, "cn");
        if (TextUtils.isEmpty(cn)) {
            cn = "cn";
        }
        placeModel.loadCitiesByCountry(cn);
        // Longitude is passed before latitude; with no location known both are null.
        placeModel.loadPlaceFromLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    /**
     * Codes 1 and 3 carry a Result whose error is shown, code 2 carries the located place, and
     * code 4 carries the city list. Every path, handled or not, returns the base handler's result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 3:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;

            case 2:
                Result result1 = (Result) msg.obj;
                selectedPlace = (PlaceFacadeBean) (result1.getObj());
                view.setLocationCityName(selectedPlace);
                break;
            case 4:
                Result data = (Result) msg.obj;
                ArrayList<PlaceFacadeBean> list = (ArrayList<PlaceFacadeBean>)data.getObj();
                if (!TextUtils.isEmpty(selectedCityIndex)) {
                    // The id must be numeric text, or Long.valueOf throws NumberFormatException.
                    // For example, "1001" marks every listed city whose id is 1001.
                    long sel = Long.valueOf(selectedCityIndex);
                    for(PlaceFacadeBean facadeBean : list){
                        if (sel == facadeBean.getCityId()) {
                            facadeBean.setChoose(true);
                        }
                    }
                }
                view.updatePlaceList(list);
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
    }

    public void choosePlace(PlaceFacadeBean bean) {
        EventSender.placeChoose(bean);
        view.finishActivity();
    }

    /**
     * Does nothing until a code 2 location result has arrived.
     */
    public void confirmSelection() {
        if (selectedPlace != null) {
            choosePlace(selectedPlace);
        }
    }
}
