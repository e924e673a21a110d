/*
 * Fetches weather data through StencilHomeBusiness and reports it to the handler given at
 * construction. Success sends what 1 with the bean; otherwise it sends what 2 with the response's
 * error code and message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.business.StencilHomeBusiness;

public class WeatherModel extends BaseModel {

    private StencilHomeBusiness homeBusiness;

    public WeatherModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        homeBusiness = new StencilHomeBusiness();
    }

    public void loadWeather() {
        homeBusiness.getWeatherData(new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean bean, String apiName) {
                handleFailure(bizResponse, bean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean bean, String apiName) {
                handleSuccess(bizResponse, bean, apiName);
            }

            public void handleFailure(BusinessResponse bizResponse, WeatherBean bean, String apiName) {
                resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse bizResponse, WeatherBean bean, String apiName) {
                // A reply whose city or condition is empty counts as a failure and reports the
                // response's error fields, even though the call succeeded.
                if (!TextUtils.isEmpty(bean.getCity()) && !TextUtils.isEmpty(bean.getCondition())) {
                    resultSuccess(1, bean);
                } else {
                    resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the business object created in the constructor.
        homeBusiness.onDestroy();
    }
}
