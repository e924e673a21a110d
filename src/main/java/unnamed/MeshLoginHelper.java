/*
 * Asks AuthKeyModel for a node's auth key by its product key, with three tries, and drops stale
 * answers. queryAuthKey stores the node and makes the first try. On result 65 the caller retries
 * with retryQuery, which needs queryAuthKey to have set the node first. cancelQuery or onDestroy
 * makes any pending answer be ignored.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

/**
 * Gets the auth key of a node the app has logged in to: 66 with the AuthKeyUuidBean, 65 when the
 * cloud refused and a retry is due, 64 once three tries have failed.
 */
public class MeshLoginHelper extends BaseModel {
    private static final int TRIES = 3;

    private final AuthKeyModel authKeyModel = new AuthKeyModel();
    private SearchDeviceBean searchDevice;
    /**
     * Counted down before each request: failures on tries one and two report 65, a failure on the
     * third reports 64.
     */
    private int triesLeft;
    /**
     * Number of the latest request; an answer whose number differs is dropped.
     */
    private int query;

    public MeshLoginHelper(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void queryAuthKey(SearchDeviceBean searchDeviceBean) {
        searchDevice = searchDeviceBean;
        triesLeft = TRIES;
        retryQuery();
    }

    public void retryQuery() {
        // Captured so the callback can tell whether a newer request or a cancel came after it.
        final int current = ++query;
        triesLeft--;
        // The product key is the node's product id read as ASCII.
        authKeyModel.queryAuthKey(HexUtils.toProductKey(searchDevice.getProductId()), new Business.ResultListener<AuthKeyModel.AuthKeyUuidBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AuthKeyModel.AuthKeyUuidBean result, String apiName) {
                if (current == query) {
                    resultError(triesLeft > 0 ? 65 : 64, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AuthKeyModel.AuthKeyUuidBean result, String apiName) {
                if (current == query) {
                    resultSuccess(66, result);
                }
            }
        });
    }

    /** Answers to the queries made so far are dropped. */
    public void cancelQuery() {
        query++;
    }

    public SearchDeviceBean getSearchDevice() {
        return searchDevice;
    }

    @Override
    public void onDestroy() {
        cancelQuery();
    }
}
