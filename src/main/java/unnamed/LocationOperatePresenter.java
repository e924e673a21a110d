/*
 * Presents one operate entry, given as JSON in the "extra_operate_data" extra. For entity type 3
 * it also tracks a city. The constructor shows the location view and either looks up a place from
 * the SDK's stored longitude and latitude or shows the stored city name. Place results arrive as
 * handler messages or PlaceChooseEvent and are written into the entry by applyPlace; a
 * LocationEventModel starts a new lookup. The presenter registers on the SDK event bus when built
 * and unregisters in onDestroy.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.activity.PlaceLocationActivity;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionExtraInfoBean;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.List;

public class LocationOperatePresenter extends OperateListPresenter implements LocationUpdateEvent, PlaceChooseEvent {
    /**
     * Built with the shared handler, so its lookup results come back through handleMessage.
     */
    private final PlaceModel placeModel;

    /**
     * Has no initializer, so a value stored while the parent constructor runs is not reset
     * afterwards.
     */
    private ConditionBeanWrapper operateData;

    public LocationOperatePresenter(Activity context, IOperateListView view) {
        super(context, view);
        placeModel = new PlaceModel(activity, mHandler);

        // Only type 3 entries use the city lookup. Those with an entity id already chosen just
        // show its name.
        if (operateData.getEntityType() == 3) {
            view.showLocation();
            if (TextUtils.isEmpty(operateData.getEntityId())) {
                placeModel.loadPlaceFromLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            } else {
                view.setLocationCityName(operateData.getEntityName());
            }
        }

        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void loadOperateData() {
        final Intent intent = activity.getIntent();
        final String data = intent.getStringExtra("extra_operate_data");
        operateData = JSONObject.parseObject(data, ConditionBeanWrapper.class);
        // The parent's operateBean points at this same object, so later changes through
        // operateData are visible there too.
        operateBean = operateData;
        chooseKey = operateData.getChooseKey();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1 and 6 show the result's error, and 2 and 5 apply the returned place. Every
        // message is still passed on to the parent, whose return value is used.
        switch (msg.what) {
            case 1:
            case 6:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 2:
            case 5:
                applyPlace((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    protected void hideFinish() {
        // For type 3 entries the parent's hideFinish is skipped.
        if (operateData.getEntityType() != 3) {
            super.hideFinish();
        }
    }

    @Override
    public void onItemChosen(OperateBean operateBean) {
        // For other types, choosing an item confirms at once, closes the previous screen and
        // finishes. Type 3 waits for an explicit confirm.
        if (operateData.getEntityType() != 3) {
            confirmChoose();
            EventSender.closeBeforeActivity();
            view.finishActivity();
        }
    }

    @Override
    protected void showNumPicker() {
        // The picker uses the schema's max, min and step. With no chosen key, the minimum becomes
        // the default, so min 0, max 100, step 5 starts at 0. A non-integer key makes
        // Integer.valueOf throw.
        isValueMode = true;
        unit = operateData.getValueUnit();
        ValueSchemaBean valueSchemaBean = operateData.getValueSceheamData();
        view.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep());
        view.showOperateList(operateData.getOperators());
        if (operateData.getChooseKey() == null) {
            operateData.setChooseKey(valueSchemaBean.getMin());
        }

        int chooseKey = Integer.valueOf(String.valueOf(operateData.getChooseKey()));
        view.setNumPikerDefaultValue(chooseKey);
        String choosedOperator = operateData.getChoosedOperator();
        List<String> operators = operateData.getOperators();
        int len = operators.size();
        // Selects the index of the stored operator. If it matches no entry, no default is set; if
        // it matches several, the last match wins.
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(operators.get(i), choosedOperator)) {
                view.setOperatePickerDefaultValue(i);
            }
        }
    }

    @Override
    protected void showChooseList() {
        super.showChooseList();
        // List mode always uses equality as its operator.
        operateData.setChoosedOperator("==");
    }

    @Override
    public void confirmChoose() {
        // Does nothing until an entity id, such as a chosen city, is present. In value mode the
        // operator is first read from the picker position.
        if (!TextUtils.isEmpty(operateData.getEntityId())) {
            if (isValueMode) {
                int operater = view.getOperater();
                operateData.setChoosedOperator(operateData.getOperators().get(operater));
            }
            super.confirmChoose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PlaceChooseEventModel model) {
        applyPlace(model.getBean());
    }

    private void applyPlace(PlaceFacadeBean bean) {
        // The entity id becomes the city id as a string and the name becomes the city. The extra
        // info's city name is set to the full address. Extra info is created with the current
        // temperature unit only when it is missing.
        operateData.setEntityId(String.valueOf(bean.getCityId()));
        operateData.setEntityName(bean.getCity());
        if (operateData.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            operateData.setExtraInfo(conditionExtraInfoBean);
        }
        operateData.getExtraInfo().setCityName(bean.getAddress());
        view.setLocationCityName(bean);
    }

    @Override
    public void onEvent(LocationEventModel model) {
        final LocationBean bean = model.getLocation();
        if (bean != null) {
            // A null location is ignored; otherwise the coordinates are sent to the place model as
            // strings.
            placeModel.loadPlaceFromLocation(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    @Override
    public void onClose() {
        Intent intent = new Intent();
        // With a Maps API key in the manifest metadata and a foreign country setting, the map
        // picker opens only if requestPermission returns true; otherwise nothing is started. All
        // other cases open the city list, preselecting the current id when a name is set.
        boolean isGoogleMapKeyExist = !TextUtils.isEmpty(SceneUtils.getMetaData("com.google.android.geo.API_KEY", activity));
        if (isGoogleMapKeyExist && CountryUtils.isForeign()) {
            if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 1, activity.getString(R.string.location_permission))) {
                intent.setClass(activity, PlaceLocationActivity.class);
            } else {
                return;
            }
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(operateData.getEntityName())) {
                intent.putExtra("intent_select_city_index", operateData.getEntityId());
            }
        }

        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
