/*
 * Loads the list of feedback conversations from the server and hands it to the presenter
 * unchanged, code 2 on success and 1 on failure. Requests are asynchronous, and onDestroy cancels
 * any still pending.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.business.StencilHomeBusiness;

import java.util.ArrayList;

public class FeedbackModel extends BaseModel implements IFeedbackModel {
    private StencilHomeBusiness business;

    public FeedbackModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new StencilHomeBusiness();
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void getFeedbackTalkList() {
        business.getFeedbackTalkList(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                resultSuccess(2, bizResult);
            }
        });
    }
}
