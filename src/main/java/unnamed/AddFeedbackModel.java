/*
 * Sends one feedback message to the server and reports the outcome to the presenter through the
 * base model's result callbacks, with code 1 for failure and 2 for success.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.business.StencilHomeBusiness;

public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {
    private StencilHomeBusiness business;

    public AddFeedbackModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new StencilHomeBusiness();
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void addFeedback(String message, String contect, String hdId, int hdType) {
        // The request is asynchronous; addFeedback returns at once and one of the listener methods
        // reports later.
        business.addFeedback_2(message, contect, hdId, hdType,  new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The returned bean is given the sent text as its content, so the bean delivered
                // with code 2 carries the message just sent.
                bizResult.setContent(message);
                resultSuccess(2, bizResult);
            }
        });
    }
}
